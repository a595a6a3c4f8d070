package com.gi.playinglibrary.core.threads;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.data.PianoSongKey;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

import java.util.List;

/**
 * Plays a list of timed piano notes on its own thread, optionally starting a lip-sync animation,
 * then reports via callback.
 */
public class SongThread extends LiveThread {

	//fields
	private static final int refreshRate = 100;

	/**
	 * Static slot shared by all SongThread instances, so only one song loop runs at a time.
	 */
	private static Thread threadLaunched;
	private static List<Integer> mPianoKeys;
	private static List<PianoSongKey> mSounds;
	
	private SoundManagerBase soundManager;

	private List<Integer> pianoKeys;
	private List<PianoSongKey> sounds;

	private String songAnimationName;
	private boolean flag, interrupted;
	private String[] keyIdentifiers;
	private String[] numbers = new String[]{"1" , "2" , "3" , "4" ,
			"5" , "6" , "7" , "8" , "9" , "10" , "11" , "12" , "13" };
	private String[] chords = new String[]{"C4" , "C#4" , "D4" , "D#4" ,
			"E4" , "F4" , "F#4" , "G4" , "G#4" , "A4" , "A#4" , "B4" , "C5" };

	protected IPlayingCallback callback;

	public static final String KEYIDENTIFIER_NUMBERS = "numbers";
	public static final String KEYIDENTIFIER_CHORDS = "chords";
	public static final String KEYIDENTIFIER_CUSTOM = "custom";
	
	/**
	 * @param soundManager Gestor de sonidos que reproduce las notas
	 * @param sounds Contenedor de las notas de la cancion
	 */
	public SongThread(SoundManagerBase soundManager, String pianoName, List<PianoSongKey> sounds) 
	{
		this(soundManager, pianoName, sounds, KEYIDENTIFIER_NUMBERS, null, null);
	}
	
	/**
	 * @param soundManager Gestor de sonidos que reproduce las notas
	 * @param sounds Contenedor de las notas de la cancion
	 */
	public SongThread(SoundManagerBase soundManager, String pianoName, List<PianoSongKey> sounds, String keyIdentifierType) {
		this(soundManager, pianoName, sounds, keyIdentifierType, null, null);
	}
	
	/**
	 * @param soundManager Gestor de sonidos que reproduce las notas
	 * @param sounds Contenedor de las notas de la cancion
	 * @param keyIdentifierType - String con el tipo de accion que se va a realizar: numbers-> Numeros del 1 al 13; chords-> Acordes de la escala C mayor; custom-> keyIdentifiers tendra el identificador de tecla
	 * @param songAnimationName - Nombre de la animacion que se reproduce con la cancion
	 * @param keyIdentifiers - String[] con el nombre con el que estan identificadas las teclas. Solo se usa con el tipo custom.
	 */
	public SongThread(SoundManagerBase soundManager, String pianoName, List<PianoSongKey> sounds, String keyIdentifierType, String songAnimationName, String[] keyIdentifiers) {
		this(soundManager, pianoName, sounds, keyIdentifierType, keyIdentifiers, songAnimationName, null);
	}
	
	/**
	 * @param soundManager Gestor de sonidos que reproduce las notas
	 * @param sounds Contenedor de las notas de la cancion
	 * @param keyIdentifierType - String con el tipo de accion que se va a realizar: numbers-> Numeros del 1 al 13; chords-> Acordes de la escala C mayor; custom-> keyIdentifiers tendra el identificador de tecla
	 * @param keyIdentifiers - String[] con el nombre con el que estan identificadas las teclas. Solo se usa con el tipo custom.
	 * @param songAnimationName - Nombre de la animacion que se reproduce con la cancion
	 * @param callback IPlayingCallBack que se ejecutara al acabar el hilo de la cancion.
	 */
	public SongThread(SoundManagerBase soundManager, String pianoName, List<PianoSongKey> sounds, String keyIdentifierType, String[] keyIdentifiers, String songAnimationName, IPlayingCallback callback) {
		super(refreshRate);
		this.soundManager = soundManager;
		this.sounds = sounds;
		this.flag = true;
		this.interrupted = false;
		this.sounds = sounds;
		this.songAnimationName = songAnimationName;
		this.callback = callback;
		
		// An unknown or null type leaves keyIdentifiers null, and the first note lookup then
		// throws.
		if(keyIdentifierType != null){
			if(keyIdentifierType.equals(KEYIDENTIFIER_NUMBERS)){
				this.keyIdentifiers = numbers;
			}
			else if(keyIdentifierType.equals(KEYIDENTIFIER_CHORDS)){
				this.keyIdentifiers = chords;
			}else if(keyIdentifierType.equals(KEYIDENTIFIER_CUSTOM)){
				if(keyIdentifiers != null){
					this.keyIdentifiers = keyIdentifiers;
				}else{
					// Custom type without identifiers falls back to the numbers "1" to "13".
					this.keyIdentifiers = numbers;
				}
			}
		}
	}
	
	
	@Override
	public boolean flagIsUp() {
		return flag && !interrupted;
	}

