/*
 * Checks end to end that CreateVideoThread turns three JPEG frames and a WAV voice into an AVI
 * file offered through a share chooser, and that VideoPlayActivity then plays those frames and
 * sounds back. Inputs are written under the storage base path set by PlayingConstants.init. The
 * thread runs synchronously, and the shared file is checked at fixed RIFF offsets. The same frames
 * and sounds then go into the VideoManager singleton, which the player activity reads.
 */
package com.gi.playinglibrary.core.threads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.FrameLayout;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig.LocationResources;
import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.data.ImageFrame;
import com.gi.playinglibrary.core.data.SoundFrame;
import com.gi.playinglibrary.core.video.VideoManager;
import com.gi.playinglibrary.core.video.VideoPlayActivity;
import com.gi.playinglibrary.core.video.VideoPlaySurfaceView;
import com.gi.playingteddybear.ShadowDrawingSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class CreateVideoThreadTest {

	@Test
	public void framesAndSoundBecomeAnAviThatIsSharedAndPlayed() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Must precede reading BASE_EXTERNAL_STORAGE_PATH, which the inputs and the thread both
		// use.
		PlayingConstants.init(activity, "Playing", "", "");
		String base = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH;

		List<ImageFrame> frames = new ArrayList<ImageFrame>();
		List<byte[]> jpegs = new ArrayList<byte[]>();
		for (int i = 0; i < 3; i++) {
			// Seven bytes whose third byte is the frame index, so each movi chunk can be matched
			// to its own file.
			byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) i, 1, 2, (byte) 0xFF, (byte) 0xD9};
			Files.write(new File(base, "frame" + i + ".jpg").toPath(), jpeg);
			jpegs.add(jpeg);
			frames.add(new ImageFrame(new ImageData(i, LocationResources.In_external_storage, base, "frame" + i + ".jpg", null, null)));
		}
		// A sound of one and a bit video frames (8820 bytes a frame at 10 fps) starting at frame 1
		byte[] wav = new byte[46 + 8820 + 1000];
		// The first 46 bytes stay zero as the header; the data bytes are 7 so the voice can be
		// told from inserted silence.
		Arrays.fill(wav, 46, wav.length, (byte) 7);
		File voice = new File(base, "voice.wav");
		Files.write(voice.toPath(), wav);
		List<SoundFrame> sounds = new ArrayList<SoundFrame>();
		// Starting at frame 1, the track needs one frame of zeros first: 8820 silent bytes plus
		// 9820 voice bytes make the 18640 checked below.
		sounds.add(new SoundFrame(1, voice.getPath(), LocationResources.In_external_storage));

		// run() is called on the test thread, not start(), so the file and chooser intent exist
		// once it returns.
		new CreateVideoThread(activity.getResources(), activity, new ArrayList<ImageData>(frames), sounds, null, R.string.app_name, R.string.share, 10).run();

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("video/avi", share.getType());
		// RIFF integers are little-endian; the stream URI's path locates the written file.
		ByteBuffer avi = ByteBuffer.wrap(Files.readAllBytes(new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", fourcc(avi, 0));
		// The RIFF size excludes its own 8-byte tag and size fields.
		assertEquals(avi.capacity() - 8, avi.getInt(4));
		assertEquals("AVI ", fourcc(avi, 8));
		// Offset 48 is the main header's total frame count.
		assertEquals(3, avi.getInt(48));

		// movi: the three JPEGs, then the sound track (silence for frame 0, then the voice)
		int pos = 324;
		// Each chunk has an 8-byte header, and 7-byte data is padded to an even length: 8+7+1=16,
		// so chunks start at 324, 340 and 356, and the sound at 372.
		for (byte[] jpeg : jpegs) {
			assertEquals("00dc", fourcc(avi, pos));
			assertArrayEquals(jpeg, Arrays.copyOfRange(avi.array(), pos + 8, pos + 8 + jpeg.length));
			pos += 8 + jpeg.length + 1;
		}
		assertEquals("01wb", fourcc(avi, pos));
		assertEquals(8820 + 8820 + 1000, avi.getInt(pos + 4));
		// Byte 8819 is the last byte of frame 0's silence, and byte 8820 is the first voice byte.
		assertEquals(0, avi.get(pos + 8 + 8819));
		assertEquals(7, avi.get(pos + 8 + 8820));
		// 18640 is even, so no pad byte follows the sound chunk.
		pos += 8 + avi.getInt(pos + 4);
		assertEquals("idx1", fourcc(avi, pos));
		// The index holds four 16-byte entries: three video chunks and one audio chunk.
		assertEquals(4 * 16, avi.getInt(pos + 4));

		// Played back, a sound that starts with the first frame sounds, and then the voice.
		List<DataSource> heard = new CopyOnWriteArrayList<DataSource>();
		// Records each source the player opens, in order; the list tolerates additions from other
		// threads.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			heard.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
		File intro = new File(base, "intro.wav");
		Files.write(intro.toPath(), wav);
		sounds.add(0, new SoundFrame(0, intro.getPath(), LocationResources.In_external_storage));
		VideoManager.getInstance().getVideoImages().addAll(frames);
		VideoManager.getInstance().getVideoSoundFrames().addAll(sounds);
		VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class).setup().get();
		FrameLayout container = player.findViewById(R.id.layoutVideoPlay);
		assertTrue(container.getChildAt(0) instanceof VideoPlaySurfaceView);
		// Playback is asynchronous, so this polls up to five seconds for both sounds.
		for (long end = System.currentTimeMillis() + 5000; heard.size() < 2 && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
		}
		assertEquals(Arrays.asList(DataSource.toDataSource(intro.getPath()), DataSource.toDataSource(voice.getPath())), heard);
		container.performClick();
		assertTrue(player.isFinishing());
	}

	/**
	 * Reads four ASCII bytes at an absolute offset, independent of the buffer's position.
	 */
	private static String fourcc(ByteBuffer b, int at) {
		return new String(b.array(), at, 4);
	}
}
