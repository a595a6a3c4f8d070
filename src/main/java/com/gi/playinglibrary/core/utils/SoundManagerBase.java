package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.data.AnimationConfig.LocationResources;
import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.data.PianoMode;
import com.gi.playinglibrary.core.data.PianoSongKey;
import com.gi.playinglibrary.core.data.Song;
import com.gi.playinglibrary.core.listeners.TeclaPianoListener;
import com.gi.playinglibrary.core.parser.SongCsvParser;
import com.gi.playinglibrary.core.parser.SongMTXParser;
import com.gi.playinglibrary.core.threads.SongThread;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SoundManagerBase.java
 * <p/>
 * Encapsular la lógica referida al manejo de sonido por parte de un Player
 */
public class SoundManagerBase {

    protected static final String recordFileName = "voice.wav";

    protected static final int MIN_RECORD_TIME = 2000;
    protected static final int MAX_SHORT_RECORDS = 5;

    protected Context context;

    protected Map<Integer, MediaPlayer> sounds;
    protected MediaPlayer currentAnimationSound;

    private int currentPianoSound;
    protected SynchronousMultiTrack musicSync;

    protected PCMAudioRecorder recorder;

    protected int shortRecords;

    protected List<Integer> listaDeImagenes = new ArrayList<Integer>();

    protected BasicView character;

    protected MediaPlayer backgroundMusic;

    protected MediaPlayer currentSound;
    private List<MediaPlayer> mpList;
    private SongThread songThread;

    private Map<String, Song> mapSongs;

    protected GenericPiano piano;
    protected Map<String, GenericPiano> mapPianos;

    protected Map<String, List<String>> mapSoundList;
    protected PCMAudioPlayer pcmPlayer;

    public SoundManagerBase(Context context, BasicView player) {
        super();
        this.context = context;
        sounds = new HashMap<Integer, MediaPlayer>();
        currentAnimationSound = null;
        recorder = null;
        shortRecords = 0;
        this.character = player;
        backgroundMusic = new MediaPlayer();
        backgroundMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mpList = new ArrayList<MediaPlayer>();
        // This creates five players, indexes 0 to 4, as the default piano sound ring until
        // createPiano sets its own size.
        for (int i = 0; i <= 4; i++) {
            mpList.add(new MediaPlayer());
        }
    }

