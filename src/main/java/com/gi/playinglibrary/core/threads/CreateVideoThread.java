/*
 * Builds a slideshow video in the background and then offers it for sharing. run first writes a
 * raw sound track from the timed sound frames, one audio chunk per image, into a fixed temporary
 * file, then reads that file back into memory. It creates an MJPEGGenerator for a new .avi path,
 * adds every image and then the sound, and finishes the file. Whatever happens during the build,
 * it then opens a share chooser from the context, which must therefore be an Activity.
 */
package com.gi.playinglibrary.core.threads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.ImageData;
import com.gi.playinglibrary.core.data.SoundFrame;
import com.gi.playinglibrary.core.utils.MJPEGGenerator;
import com.gi.playinglibrary.core.utils.SoundManagerBase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CreateVideoThread extends Thread {

	// Constantes de las variables miembro
	private static int sampleRateInHz = 22050;
	private static int numChannels = 2;
	private static int pcmBytes = 2;
	private int bytesPerFrame;
	private float framerate;
	/**
	 * Seconds each image is shown, plus one transition after each image and one more at the end;
	 * both only feed the frame count given to the generator.
	 */
	private final int SLIDE_DURATION = 3;
	private final int TRANSITION_DURATION = 1;

	// Variables miembro
	private Context context;
	private Resources res;
	private String packageName;
	private List<ImageData> listImagenes;
	private List<SoundFrame> listSoundFrames;
	private MJPEGGenerator videoGenerator;
	private int idStringTitle;
	private int idStringMessage;

	public CreateVideoThread(Resources res, Context context, List<ImageData> listImagenes, List<SoundFrame> listSoundFrames, MJPEGGenerator videoGenerator, int idStringTitle, int idStringMessage, int framerate) {
		super();
		this.res = res;
		this.context = context;
		this.packageName = context.getPackageName();
		this.listImagenes = listImagenes;
		this.listSoundFrames = listSoundFrames;
		this.videoGenerator = videoGenerator;
		this.framerate = framerate;
		this.idStringTitle = idStringTitle;
		this.idStringMessage = idStringMessage;
		
		// The framerate parameter is an int, so this is integer division, e.g. 22050*2*2/25 = 3528
		// bytes per chunk at 25 frames per second.
		bytesPerFrame = (sampleRateInHz * pcmBytes * numChannels) / framerate;
	}

	@Override
	public void run() {
		super.run();

		// Build the video file name from the current date
		SimpleDateFormat sdf = new SimpleDateFormat(
				"yyyy_MM_dd_hh_mm_ss");
		// A timestamp down to the second keeps file names apart for videos started in different
		// seconds.
		String thisMoment = sdf.format(new Date());
		String videoPath = PlayingConstants.PATH_VIDEO + thisMoment
				+ ".avi";

		/* Generate video creation process */
		try {
			// Every run uses this same temporary sound path, and generateSoundFile overwrites it.
			File soundFD = new File(PlayingConstants.PATH_VIDEO_SOUND);
			generateSoundFile(soundFD, listSoundFrames, listImagenes.size());
			
			File aviFile = new File(videoPath);
			FileInputStream soundRead = new FileInputStream(soundFD);
			int soundLength = soundRead.available();

			// Pads by the remainder modulo 4, e.g. 1002 bytes become 1004; the padding stays zero
			// because only the file's own bytes are read into the array.
			soundLength = soundLength + (soundLength % 4);

			byte[] soundBytes = new byte[soundLength];
			soundRead.read(soundBytes, 0, soundRead.available());
			soundRead.close();

			try {
				// e.g. 5 images at 25 fps give 5*25*4 + 1*25 = 525 frames.
				int numFrames = (int) (listImagenes.size() * framerate
						* (SLIDE_DURATION + TRANSITION_DURATION) + TRANSITION_DURATION * framerate);
				// If this fails, the error is only printed and the steps below go on with the
				// generator passed to the constructor.
				videoGenerator = new MJPEGGenerator(aviFile, 320, 480,
						framerate, numFrames, soundBytes.length,
						PlayingData.getRecorderSampleRate());
			} catch (Exception e) {
				e.printStackTrace();
			}

			int tam = listImagenes.size();
			for (int i = 0; i < tam; i++) {
				// A failing image is skipped, so the remaining images are still added.
				try {
					ImageData imgData = listImagenes.get(i);
					videoGenerator
					.addImage(imgData.getInputStream(context));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// The whole sound track is added after all images, and finishAVI completes the file.
			videoGenerator.addSound(soundBytes);
			videoGenerator.finishAVI();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Texts for the share intent
		String title = "";
		// A missing resource leaves the text empty and does not stop the share.
		try {
			title = res.getString(idStringTitle);
		} catch (Exception e) {

		}

		String message = "";
		try {
			message = res.getString(idStringMessage);
		} catch (Exception e) {

		}

		// Share video intent
		Intent intent = new Intent(Intent.ACTION_SEND);
		// The URI points at the path whether or not the build above succeeded.
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file://" + videoPath));
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, message);

		// context is cast to Activity to start the chooser, so any other Context throws
		// ClassCastException here.
		intent.setType("video/avi");
		((Activity) context)
		.startActivityForResult(
				Intent.createChooser(intent, context
						.getString(R.string.share)),
						2);

	}

	
	/**
	 * Crea un archivo de audio con todos los sonidos que se ejecutan durante la animación. (Este sonido se pasa como parámetro al Video para que contenga audio) 
	 * @param soundFD 
	 * @param listSoundFrames
	 * @param numImageFrames
	 */
	private void generateSoundFile(File soundFD, List<SoundFrame> listSoundFrames, int numImageFrames) {

		try {
			InputStream input = null;
			// Path of the last sound file read from disk, deleted once it is no longer needed
			String keyExternalSound = null;

			// Opening the stream truncates any earlier track, so with no sound frames the file
			// ends up empty.
			FileOutputStream output = new FileOutputStream(soundFD);

			//Check if sound was included on save time
			if(listSoundFrames != null && listSoundFrames.size() > 0){

				// One silent chunk, reused whenever no sound is playing.
				byte[] blankSound = new byte[bytesPerFrame];
				for (int i = 0, tam = blankSound.length; i < tam; i++) {
					blankSound[i] = 0;
				}

				// Frames must be ordered by increasing, distinct start frames: only the next frame
				// in list order is compared with the image index, so a frame whose start has
				// already passed never plays, and neither does any frame after it.
				SoundFrame soundF = listSoundFrames.get(0);

				int currentSoundFrame = soundF.getStartFrame();

				int tam = listSoundFrames.size();

				int r = 0;
				int bytesPerFrame = this.bytesPerFrame;

				AssetManager assets = res.getAssets();

				// Writes one chunk per image, each at most bytesPerFrame bytes, e.g. 5 images at
				// 3528 bytes give at most 17640 bytes.
				for (int j = 0; j < numImageFrames; j++) {

					if ((j == currentSoundFrame) && (r < tam)) {
						String soundPath = soundF.getSoundPath();
						try {
							// The previous sound is closed and, if it came from a file path,
							// deleted, so a new sound cuts off the rest of the old one.
							if (input != null) {
								input.close();
							}

							if (keyExternalSound != null) {
								new File(keyExternalSound).delete();
							}

							switch (soundF.getSoundLocation()) {
							case In_assets:
								keyExternalSound = null;
								input = assets.open(soundPath);
								break;
							// An expansion sound is resolved to an absolute path and then handled
							// like an external file, including its deletion after use.
							case In_expansion_files:
								soundPath = SoundManagerBase.getExpansionApkSoundAbsolutePath(context, soundPath);
								// fall through
							case In_external_storage:
								keyExternalSound = soundPath;
								File currentSound = new File(soundPath);
								input = new FileInputStream(currentSound);
								break;
							default:
								break;
							}

							input.skip(46); // Skip wav headers
							int available = input.available();
							// Copies at most one chunk, e.g. 2000 bytes left give a 2000-byte
							// chunk instead of 3528.
							int bufferTam = available < bytesPerFrame ? available : bytesPerFrame;
							byte[] soundBytes = new byte[bufferTam];
							input.read(soundBytes, 0, bufferTam);
							output.write(soundBytes, 0, soundBytes.length);

						} catch (IOException e1) {
							e1.printStackTrace();
						}

						r++;
						// After the last frame, r equals tam, which blocks any further match.
						if (r < tam) {
							soundF = listSoundFrames.get(r);
							currentSoundFrame = soundF.getStartFrame();
						}
					} else {
						try {
							// Stays -1 when no sound is open yet, because available() on the null
							// stream throws.
							int available = -1;
							try{
								available = input.available();
							}catch (Exception e) {
								// no sound stream open
							}
							
							if ((input != null) && (available > 0)) {
								int bufferTam = available < bytesPerFrame ? available : bytesPerFrame;
								byte[] soundBytes = new byte[bufferTam];
								input.read(soundBytes, 0, bufferTam);
								output.write(soundBytes, 0, soundBytes.length);
							} else {
								// Silence keeps the track aligned with the images when no sound is
								// open or the current one is used up.
								output.write(blankSound, 0, blankSound.length);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
				
				// Delete the last sound file read from disk
				if (keyExternalSound != null) {
					// The last file-based sound is deleted once the track is complete.
					new File(keyExternalSound).delete();
				}
			}
			output.close();
		} catch (Exception e) {
			// A failure here only logs, and run then goes on with whatever the sound file holds.
			Log.e("Rapper", "Generate Video Process failed!");
			e.printStackTrace();
		}

	}

}
