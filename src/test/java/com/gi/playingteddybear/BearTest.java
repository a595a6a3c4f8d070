package com.gi.playingteddybear;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioRecord;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.data.TouchZone;
import com.gi.playinglibrary.core.factory.TouchZoneFactory;
import com.gi.playinglibrary.core.utils.PCMAudioPlayer;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The bear's own jobs on its screen, from the program's start with the shipped plist and zip. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class BearTest {

	private static final Map<AudioRecord, Integer> VOICE_READS = new ConcurrentHashMap<>();
	private final StartChain.ExitTrap exits = new StartChain.ExitTrap();
	private final List<DataSource> sounds = new CopyOnWriteArrayList<>();
	private ActivityController<Playing> controller;
	private Playing playing;
	private BasicView bear;

	@Before
	public void trapExit() {
		System.setSecurityManager(exits);
	}

	@After
	public void stop() {
		if (controller != null) {
			controller.pause().stop();
		}
		System.setSecurityManager(null);
		assertNull(exits.status);
	}

	private void open(Intent toPlaying) {
		controller = Robolectric.buildActivity(Playing.class, toPlaying).setup();
		playing = controller.get();
		StartChain.waitForMenus(playing);
		bear = playing.getCharacter();
		// Set once MediaPlayer is loaded: loading it clears the shadow's settings.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new ShadowMediaPlayer.MediaInfo(100, 0);
		});
	}

	private void open() {
		open(StartChain.nextScreen(StartChain.launch()));
	}

	private boolean played(String zipEntry) {
		return sounds.contains(DataSource.toDataSource(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + zipEntry));
	}

	/** Waits for an animation that takes touches (Idle or an ask). */
	private void waitForClickable() {
		StartChain.waitFor(() -> bear.getClickable() ? true : null, 10000);
	}

	/** A finger going down and up at (x, y) of the view, through the window. */
	private void tap(View view, float x, float y) {
		touch(view, MotionEvent.ACTION_DOWN, 0, x, y);
		touch(view, MotionEvent.ACTION_UP, 50, x, y);
		StartChain.idle(10);
	}

	private void tap(View view) {
		tap(view, view.getWidth() / 2f, view.getHeight() / 2f);
	}

	private static void touch(View view, int action, long after, float x, float y) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		MotionEvent event = MotionEvent.obtain(1000, 1000 + after, action, at[0] + x, at[1] + y, 0);
		((Activity) view.getContext()).getWindow().getDecorView().dispatchTouchEvent(event);
		event.recycle();
	}

	// A tap on the bear's tummy zone plays its animation and sound, and the tap after
	// TEMaxTimes (3) plays its angry animation; a tap just beside the zone does nothing; the zone
	// valid while idle (TETouches) plays its TEAnimationSequence in turn.
	@Test
	public void tapsOnZonesPlayTheirAnimationsTheAngryOneAndSequences() {
		open();
		float x = bear.getWidth() / 2f, y = bear.getHeight() / 5f;
		waitForClickable();
		tap(bear, x + bear.getWidth() * 0.16f, y);
		assertNotEquals("Reir", bear.getCurrentAnimation());
		for (int i = 0; i < 3; i++) {
			waitForClickable();
			tap(bear, x, y);
			assertEquals("Reir", bear.getCurrentAnimation());
		}
		assertTrue(played("audio/risa.wav"));
		waitForClickable();
		tap(bear, x, y);
		assertEquals("Enfadarse", bear.getCurrentAnimation());
		for (String next : new String[] { "Ojo_izq", "Ojo_der", "Dormir_In" }) {
			waitForClickable();
			tap(bear, x, bear.getHeight() * 0.32f);
			assertEquals(next, bear.getCurrentAnimation());
		}
	}

	// When the plist asks for old-style zones, the bear's touches go through the gesture
	// detector, so a fling across a swipe zone plays its animation.
	@Test
	public void oldStyleZonesTakeAFling() {
		Intent toPlaying = StartChain.nextScreen(StartChain.launch());
		PlayingData.setIsOldVersionTouchZones(true);
		TouchZone swipe = new TouchZoneFactory().newTouchZone("touch_swipe");
		swipe.animationName = "Caerse";
		swipe.xFactor = 5;
		swipe.yFactor = 2;
		swipe.widthFactor = 1;
		swipe.heightFactor = 1;
		swipe.setSwipeDirection(1);
		PlayingData.getTouchesList().add(swipe);
		open(toPlaying);
		float w = bear.getWidth(), y = bear.getHeight() / 2f;
		waitForClickable();
		touch(bear, MotionEvent.ACTION_DOWN, 0, w * 0.15f, y);
		for (int i = 1; i <= 4; i++) {
			touch(bear, MotionEvent.ACTION_MOVE, i * 20, w * (0.15f + i * 0.175f), y);
		}
		touch(bear, MotionEvent.ACTION_UP, 100, w * 0.85f, y);
		assertEquals("Caerse", bear.getCurrentAnimation());
	}

	// The idle bear listens; a voice fed to the microphone is recorded, then played back through
	// SoundTouch at tempo 0.75 (a third longer) with the speaking animation.
	@Test
	public void aVoiceIsPlayedBackSlowerWithTheSpeakingAnimation() throws Exception {
		StartChain.newDevice();
		ShadowAudioRecord.setSourceProvider(BearTest::voice);
		open();
		StartChain.waitFor(() -> "Listen_In".equals(bear.getCurrentAnimation()) ? true : null, 10000);
		StartChain.waitFor(() -> "DinamicSpeaking".equals(bear.getCurrentAnimation()) ? true : null, 10000);
		// The recordings made so far (the bear listens again after speaking): the longest is whole.
		File voice = Arrays.stream(new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH).listFiles((dir, name) -> name.matches("voice_.*\\.wav")))
				.max(Comparator.comparingLong(File::length)).get();
		PCMAudioPlayer player = new PCMAudioPlayer(bear, voice.getPath(), 22050, 1f);
		player.playSoundNative(1, 1, 1, true);
		StartChain.waitFor(() -> player.isPlaying() ? null : true, 10000);
		File mod = new File(voice.getPath() + "mod");
		double played = mod.length() - 46, recorded = voice.length() - 44;
		assertEquals(4 / 3.0, played / recorded, 0.05);
		// The saved sound is a WAV file: its 46-byte header gives the sizes and the player's rate.
		ByteBuffer header = ByteBuffer.wrap(Files.readAllBytes(mod.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(header.array(), 0, 4));
		assertEquals(mod.length() - 8, header.getInt(4));
		assertEquals(22050, header.getInt(24));
		assertEquals(mod.length() - 46, header.getInt(42));
	}

	/**
	 * The microphone: for each recorder, a little noise, a loud voice from the third buffer to the
	 * sixtieth, then noise again. Each buffer read makes the recorder's periodic notification, as
	 * a device does. The voice starts soon enough to be heard within one loop of the idle animation
	 * (which starts a new recorder), and lasts over a second, as a spoken phrase: the next
	 * recording, named by the second, then never takes this one's file.
	 */
	private static ShadowAudioRecord.AudioRecordSource voice(AudioRecord record) {
		return new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				int read = VOICE_READS.merge(record, 1, Integer::sum);
				Random noise = new Random(read);
				for (int i = 0; i + 1 < size; i += 2) {
					int sample = read > 2 && read <= 60 ? (int) (30000 * Math.sin(i * 0.05)) : noise.nextInt(600) - 300;
					data[offset + i] = (byte) sample;
					data[offset + i + 1] = (byte) (sample >> 8);
				}
				ReflectionHelpers.callStaticMethod(AudioRecord.class, "postEventFromNative", ClassParameter.from(Object.class, new WeakReference<>(record)),
						ClassParameter.from(int.class, 3), ClassParameter.from(int.class, 0), ClassParameter.from(int.class, 0), ClassParameter.from(Object.class, null));
				try {
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		};
	}

	// The guitar and the trumpet buttons switch the piano's mode; a key then plays that mode's
	// sound (from the zip), the key's animation for the mode and its pressed image.
	@Test
	public void guitarAndTrumpetKeysPlayTheirSoundAnimationAndPressedImage() {
		open();
		View piano = playing.findViewById(R.id.layoutPiano);
		ImageView key = playing.findViewById(R.id.ibtTecla1);
		String[][] modes = { { "Guitar_In", "guitar", "Guitar_play1" }, { "Trumpet_In", "trumpet", "Trumpet_Play1" } };
		int[] buttons = { R.id.btGuitarra, R.id.btTrompeta };
		for (int m = 0; m < 2; m++) {
			tap(playing.findViewById(buttons[m]));
			assertEquals(modes[m][0], bear.getCurrentAnimation());
			StartChain.waitFor(() -> piano.isShown() ? true : null, 5000);
			StartChain.idle(600);
			tap(key);
			assertTrue(played("audio/" + modes[m][1] + "/nota.wav"));
			assertEquals(modes[m][2], bear.getCurrentAnimation());
			assertEquals(R.drawable.btn_pulsado, shadowOf(key.getDrawable()).getCreatedFromResId());
		}
	}

	// A finger held and moved where two keys overlap, as a black key lies over a white one, plays
	// the first of them once.
	@Test
	public void aFingerHeldWhereTwoKeysOverlapPlaysOneKeyOnce() {
		open();
		tap(playing.findViewById(R.id.btGuitarra));
		View piano = playing.findViewById(R.id.layoutPiano);
		StartChain.waitFor(() -> piano.isShown() ? true : null, 5000);
		StartChain.idle(600);
		ImageView key = playing.findViewById(R.id.ibtTecla1);
		tap(key);
		List<PianoKey> keys = bear.getSoundManager().getGenericPiano().getPianoData().getKeysList();
		keys.get(1).keyLeftPixels = keys.get(0).keyLeftPixels + keys.get(0).keyWidthPixels / 2;
		int before = sounds.size();
		float x = key.getWidth() * 0.75f, y = key.getHeight() / 2f;
		touch(key, MotionEvent.ACTION_DOWN, 0, x, y);
		for (int i = 1; i <= 3; i++) {
			touch(key, MotionEvent.ACTION_MOVE, 10 * i, x, y);
		}
		touch(key, MotionEvent.ACTION_UP, 50, x, y);
		StartChain.idle(10);
		List<DataSource> heard = new ArrayList<>(sounds.subList(before, sounds.size()));
		String notes = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "audio/guitar/nota";
		assertEquals(1, heard.stream().filter(DataSource.toDataSource(notes + ".wav")::equals).count());
		assertFalse(heard.contains(DataSource.toDataSource(notes + "_2.wav")));
	}

	// A song button plays its song's keys (song_1.csv: 4, 7, 10, 13, 3, 6, 9, 12) and their notes in order.
	@Test
	public void songButtonPlaysItsKeysInOrder() {
		open();
		tap(playing.findViewById(R.id.btGuitarra));
		StartChain.waitFor(() -> playing.findViewById(R.id.layoutListaCanciones).isShown() ? true : null, 5000);
		StartChain.idle(600);
		List<ImageView> keys = playing.getPianoButtonList();
		List<Integer> pressed = new ArrayList<>();
		int before = sounds.size();
		tap(playing.findViewById(R.id.ibtCancion1));
		long end = System.currentTimeMillis() + 6000;
		while (pressed.size() < 8 && System.currentTimeMillis() < end) {
			StartChain.idle(20);
			for (int i = 0; i < keys.size(); i++) {
				boolean down = shadowOf(keys.get(i).getDrawable()).getCreatedFromResId() == R.drawable.btn_pulsado;
				if (down && (pressed.isEmpty() || pressed.get(pressed.size() - 1) != i + 1)) {
					pressed.add(i + 1);
				}
			}
		}
		assertEquals(List.of(4, 7, 10, 13, 3, 6, 9, 12), pressed);
		List<DataSource> notes = new ArrayList<>();
		for (int key : pressed) {
			notes.add(DataSource.toDataSource(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "audio/guitar/nota_" + key + ".wav"));
		}
		List<DataSource> heard = new ArrayList<>(sounds.subList(before, sounds.size()));
		heard.retainAll(notes);
		assertEquals(notes, heard);
	}

	// Each drum pad plays its sound, taken out of the zip.
	@Test
	public void drumPadsPlayTheirSoundsFromTheZip() throws Exception {
		open();
		tap(playing.findViewById(R.id.btBateria));
		assertEquals("Bateria_In", bear.getCurrentAnimation());
		View layout = playing.findViewById(R.id.layoutBateria);
		StartChain.waitFor(() -> layout.isShown() ? true : null, 5000);
		StartChain.idle(600);
		int[] pads = { R.id.imageButtonCencerro, R.id.imageButtonConga, R.id.imageButtonPandereta, R.id.imageButtonPalmas };
		String[] names = { "cencerro", "conga", "pandereta", "palmas" };
		try (ZipFile zip = new ZipFile(PlayingData.getApkExtensionFilePath(playing))) {
			for (int i = 0; i < pads.length; i++) {
				tap(playing.findViewById(pads[i]));
				String entry = "audio/bateria/" + names[i] + ".wav";
				assertTrue(entry, played(entry));
				try (InputStream in = zip.getInputStream(zip.getEntry(entry))) {
					assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + entry).toPath()));
				}
			}
		}
	}

	// The dance button plays Baile_In.
	@Test
	public void danceButtonPlaysBaileIn() {
		open();
		tap(playing.findViewById(R.id.btBaile));
		assertEquals("Baile_In", bear.getCurrentAnimation());
	}
}
