/*
 * Writes a temporary semicolon-separated CSV of key and seconds rows, loads it as an
 * external-storage Song through SoundManagerBase.loadSong, and checks that only the well-formed
 * rows become PianoSongKeys, in file order.
 */
package com.gi.playinglibrary.core.utils;

import static org.junit.Assert.assertEquals;

import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.PianoSongKey;
import com.gi.playinglibrary.core.data.Song;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SongCsvTest {

	@Test
	public void songRowsAreKeyAndSecondsAndBadRowsAreSkipped() throws Exception {
		File csv = File.createTempFile("song", ".csv");
		// Trace: "1;0.0" is kept, "3;abc" is dropped for its text time, the empty line is dropped,
		// " 5;1.0;x " with its extra field is dropped, and "13;1.5" is kept, which leaves two
		// keys.
		Files.writeString(csv.toPath(), "1;0.0\n3;abc\n\n 5;1.0;x \n13;1.5\n");
		Song song = new Song();
		song.setSongPath(csv.getPath());
		song.setSoundLocation(AnimationConfig.LocationResources.In_external_storage);

		List<PianoSongKey> keys = new SoundManagerBase(RuntimeEnvironment.getApplication(), null).loadSong(song, false).getSounds();

		assertEquals(2, keys.size());
		assertEquals("1", keys.get(0).getKey());
		assertEquals(0f, keys.get(0).getTime(), 0f);
		assertEquals("13", keys.get(1).getKey());
		assertEquals(1.5f, keys.get(1).getTime(), 0f);
	}
}
