package com.gi.playinglibrary.core.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.badlogic.gdx.audio.transform.SoundTouch;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.views.BasicView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reproductor nativo de archivos PCM de 16 bits little endian.
 * 
 *
 */
public class PCMAudioPlayer {
	
	static {
		try {
			System.loadLibrary("soundtouch");
		} 
		catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Máximo número máximo de muestras.
	 */
	private static int MAX_NUM_SAMPLES = (int) Math.pow(2, 17); // 131072
	
	// Variables para reproducir el audio
	/**
	 * Manejador de la información de audio.
	 */
	public SoundTouch soundTouch;	
	/**
	 * Buffer que almacena toda la información del sonido a reproducir.
	 */
	private byte[] audioData;
	/**
	 * Lugar de almacenamiento donde se encuentran los sonidos a reproducir
	 */
	private String path;
	/**
	 * Ventana que contiene al player para poder poner la animación cuando
	 * éste está habalndo.
	 */
	private BasicView character;
	
	/**
	 * Tasa de muestreo del sonido original.
	 */
	private int originalSampleRate;
	
	/**
	 * Tasa de muestreo del sonido actual.
	 */
	private int currentSampleRate;
	
	/**
	 * Tamaño en bytes del buffer de sonido.
	 */
	private int bufferSizeInBytes;
	/**
	 * Reproductor de audio que emplearemos para reproducir el sonido.
	 */
	private AudioTrack player;
	
	/**
	 * Hilo donde reproducir el sonido. 
	 */
	private Thread mThread;	
	
	/**
	 * Indica si se ha de dejar de reproducir el sonido.
	 */
	private boolean stop;
	/**
	 * Contiene el pitch del audio que se quiere reproducir
	 */
	private float soundPitch;
	
	/**
	 * Crea un reproductor de archivos de audio PCM (16 bits, mono, little endian);
	 * 
	 * @param path Ruta del archivo PCM a reproducir.
	 * @param sampleRateInHz Tasa de muestreo a la que reproducir el archivo, en Hz.
	 */
	public PCMAudioPlayer(BasicView character, String path, int sampleRateInHz, float soundPitch) {	
		// Defaults to a mono 16-bit music stream with an 88200-byte buffer, that is 44100 16-bit
		// samples.
		this(character, path, sampleRateInHz, soundPitch, AudioManager.STREAM_MUSIC, 
				AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 88200);
	}
	
	/**
	 * Crea un reproductor de archivos de audio PCM;
	 * 
	 * @param path Ruta al archivo de audio donde se encuentra el sonido.
	 * @param sampleRateInHz Tasa de muestreo original a la que se reproducía el sonido, en Hz.
	 * @param streamType Tipo de interfaz que tiene acceso al stream (ver 
	 * <a href='http://developer.android.com/intl/es/reference/android/media/AudioManager.html'>
	 * AudioManager</a>).<br/>
	 * NOTA: Desde el momento que se establece un canal para un reproductor de audio no puede
	 * cambiarse.
	 * @param channelConfig Configuración de canales.
	 * @param audioFormat Formato del audio, indicándose aquí además que el formato original es 
	 * el PCM de 16 bit.
	 * @param bufferSizeInBytes Tamaño del buffer para el sonido.
	 */
	private PCMAudioPlayer(BasicView character, String path, int sampleRateInHz, float soundPitch,
			int streamType, int channelConfig, int audioFormat, int bufferSizeInBytes) {
		
		this.path = path;
		this.originalSampleRate = sampleRateInHz;
		this.currentSampleRate = this.originalSampleRate;
		this.bufferSizeInBytes = bufferSizeInBytes;
		this.soundPitch = soundPitch;
		
		stop = true;
		
		player = new AudioTrack(streamType, currentSampleRate, channelConfig, audioFormat, bufferSizeInBytes, AudioTrack.MODE_STREAM);
		
		// Leemos el audio, saltando la cabecera WAV de 44 bytes.
		File fileFD = new File(this.path);
		try {
			FileInputStream soundFile = new FileInputStream(fileFD);
			// The first 44 bytes are skipped as a WAV header, so the file is expected to have a
			// header of exactly that size.
			soundFile.skip(44L);
			// available() is used as the remaining file size, and a single read fills audioData.
			// If the file fails to open, audioData stays null and the playing thread does nothing.
			audioData = new byte[soundFile.available()];
			soundFile.read(audioData, 0, audioData.length);
			soundFile.close();
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}	
		this.character = character;
		initSoundTouch();
	}
		
	/**
	 * Inicializamos el motor de cambios del audio para poderlo cambiar
	 */
	private void initSoundTouch() {
		this.soundTouch = new SoundTouch();
		this.soundTouch.setSetting(SoundTouch.SETTING_USE_AA_FILTER, 1);
		this.soundTouch.setSetting(SoundTouch.SETTING_AA_FILTER_LENGTH, 32);
		// SoundTouch works at a fixed 16000 Hz, whatever sampleRateInHz was given.
		this.soundTouch.setSampleRate(16000);
		this.soundTouch.setChannels(1);
		
	}
	
	/**
	 * Reproducir sonido modificado por el 'soundTouch'
	 * 
	 * @param rate Valor de modificación del audio (0.01-10)
	 * @param tempo Valor del tempo del audio (0.001-5)
	 * @param pitch inclinación del audio
	 * @param writeModifiedData Boolean que dice si se quiere guardar el archivo modificado
	 * en el path original con la coletilla "mod"
	 */
	public void playSoundNative(float rate, float tempo, float pitch, final boolean writeModifiedData) {
		stop = false;
		//Liberar la memoria
		Runtime runtime = Runtime.getRuntime();
		runtime.gc();
		
		// The rate comes from the soundPitch field and the tempo is fixed at 0.75, so the rate and
		// tempo arguments do not take effect here.
		this.soundTouch.setRate(this.soundPitch);
		this.soundTouch.setTempo(0.75f);
		this.soundTouch.setPitch(pitch);
		
		mThread = new Thread() {

			@Override
			public void run() {
				super.run();
				if (audioData != null) {
					// Creamos el buffer de shorts desde audioData
					short[] audioSamples = new short[audioData.length/2];
					// Array con las muestras recibidas por el SoundTouch
					short[] rcvSamples;

					int k = 0;
					// Builds little-endian 16-bit samples: bytes 0x34,0x12 give 0x1234. With an
					// odd byte count, the last pair throws; the exception is caught and that
					// sample stays 0.
					for (int i = 0; i < audioData.length; i+=2) {
						try {
							audioSamples[k++] = (short) ((audioData[i+1] << 8) & 0xff00 | ((audioData[i]) & 0x00ff));
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Se elimina audioData al haber extraido las muestras necesarias
					audioData = null;
					
					// Analizar de muestras en muestras
					int numSamples = MAX_NUM_SAMPLES;
					
					// Cuando el array audioSamples sea menor que el máximo numSamples ->
					// siginifca que no hay tantas muestras como se desean analizar
					if (audioSamples.length < numSamples) {
						// Audio is fed to SoundTouch in blocks of at most 131072 samples; shorter
						// audio is a single block.
						numSamples = audioSamples.length;
					}
					
					// Variales para el guardado del archivo wav en disco externo
					FileOutputStream modifiedSoundFile = null;
					long modifiedSoundFileSize = 0; // En bytes
					
					if (writeModifiedData) {
						// Nuevo path
						path += "mod"; //Son las iniciales de modified
						File modFile = new File(path);
						try {
							modifiedSoundFile = new FileOutputStream(modFile);
							// Escribimos 46 bytes a cero
							byte[] buffer = new byte[46];
							// Reserves 46 zero bytes for the WAV header, written once the size is
							// known.
							modifiedSoundFile.write(buffer, 0, buffer.length);
							modifiedSoundFileSize+=46;
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					// Se empieza a reproducir si el reproductor está inicializado
					if (player.getState() == AudioTrack.STATE_INITIALIZED) {
							player.play();
						}
					// Análisis de las muestas de audioSamples bloque por bloque
					for (int i = 0; !stop &&  i < audioSamples.length; i+=numSamples) {
						// Comprobación de que el último bloque tiene suficientes muestras
						if (i+numSamples > audioSamples.length) {
							numSamples = audioSamples.length - i;
						}
						
						// The output buffer is four times the input block, leaving room for output
						// longer than the input when tempo and rate slow the sound.
						rcvSamples = new short[numSamples * 4];
						
						soundTouch.putSamples(audioSamples, i, numSamples);
						int nSamples = soundTouch.receiveSamples(rcvSamples, 0, rcvSamples.length);
						// Flushing after each block pushes out samples held back in SoundTouch;
						// they are not received until the next block.
						soundTouch.flush();
						
						int nSamplesOdd = prepareToPlay(rcvSamples, nSamples); 
						// The speaking animation and sound frame are started only once, with the
						// first block.
						if (i == 0) {
							character.playAnimation("DinamicSpeaking");	
							
							character.registerVideoSoundFrame(path, AnimationConfig.LocationResources.In_external_storage);
						}
						// Writing starts at offset 1, so the first received sample is skipped.
						// With the count rounded up to even, the last index read is nSamples, one
						// past the received data.
						player.write(rcvSamples, 1, nSamplesOdd);
						
						//Si se quiere escribir el archivo modificado se escribe en disco externo
						if (writeModifiedData && modifiedSoundFile != null) {
							// (El número por dos es porque los short ocupan 2bytes)
							ByteBuffer  writeBuf = ByteBuffer.allocate(nSamplesOdd * 2).order(ByteOrder.LITTLE_ENDIAN);
							for (int j = 0; j < nSamplesOdd; j++) {
								//Add audio data
								short s = rcvSamples[j];
								writeBuf.putShort(s);
							}
							try {
								modifiedSoundFile.write(writeBuf.array(), 0, writeBuf.capacity());
								modifiedSoundFileSize+=writeBuf.capacity();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					// Rellenamos el final del wav para las muestras impares si existe
					if (writeModifiedData && modifiedSoundFile != null) {
						Long odd = (modifiedSoundFileSize % 4);
						// Pads the file up to a multiple of 4 bytes.
						if (odd > 0) {
							byte[] buf = new byte[odd.intValue()];
							try {
								modifiedSoundFile.write(buf, 0, buf.length);
							} catch (IOException e) {
								e.printStackTrace();
							}
							
						}
						// The 46-byte header: RIFF, an 18-byte "fmt " chunk (16-bit mono PCM at the
						// player's rate) and the "data" chunk, which runs to the end of the file.
						try {
							int fileSize = (int) modifiedSoundFile.getChannel().size();
							ByteBuffer header = ByteBuffer.allocate(46).order(ByteOrder.LITTLE_ENDIAN);
							header.put("RIFF".getBytes()).putInt(fileSize - 8).put("WAVEfmt ".getBytes()).putInt(18)
									.putShort((short) 1).putShort((short) 1).putInt(currentSampleRate).putInt(currentSampleRate * 2)
									.putShort((short) 2).putShort((short) 16).putShort((short) 0)
									.put("data".getBytes()).putInt(fileSize - 46);
							header.flip();
							modifiedSoundFile.getChannel().write(header, 0);
							modifiedSoundFile.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					// Se limpia el manejador de información de audio
					soundTouch.clear();
					stop = true;
					if (player.getState() == AudioTrack.STATE_INITIALIZED) {
						player.stop();
					}
				}
			}
		};
		mThread.start();
	}
	

	/**
	 * Reproduce el audio del índice dado para el objeto.
	 */
	public void playSound() {
		playSoundNative(soundPitch, 1, 1, false);
	}
	
	/**
	 * reproduce el audio del índice dado para el objeto, a la tasa de muestreo seleccionada.
	 */
	@Deprecated
	public void playSoundOld() {
		stop = false;
		mThread = new Thread() {

			@Override
			public void run() {
				super.run();
				try {
					// Número de frames (consideramos que es el tamaño del buffer
					// de salida lleno del player).
					int numFrames = (int) Math.floor(audioData.length / (double) bufferSizeInBytes);					
					player.play();
					// Los bytes restantes tras el último frame completo se escriben después
					for (int i = 0; !stop && i <= numFrames; i ++) {						
						player.write(audioData, bufferSizeInBytes * i, bufferSizeInBytes);
						if (player.getSampleRate() != currentSampleRate) {
							// A change made by changeSampleRate takes effect during playback,
							// checked after each buffer.
							player.setPlaybackRate(currentSampleRate);
						}
					}
					// Se escriben los bytes restantes
					int audioDataRest = audioData.length % bufferSizeInBytes;
					if (!stop && audioDataRest > 0) {
						player.write(audioData, audioData.length - audioDataRest, audioDataRest);
					}					
					stop = true;
					player.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}			
		};
		mThread.start();		
	}
	
	/**
	 * Prepara el array de sonido devuelto por SoundTouch para poderlo reproducir
	 * @return entero con el número de muestras del audio
	 */
	private int prepareToPlay(short[] rcvSamples, int nSamples) {
		int nSamplesOdd;
		// Chequeo para audios con numero de muestras impares
		if (nSamples % 2 != 0) {
			// Rounds an odd count up by one, for example 1001 to 1002, so playback and file output
			// use an even number of samples.
			nSamplesOdd = nSamples + 1;
		} else {
			nSamplesOdd = nSamples;
		}
		return nSamplesOdd;
	}	
	
	/**
	 * Para el sonido que está sonando.
	 */
	public void stop () {
		this.stop = true;
		try {
			player.stop();
			// Volume is set to 0 and nothing shown restores it.
			player.setStereoVolume(0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Cambia la frecuencia de muestreo con un valor porcentual.
	 * 
	 * @param percentage Porcentaje respecto de 1 que especifica el tanto por ciento que aumenta
	 * la tasa de muestreo (más de uno), o disminuye (menos de 1). Ejemplos: si tiene un 
	 * 10% más que el 100% (1), pondremos 1.1 porque ese cambio es el que se produce y
	 * si disminuye un 20% pondremos 0.8
	 */		
	public void changeSampleRate(float percentage) {
		// The rate is truncated to an int: 44100 * 1.1 gives 48510. Only playSoundOld applies it.
		this.currentSampleRate *= percentage;
	}
	
	/**
	 * Comprueba si el sonido está sonando o no.
	 * 
	 * @return <code>true</code> si está sonando, <code>false</code> en otro caso.
	 */
	public boolean isPlaying() {
		return !stop;
	}	
}