    /**
     * Detiene todos los sonidos que se estén emitiendo en el momento en el
     * objeto SoundManager.
     */
    public void stop() {
        // This only stops and resets each player and does not release it, so the same instances
        // can be reused by later playSound calls.
        if (sounds != null && sounds.size() > 0) {
            for (MediaPlayer mp : sounds.values()) {
                this.stopSound(mp, false);
            }
        }
        if (musicSync != null) {
            musicSync.stopAll();
        }
        if (recorder != null) {
            recorder.stop();
        }
        if (pcmPlayer != null) {
            pcmPlayer.stop();
        }
        stopSongThread();
        if (backgroundMusic != null) {
            try {
                backgroundMusic.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // reset returns backgroundMusic to the idle state so the next playBackgroundMusic can
            // set a new data source on it.
            backgroundMusic.reset();
        }
    }

    public void stopSongThread() {
        if (songThread != null) {
            // Only the flag is set here; unlike playSong, the thread is not interrupted, so a
            // sleep inside the thread finishes before it sees the flag.
            songThread.setInterrupted(true);
        }
    }

    /**
     * Reproduce el sonido correspondiente a la tecla cuyo identificador numérico
     * es inputKey
     *
     * @param delay
     * @throws InterruptedException
     */
    public void makePianoSound(int inputKey, long delay) throws InterruptedException {
        if (piano != null) {
            String pianoMode = piano.getModePiano();
            PianoKey key = piano.getKey(inputKey);
            if (key != null) {
                String soundPath = key.getSoundPath(pianoMode);
                if (soundPath != null) {
                    playPianoSound(soundPath, delay, key.getSoundLocation());

                    // The key is marked pressed after its sound is started, even when the sound is
                    // delayed.
                    piano.pressKey(inputKey);

                    // Mostrar la animación pertinente a la tecla pulsada
                    Map<String, String> keyAnimations = key.getAnimations();
                    // A key-specific animation for the current mode takes priority; otherwise a
                    // random animation of the mode is chosen.
                    if (keyAnimations != null && keyAnimations.containsKey(pianoMode)) {
                        String animationName = keyAnimations.get(pianoMode);
                        character.playAnimation(animationName);
                    } else {
                        // Si no hay animación concreta para la tecla, escoger
                        // aleatoriamente una de las del modo del piano
                        List<String> animations = piano.getPianoData().getPianoModes().get(pianoMode).getAnimations();
                        if (animations != null && animations.size() > 0) {
                            // Math.random() is in [0, 1), so the product is in [0, size); the
                            // modulo keeps the index below size even if the float cast rounds up
                            // to size. With 3 animations, indexes 0, 1 and 2 are possible.
                            int animationRandomIndex = (int) (Math.random() * (float) (animations.size())) % animations.size();
                            character.playAnimation(animations.get(animationRandomIndex));
                        }
                    }
                }

            }
        }
    }

    /**
     * Reproduce el sonido de la animación cuyo nombre se pase por parámetro
     */
    public void playAnimationSound(String animationName, long delay, boolean loop) {
        AnimationConfig infoAnimacion = PlayingData.obtenerAnimacion(animationName);
        if (infoAnimacion != null) {
            String soundPath = infoAnimacion.getAnimationSound();
            if (soundPath != null) {
                // The returned player is kept so the next animation sound reuses and stops the
                // previous one, which means only one animation sound plays at a time.
                currentAnimationSound = this.playSound(currentAnimationSound, soundPath, delay, loop, infoAnimacion.getSoundLocation());
                character.registerVideoSoundFrame(soundPath, infoAnimacion.getSoundLocation());
                return;
            }
        }
        Log.e("SoundManager", "No se pudo obtener el sonido de la animación");
    }

    /**
     * Reproducir una canción en un piano existente: una de las acciones de un
     * "juego de piano".
     *
     * @param pianoName - piano en el que se reproducirá la canción
     * @param musicID   - identificador de la canción
     */
    public void playSong(String pianoName, int musicID) {
        playSong(pianoName, musicID, "numbers", null, false);
    }

    public void playSong(String pianoName, int musicID, boolean asMP) {
        playSong(pianoName, musicID, "numbers", null, asMP);
    }

    public void playSong(String pianoName, int musicID, String keyIdentifiers) {
        playSong(pianoName, musicID, keyIdentifiers, null, false);
    }

    public void playSong(String pianoName, int musicID, String keyIdentifiers, String[] directionOfPlay, boolean asMP) {
        playSong(pianoName, musicID, keyIdentifiers, directionOfPlay, asMP, null);
    }

    public void playSong(String pianoName, int musicID, String keyIdentifiers, String[] directionOfPlay, boolean asMP, IPlayingCallback callback) {
        if (mapPianos != null && mapPianos.containsKey(pianoName)) {
            // getGenericPiano also makes this piano the current one, so later key sounds go to it.
            GenericPiano piano = getGenericPiano(pianoName);
            try {
                // Any failure, such as a missing song index, cast or parse error, is caught below
                // and just skips playback.
                Song song = piano.getPianoData().getSongs().get(musicID);
                song = loadSong(song, asMP);

                List<PianoSongKey> sounds = song.getSounds();
                // An older song thread is flagged and interrupted before being replaced, so two
                // songs never drive the piano at the same time through this manager.
                if (songThread != null && songThread.isAlive()) {
                    songThread.setInterrupted(true);
                    songThread.interrupt();
                }
                if (directionOfPlay != null) {
                    songThread = new SongThread(this, pianoName, sounds, keyIdentifiers, directionOfPlay, song.getSongAnimation(), callback);
                } else {
                    songThread = new SongThread(this, pianoName, sounds, keyIdentifiers, null, song.getSongAnimation(), callback);
                }
                songThread.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MediaPlayer playBackgroundMusic(String songSetName, int musicID, boolean loop) {
        List<Song> lista = PlayingData.getSoundList(songSetName);
        // Only the upper bound is checked, so musicID must not be negative. Out of range, nothing
        // plays and the unchanged player is returned.
        if (lista != null && musicID < lista.size()) {
            Song music = lista.get(musicID);
            String songName = music.getSongPath();
            LocationResources locationResources = music.getSoundLocation();
            // Background music always reuses the single backgroundMusic player created in the
            // constructor.
            this.playSound(backgroundMusic, songName, 0, loop, locationResources);
            character.registerVideoSoundFrame(songName, locationResources);
        }
        return backgroundMusic;
    }

    public void stopBackgroundMusic() {
        if (backgroundMusic != null) {
            try {
                backgroundMusic.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            backgroundMusic.reset();
        }
    }

    public Song loadSong(Song song, boolean isMTX) {
        if (mapSongs == null) {
            mapSongs = new HashMap<String, Song>();
        }
        if (song == null) {
            song = new Song();
        }
        // Songs are cached by path, so each file is parsed once. A cached entry replaces the Song
        // passed in, so the caller must use the returned object.
        if (mapSongs.containsKey(song.getSongPath())) {
            song = mapSongs.get(song.getSongPath());
        } else {
            String fin = song.getSongPath();
            InputStream in;
            try {
                switch (song.getSoundLocation()) {
                    case In_assets:
                        in = context.getAssets().open(fin);
                        break;
                    case In_external_storage:
                        in = new FileInputStream(new File(fin));
                        break;
                    case In_expansion_files:
                        in = PlayingData.getApkExtensionFile(context).getInputStream(fin);
                        break;
                    default:
                        // Cargar desde el directorio externo
                        in = new FileInputStream(new File(fin));
                        break;
                }
                SongCsvParser csvParser;
                // MTX files are split on spaces and CSV files on semicolons.
                if (isMTX) {
                    csvParser = new SongMTXParser(in, " ");
                } else {
                    csvParser = new SongCsvParser(in, ";");
                }


                Song result = csvParser.getSong();
                song.setSounds(result.getSounds());
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The entry is stored even when opening or parsing failed, so later calls with the
            // same path get the song without sounds and do not retry.
            mapSongs.put(fin, song);
        }
        return song;
    }

    /**
     * Reproduce un sonido concreto desde cualquiera de los parámetros de acceso
     * a los recursos (assets, externalStorage o expansion files).
     *
     * @param mp            Instancia de {@link MediaPlayer} que se va a reproducir
     * @param path          Ruta dentro del almacenamiento de recursos en el que se encuentra el
     *                      sonido
     * @param loop          Indicar si se va a reproducir el sonido en bucle indefinido hasta que se para
     *                      explícitamente.
     * @param soundLocation Parámetro {@link LocationResources} que indica desde que tipo
     *                      de recurso va a reproducirse el sonido (assets, externalStorage o expansion files).
     * @return Instancia de {@link MediaPlayer} con la que se reproduce el sonido
     */
    public MediaPlayer playSound(MediaPlayer mp, String path, boolean loop, LocationResources soundLocation) {
        return playSound(mp, path, 0, loop, soundLocation);
    }

    public MediaPlayer playSound(MediaPlayer mp, String path, long delay, boolean loop, LocationResources soundLocation) {
        if (path != null && path.length() > 0) {
            // With a delay, this returns at once, and playback happens later in onPostExecute
            // through the no-delay path. A missing player is created first, so callers that store
            // the return value keep the instance that will play.
            if (delay > 0) {
                if (mp == null) {
                    mp = new MediaPlayer();
                    mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                }
                AsyncTaskPlaySound tarea = new AsyncTaskPlaySound(mp, path, delay, loop, soundLocation);
                tarea.execute();
            } else {
                try {
                    // A reused player is stopped and reset so that setDataSource is accepted
                    // again. stop throws IllegalStateException when the player is idle or never
                    // prepared, so that case is caught and reset still runs.
                    if (mp != null) {
                        try {
                            mp.stop();
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                        mp.reset();
                    } else {
                        // When no player is supplied, a new one is created, and the caller must
                        // keep the returned instance to stop or release it later.
                        mp = new MediaPlayer();
                        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    }
                    Log.d("SoundManagerBase", path);
                    try {
                        changeMediaPlayerSource(path, soundLocation, mp);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        mp.setLooping(loop);
                        mp.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    try {
                        mp.start();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    // Every player started here is recorded, keyed by identity hash, so stop() can
                    // silence all of them. The containsKey check stops a reused player from being
                    // added twice.
                    if (sounds != null) {
                        if (!sounds.containsKey(Integer.valueOf(mp.hashCode()))) {
                            sounds.put(Integer.valueOf(mp.hashCode()), mp);
                        }
                    }
                    // currentSound always points to the last player started without a delay.
                    currentSound = mp;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return mp;
    }

    /**
     * Reproduce un sonido concreto desde los recursos (carpeta res/raw).
     *
     * @param id      Identificador del recurso a reproducir
     * @param loop    Indicar si se va a reproducir el sonido en bucle indefinido hasta que se para
     *                explícitamente.
     * @param context {@link Context} del elemento llamante
     * @return Nueva instancia de {@link MediaPlayer} con el sonido ya preparado para reproducir
     * @throws IllegalStateException
     * @throws IOException
     */
    public static MediaPlayer playSound(int id, boolean loop, Context context)
            throws IllegalStateException, IOException {
        // MediaPlayer.create returns a player that is already prepared, so the listener set
        // afterwards may not fire, and starting depends on the caller.
        MediaPlayer mp = MediaPlayer.create(context, id);
        mp.setLooping(loop);
        mp.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }

        });
        return mp;
    }

    public void stopSoundAndRelease(MediaPlayer mpSound) {
        stopSound(mpSound, true);
    }

    public void stopSound(MediaPlayer mpSound, boolean release) {
        if (mpSound != null) {
            try {
                mpSound.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mpSound.reset();
            if (release) {
                mpSound.release();
            }
        }
    }

    private void changeMediaPlayerSource(String path, LocationResources soundLocation, MediaPlayer mp)
            throws IOException {
        // Location values other than the three listed leave the player without a source, and the
        // prepare that follows fails.
        switch (soundLocation) {
            case In_assets:
                // Assets are read through a descriptor with offset and length because an asset
                // lives inside the package file. The descriptor is closed once the player has its
                // source.
                AssetFileDescriptor ad = context.getAssets().openFd(path);
                mp.setDataSource(ad.getFileDescriptor(), ad.getStartOffset(), ad.getLength());
                ad.close();
                break;
            case In_external_storage:
                // Cargar desde el directorio externo
                mp.setDataSource(path);
                break;
            case In_expansion_files: {
                String absolutePath = getExpansionApkSoundAbsolutePath(context, path);
                mp.setDataSource(absolutePath);
                mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
                break;
            }
        }
    }

    public static String getExpansionApkSoundAbsolutePath(Context context, String path)
            throws IOException, FileNotFoundException {
        return PlayingData.getExpansionApkAbsolutePath(context, path);
    }

    /**
     * Obtiene el path / url de la pista de audio referida por el nombre de la
     * animación indicado
     *
     * @param animationName
     * @return
     */
    public String getAnimationSoundPath(String animationName) {
        // This returns an empty string when the animation is unknown, but it can return null when
        // the animation has no sound.
        String soundPath = "";

        AnimationConfig info = PlayingData.obtenerAnimacion(animationName);
        if (info != null) {
            soundPath = info.getAnimationSound();
        }
        return soundPath;
    }

    /**
     * Crea un piano con las características indicadas en el parametro
     *
     * @param pianoID
     * @param characterFlowLayout
     * @param listaIconos
     * @param teclasPianoSeleccionVacio
     * @param arraySize
     * @param modo
     * @return
     */
    public GenericPiano createPiano(String pianoID, ViewGroup characterFlowLayout,
                                    List<ImageView> listaIconos, Drawable teclasPianoSeleccionVacio, int arraySize, String modo) {
        // Each call replaces the current piano and registers it under pianoID, replacing any
        // earlier piano with that id.
        piano = new GenericPiano(characterFlowLayout, listaIconos, teclasPianoSeleccionVacio, modo);
        Map<String, PianoData> pianos = PlayingData.getMapPianos();
        if (pianos != null) {
            if (pianos.containsKey(pianoID)) {
                PianoData pianoData = pianos.get(pianoID);
                piano.setPianoData(pianoData);
            }
        }

        characterFlowLayout.setOnTouchListener(new TeclaPianoListener(this));

        if (mpList != null) {
            mpList.clear();
        }
        // The sound ring is rebuilt with arraySize players. The old players are only dropped from
        // the list and not released.
        mpList = new ArrayList<MediaPlayer>();
        for (int i = 0; i < arraySize; i++) {
            mpList.add(new MediaPlayer());
        }

        // This runs after the new piano is assigned, so the mode and sound set apply to it.
        changePianoSoundList(modo);

        if (mapPianos == null) {
            mapPianos = new HashMap<String, GenericPiano>();
        }
        mapPianos.put(pianoID, piano);

        return piano;
    }

    public GenericPiano getGenericPiano(String modePiano) {
        GenericPiano genericPiano = null;
        if (modePiano != null && mapPianos != null) {
            genericPiano = mapPianos.get(modePiano);
        }
        // The current piano is overwritten even when the lookup finds nothing, which leaves piano
        // null and makes key presses do nothing.
        this.piano = genericPiano;
        return genericPiano;
    }

    /**
     * Cambia el tipo de sonidos de las teclas del piano actual al modo indicado.
     *
     * @param newModePiano
     */
    public void changePianoSoundList(String newModePiano) {
        if (piano != null) {
            piano.setModePiano(newModePiano);

            // cargar el grupo de sonidos pertinentes
            List<String> mapSoundList = getPianoSoundSet(newModePiano);
            piano.setKeySounds(mapSoundList);
        }
    }

    public List<String> getPianoSoundSet(String nameListToSearh) {
        List<String> returned;
        // This returns null when no sound set with that name exists.
        if (mapSoundList != null && mapSoundList.containsKey(nameListToSearh)) {
            returned = mapSoundList.get(nameListToSearh);
        } else {
            returned = null;
        }
        return returned;
    }

    public boolean addSoundSet(String id, List<String> listaSonidos) {
        boolean list = true;
        if (mapSoundList == null) {
            mapSoundList = new HashMap<String, List<String>>();
        }

        // An existing id is never overwritten; the call returns false instead.
        if (!mapSoundList.containsKey(id)) {
            mapSoundList.put(id, listaSonidos);
        } else {
            list = false;
        }
        return list;
    }

    public boolean removeSoundSet(int id) {
        boolean list = true;
        if (mapSoundList != null && mapSoundList.containsKey(String.valueOf(id))) {
            mapSoundList.remove(String.valueOf(id));
        } else {
            list = false;
        }
        return list;
    }

    /**
     * Reproduce el sonido de una tecla del piano virtual
     *
     * @param soundPath Ruta al archivo del sonido
     * @param delay     Tiempo que debe transcurrir hasta que se reproduzca el sonido
     * @param location  Parámetro {@link LocationResources} que indica desde que tipo
     *                  de recurso va a reproducirse el sonido (assets, externalStorage o expansion files).
     * @throws InterruptedException
     */
    public void playPianoSound(String soundPath, long delay, LocationResources location) throws InterruptedException {
        // The piano keeps a ring of players so that several key sounds can overlap. Each press
        // reuses the next slot and wraps to 0 after the last one. With 5 players the slots go
        // 0,1,2,3,4,0,...
        MediaPlayer mp = playSound(mpList.get(currentPianoSound), soundPath, delay, false, location);
        // playSound may return a different instance from the one passed in, for example a new
        // player when the slot held null, so the slot is overwritten with the returned one.
        mpList.set(currentPianoSound, mp);
        currentPianoSound++;
        if (currentPianoSound >= mpList.size()) {
            currentPianoSound = 0;
        }
        character.registerVideoSoundFrame(soundPath, location);
    }

    /**
     * Crea un nuevo objeto SynchronousMultiTrack con los parametros
     * especificados y lo devuelve
     *
     * @param animationList identificadores de las pistas a sincronizar
     * @return instancia de la clase SynchronousMultiTrack con los parámetros indicados.
     */
    public SynchronousMultiTrack createSynchronousMultiTrack(List<Integer> animationList) {
        return createSynchronousMultiTrack(animationList, LocationResources.In_expansion_files);
    }

    public SynchronousMultiTrack createSynchronousMultiTrack(List<Integer> animationList, LocationResources location) {
        // Each call replaces the stored track, and stop() only stops the latest one.
        musicSync = new SynchronousMultiTrack(context, animationList, location);
        return musicSync;
    }

    /**
     * Detiene el proceso de grabación de audio; además, se comprueba si se ha
     * producido algún error inesperado al detenerla
     *
     * @param deleteFile no se utiliza
     */
    public boolean stopRecordSound(boolean deleteFile) {
        // This returns false only when stopping throws; a missing recorder counts as success.
        boolean res = true;
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
            Log.e("SoundManager", "stopRecordSound() -> PCMAudioRecorder failed!");
            e.printStackTrace();
            res = false;
        }
        return res;
    }

    public boolean recordSound(int sampleRateInHz) {
        boolean res = true;
        try {
            // The recorder is created once, on the first call, with the sample rate given then;
            // later sample rates are ignored.
            if (recorder == null) {
                recorder = new PCMAudioRecorder(sampleRateInHz);
            }

            // The file name uses the 12-hour field hh without an AM/PM marker, so the same time in
            // the morning and evening gives the same name.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_hh_mm_ss");
            String now = sdf.format(new Date());

            // Ruta del archivo de grabación con la fecha actual
            String pathRecord = PlayingConstants.PATH_RECORD_SOUND + now + ".wav";

            // A recording already in progress is left untouched, and no new file is started.
            if (!recorder.isRecording()) {
                recorder.startRecording(false, pathRecord);
            }
        } catch (Exception e) {
            Log.e("SoundManager", "recordSound() -> PCMAudioRecorder initialization failed!");
            e.printStackTrace();
            res = false;
        }

        return res;
    }

    /**
     * Detiene la grabación de voz que se estuviera realizando y se obtiene el
     * archivo con la misma para reproducir el audio grabado.
     */
    public void stopRecordAndSpeak(int sampleRateInHz, float pitch, long duration) {
        boolean hayErrores = false;

        this.stopRecordSound(false);

        try {
            // This reads the path from the recorder, so recordSound must have created it first.
            // Otherwise recorder is null here, and that fails as playback does.
            String pathRecord = recorder.getRecordingPath();
            pcmPlayer = new PCMAudioPlayer(character, pathRecord, sampleRateInHz, PlayingData.getPitch());
            pcmPlayer.playSound();
        } catch (Exception e) {
            Log.e("SoundManager", "stopRecordAndPlaySound() -> Play recorded sound failed!");
            e.printStackTrace();
            hayErrores = true;
        }

        if (!hayErrores) {
            listaDeImagenes.clear();
            if (PlayingData.speakingLevelsImageNumbers != null && PlayingData.speakingLevelsImageNumbers.length > 0) {

                // Division binds before the "+ 1", so the step is (maxAmplitude / levels) + 1.
                // With amplitude 1000 and 4 levels, corte is 251, so frame 1000 maps to image 3
                // and never reaches 4. The "+ 1" also keeps corte at least 1, so the loop below
                // never divides by zero.
                int corte = BasicView.maxAmplitudReproduccion / PlayingData.speakingLevelsImageNumbers.length + 1;
                for (Integer frame : BasicView.listaFramesReproduccion) {
                    int image = frame / corte;
                    listaDeImagenes.add(image);
                }

                character.speakingDinamicAnimation(character.getCurrentPlayingMode().getSpeakingAnimation(), listaDeImagenes, PlayingData.speakingLevelsImageNumbers, pitch);
            }

            character.playAnimation(PlayingConstants.ANIM_SPEAKING);

            // A recording counts as short when it lasts MIN_RECORD_TIME ms or less. The counter
            // wraps to zero on the sixth short recording in a row and shows the hint once, then
            // starts counting again.
            if (duration <= MIN_RECORD_TIME) {
                if (shortRecords <= MAX_SHORT_RECORDS - 1) {
                    shortRecords++;
                } else {
                    shortRecords = 0;
                    // The toast is posted through the view so it runs on the UI thread, because
                    // this method may be called from another thread.
                    character.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(context, "Record problems? Press \"menu\" button and enter Settings screen", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
            try {
                // The wait covers the recording length plus 500 ms, scaled by playback pitch, so
                // this call returns roughly when playback ends. With duration 2000 and pitch 2.0
                // it sleeps ceil(2500 / 2.0) = 1250 ms. A pitch of zero gives an infinite quotient
                // here.
                Thread.sleep((long) Math.ceil((500 + duration) / pitch));
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Indica si se está haciendo una grabación de voz en ese momento
     *
     * @return boolean, indicando si se está realizando la grabación o no
     */
    public boolean isRecording() {
        boolean result = false;
        if (recorder != null) {
            result = recorder.isRecording();
        }
        return result;
    }

    /**
     * @return the character
     */
    public BasicView getCharacter() {
        return character;
    }

    /**
     * @return the sounds
     */
    public Map<Integer, MediaPlayer> getSounds() {
        return sounds;
    }

    /**
     * @return the currentPianoSound
     */
    public int getCurrentPianoSound() {
        return currentPianoSound;
    }

    /**
     * @return the songThread
     */
    public SongThread getSongThread() {
        return songThread;
    }

    /**
     * @param songThread the songThread to set
     */
    public void setSongThread(SongThread songThread) {
        this.songThread = songThread;
    }

    /**
     * @return the currentAnimationSound
     */
    public MediaPlayer getCurrentAnimationSound() {
        return currentAnimationSound;
    }

    /**
     * @return the recorder
     */
    public PCMAudioRecorder getRecorder() {
        return recorder;
    }

    /**
     * @return the context
     */
    public Context getContext() {
        return context;
    }

    public static String getRecordfilename() {
        return recordFileName;
    }

    public GenericPiano getGenericPiano() {
        return piano;
    }

    public SynchronousMultiTrack getSynchronousMultiTrack() {
        return musicSync;
    }

    /**
     * @return the backgroundMusic
     */
    public MediaPlayer getBackgroundMusic() {
        return backgroundMusic;
    }

    /**
     * @param backgroundMusic the backgroundMusic to set
     */
    public void setBackgroundMusic(MediaPlayer backgroundMusic) {
        this.backgroundMusic = backgroundMusic;
    }

    /**
     * @return the pcmPlayer
     */
    public PCMAudioPlayer getPcmPlayer() {
        return pcmPlayer;
    }

    /**
     * @param pcmPlayer the pcmPlayer to set
     */
    public void setPcmPlayer(PCMAudioPlayer pcmPlayer) {
        this.pcmPlayer = pcmPlayer;
    }

    /**
     * @param piano the piano to set
     */
    public void setGenericPiano(GenericPiano piano) {
        this.piano = piano;
    }

    protected class AsyncTaskPlaySound extends AsyncTask<Void, Void, Void> {

        private MediaPlayer mediaPlayer;
        private String path;
        private long delay;
        private boolean loop;
        private LocationResources soundLocation;

        public AsyncTaskPlaySound(MediaPlayer soundPlayer, String path, long delay, boolean loop, LocationResources soundLocation) {
            super();
            this.mediaPlayer = soundPlayer;
            this.path = path;
            this.delay = delay;
            this.loop = loop;
            this.soundLocation = soundLocation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The delay is waited out on a background thread; onPostExecute then plays on the
                // UI thread. If the wait is interrupted, the sound plays early.
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            playSound(mediaPlayer, path, loop, soundLocation);
        }

    }

}
