/*
 * The shared engine keeps the music player, a SoundPool built on the first effect, a cache from
 * path to sample id, and the stream ids started since the last stopAllEffects; starting a new
 * track stops and releases the old one first.
 */
package com.gi.androidutilities.sound;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays one background music track (MediaPlayer) and short effects (SoundPool), each from the assets or
 * from a file path. A file that cannot be played is logged and skipped.
 */
public class SimpleAudioEngine {
	private static final String TAG = SimpleAudioEngine.class.getSimpleName();
	private static SimpleAudioEngine sharedEngine;

	private MediaPlayer backgroundPlayer;
	private SoundPool soundPool;
	private final Map<String, Integer> soundIds = new HashMap<String, Integer>();
	private final List<Integer> streamIds = new ArrayList<Integer>();

	public static SimpleAudioEngine sharedEngine() {
		if (sharedEngine == null)
			sharedEngine = new SimpleAudioEngine();
		return sharedEngine;
	}

	public void playBackgroundMusic(Context context, String path, boolean loop, boolean inAssets) {
		// Runs before the new player exists, so a track that then fails to load still leaves no
		// music playing.
		stopBackgroundMusic();
		MediaPlayer player = new MediaPlayer();
		try {
			if (inAssets) {
				AssetFileDescriptor fd = context.getAssets().openFd(path);
				player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
				fd.close();
			} else {
				player.setDataSource(path);
			}
			player.setLooping(loop);
			player.prepare();
			player.start();
			// Stored only after start succeeds, so a player that fails never replaces the field.
			backgroundPlayer = player;
		} catch (IOException | RuntimeException e) {
			Log.e(TAG, "Cannot play " + path, e);
			// Nothing else holds the failed player, so it is released here.
			player.release();
		}
	}

	public void pauseBackgroundMusic() {
		if (backgroundPlayer != null && backgroundPlayer.isPlaying())
			backgroundPlayer.pause();
	}

	public void resumeBackgroundMusic() {
		// After stopBackgroundMusic the field is null, so resume only restarts a player that still
		// exists but is not playing.
		if (backgroundPlayer != null && !backgroundPlayer.isPlaying())
			backgroundPlayer.start();
	}

	public void stopBackgroundMusic() {
		if (backgroundPlayer != null) {
			backgroundPlayer.stop();
			backgroundPlayer.release();
			backgroundPlayer = null;
		}
	}

	/** The first call for a file loads it and plays it once loaded; later calls play it at once. */
	public void playEffect(Context context, String path, boolean inAssets) {
		// The pool plays up to four streams at once, and its listener plays each sample whose load
		// ends with status 0, so the first call for a file sounds only after loading ends.
		if (soundPool == null) {
			soundPool = new SoundPool.Builder().setMaxStreams(4).build();
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool pool, int sampleId, int status) {
					if (status == 0)
						streamIds.add(pool.play(sampleId, 1, 1, 1, 0, 1));
				}
			});
		}
		Integer soundId = soundIds.get(path);
		if (soundId != null) {
			streamIds.add(soundPool.play(soundId, 1, 1, 1, 0, 1));
			return;
		}
		if (!inAssets) {
			soundIds.put(path, soundPool.load(path, 1));
			return;
		}
		try (AssetFileDescriptor fd = context.getAssets().openFd(path)) {
			// When openFd fails nothing is cached, so the next call for that path tries to load it
			// again.
			soundIds.put(path, soundPool.load(fd, 1));
		} catch (IOException e) {
			Log.e(TAG, "Cannot load " + path, e);
		}
	}

	public void stopAllEffects() {
		// Before any effect has been played streamIds is empty, so the still-null pool is never
		// touched here.
		for (int streamId : streamIds)
			soundPool.stop(streamId);
		streamIds.clear();
	}
}