	@Override
	public Thread getThreadLaunched() {
		return threadLaunched;
	}

	@Override
	public void setThreadLaunched(Thread liveThread) {
		threadLaunched = liveThread;
	}

	@Override
	public void threadActions() {
		// Clears the launched slot at the start of each pass so another SongThread can start while
		// this song plays.
		setLaunched(false);
		if (sounds != null) 			
			
			try {
				if (sounds != null) {
					if (sounds.size() > 0) {

						// Control del lip-sync
						if(songAnimationName != null && songAnimationName.length() > 0){
							if ( PlayingData.obtenerAnimacion(songAnimationName) != null ) {
								soundManager.getCharacter().playAnimation(songAnimationName);
							}
						}


						// Control de todas las notas (y sus respectivas teclas) dentro de una cancion.
						long lastTime = 0;
						int tam = sounds.size();
						int numtecla;
						long time;
						for (int i = 0; i < tam; i++) {
							if(interrupted){
								break;
							}
							else{
								PianoSongKey s = sounds.get(i);
								String note = s.getKey();
								time = 0;
								numtecla = 0;
								if (note != null) {
									numtecla = getKeyFromChord(note);
									// Note times are seconds from the song start; the sleep is the
									// gap since the previous note, e.g. 1.5 s after 1.0 s sleeps
									// 500 ms.
									time = (long) (s.getTime() * 1000);
									long delay = time - lastTime;
									try {
										// A negative gap from unsorted times makes sleep throw; it
										// is swallowed and the note plays at once.
										Thread.sleep(delay);
									} catch (Exception e) {
									}
									if(!interrupted){
										// A note not found among keyIdentifiers is played with key
										// -1.
										soundManager.makePianoSound(numtecla, 0);
									}
								}

								// Notes with a null key leave lastTime at 0, so the next delay
								// counts from the song start.
								lastTime = time;
							}
						}
					}

					flag = false;
				}
			} catch (InterruptedException e) {
				flag = false;
			} catch (Exception e) {
				e.printStackTrace();
				// Any other failure lowers the flag, so the song is not retried on the next pass.
				flag = false;
			}
		else
			flag = false;
		
		if(callback != null){
			// The callback runs on this thread after every pass, including one that ended in an error.
			callback.callback();
		}
	}

	@Override
	public void updatePrivates() {
		// Each pass reloads from the static copies, so the lists given to the latest started
		// instance win.
		pianoKeys = mPianoKeys;
		sounds = mSounds;
	}

	@Override
	public void updateStatics() {
		mPianoKeys = pianoKeys;
		mSounds = sounds;
	}
	
	@Override
	public boolean isInterrupted() {
		// Overrides Thread.isInterrupted to report only the manual stop flag, not the thread's
		// interrupt status.
		return interrupted;
	}
	
	public void setInterrupted(boolean interrupted){
		this.interrupted = interrupted;
	}
	
	/**
	 * Dada una nota devuelve el key identifier de la nota introducida
	 * @param chord: Nombre de la nota para la cual se quiere obtener el identificador de la tecla
	 * @return Identificador de la tecla
	 */
	private int getKeyFromChord(String chord){
		// Returns the index of the first case-insensitive match, or -1 when the note or match is
		// missing.
		int keyIdentifier = -1;
		boolean enc = false;
		int i = 0;
		if(chord != null){
			int tam = keyIdentifiers.length;
			String key;
			while(i < tam && !enc){
				key = keyIdentifiers[i];
				if(key.equalsIgnoreCase(chord)){
					enc = true;
					keyIdentifier = i;
				}
				i++;
			}
		}
		
		return keyIdentifier;
	}

	/**
	 * @return the callback
	 */
	public IPlayingCallback getCallback() {
		return callback;
	}

	/**
	 * @param callback the callback to set
	 */
	public void setCallback(IPlayingCallback callback) {
		this.callback = callback;
	}
	
	
}
