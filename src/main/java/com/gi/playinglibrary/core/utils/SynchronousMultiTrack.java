package com.gi.playinglibrary.core.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;

import com.gi.playinglibrary.core.data.AnimationConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Utilidad para la gestión de varios <code>MediaPlayer</code> que reproducirán
 * en modo sincronía las canciones de una misma animación.
 */
public class SynchronousMultiTrack {
    /** Map con los reproductores de audio. */
    private Map<Integer, MediaPlayer> playerMap;

    /** Map con los path de los sonidos cargados. */
    private Map<Integer, String> pathMap;

    /** Contexto para acceder a assets. */
    private Context context;
    /** LocationResources del sonido. */
    private AnimationConfig.LocationResources soundLocation;

    /**
     * Constructor, inicializa los <code>MediaPlayer</code>, pero no los reproduce.
     * Es necesario llamar al método <code>startPlayer</code> para empezar la reproducción.
     *
     * @param context Contexto de la Activity para acceso a Assets.
     * @param playerIDs IDs de los reproductores.
     * @param soundLocation LocationResources del sonido.
     */
    public SynchronousMultiTrack(Context context, List<Integer> playerIDs, AnimationConfig.LocationResources soundLocation) {
        // Set before initSonidos, though only loading a song reads it.
        this.soundLocation = soundLocation;
        initSonidos(context, playerIDs);
    }

    /**
     * Inicializa los atributos de la clase y crea un <code>MediaPlayer</code> por cada ID recibido.
     *
     * @param newContext Contexto de la Activity.
     * @param playerIDs IDs de los reproductores.
     */
    private void initSonidos(Context newContext, List<Integer> playerIDs) {
        this.context = newContext;
        this.pathMap = new HashMap<Integer, String>();
        this.playerMap = new HashMap<Integer, MediaPlayer>();

        // Each ID gets its own player with an empty path; no song is loaded here.
        for (Integer id : playerIDs) {
            addPlayerID(id);
        }
    }

    /** Crea un <code>MediaPlayer</code> con el comportamiento requerido.
     *
     * @return MediaPlayer
     */
    private MediaPlayer newMediaPlayer() {
        // Crea el player a partir del sonido.
        MediaPlayer res = new MediaPlayer();
        // Routes output to the music stream, which is the stream the media volume keys control.
        res.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Any one player finishing restarts every player from the beginning, so tracks of
        // different lengths realign on each loop.
        res.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Sincroniza el sonido al terminar.
                synchronizeSound();
            }
        });
        res.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Comienza el sonido cuando se haya preparado.
                try {
                    // Playback starts only here, after preparation; startPlayer loads and prepares
                    // but never calls start() itself.
                    mp.start();
                }
                catch(IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        });
        return res;
    }

    /**
     * Cambia el sonido del player especificado.
     *
     * @param playerID ID del reproductor.
     * @param path path de la nueva canción
     */
    public void changePlayerSong(Integer playerID, String path) {
        // If the player is not playing, only the new path is stored, and the next startPlayer
        // loads it.
        if (playerMap.containsKey(playerID)) {
            MediaPlayer player = this.playerMap.get(playerID);
            this.pathMap.put(playerID, path);

            // Guarda el offset para cuando cargue el nuevo archivo.
            if (player != null && player.isPlaying()) {
                // Saved before stop() and reset(), because reset() discards the playback position.
                int position = player.getCurrentPosition();

                player.stop();
                // reset() returns the player to the Idle state, the only state in which
                // setDataSource is accepted.
                player.reset();

                // Obtiene el nuevo sonido.
                try {
                    switch (this.soundLocation) {
                        case In_expansion_files:
                            // Apk's Expansion Files
                            String absolutePath = SoundManagerBase.getExpansionApkSoundAbsolutePath(context, path);
                            player.setDataSource(absolutePath);
                            break;

                        case In_external_storage:
                            // External storage
                            player.setDataSource(path);
                            break;

                        case In_assets:
                            // Assets
                            AssetFileDescriptor descriptor = this.context.getAssets().openFd(path);
                            // An asset lives inside the APK, so the player needs its start offset
                            // and length within that file, not just the descriptor.
                            player.setDataSource(descriptor.getFileDescriptor(),
                                    descriptor.getStartOffset(), descriptor.getLength());
                            descriptor.close();
                            break;
                    }

                    // This prepares synchronously, so seekTo runs on a prepared player; it is
                    // skipped when setDataSource or prepare threw.
                    player.prepare();

                    // Recupera el offset para mantener la sincronía.
                    player.seekTo(position);
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Detiene la reproducción del <code>MediaPlayer</code>.
     *
     * @param playerID ID del reproductor.
     */
    public void stopPlayer(Integer playerID){
        if (playerMap.containsKey(playerID)) {
            MediaPlayer player = playerMap.get(playerID);
            try {
                // stop() throws IllegalStateException on a player that was never prepared; it is
                // caught so reset() still runs.
                player.stop();
            }
            catch(IllegalStateException e) {
                e.printStackTrace();
            }
            // Leaves the player in the Idle state, ready for startPlayer to set a new data source.
            player.reset();
        }
    }

    /** Comienza la reproducción del <code>MediaPlayer</code>.
     *
     * @param playerID ID del reproductor.
     */
    public void startPlayer(Integer playerID) {
        // Both maps must hold the ID; an ID with no stored path is skipped.
        if ((playerMap != null && pathMap != null) && (playerMap.containsKey(playerID) && pathMap.containsKey(playerID))) {
            MediaPlayer player = playerMap.get(playerID);
            String path = pathMap.get(playerID);

            // The empty string is the placeholder set by addPlayerID, meaning no song has been
            // assigned yet.
            if (path != null && !path.equals("") && player != null) {
                try {
                    switch (this.soundLocation) {
                        case In_expansion_files:
                            // Apk's Expansion Files
                            String absolutePath = SoundManagerBase.getExpansionApkSoundAbsolutePath(context, path);
                            player.setDataSource(absolutePath);
                            break;

                        case In_external_storage:
                            // External storage
                            player.setDataSource(path);
                            break;

                        case In_assets:
                            // Assets
                            AssetFileDescriptor assetD = this.context.getAssets().openFd(path);
                            // Closing the descriptor right after setDataSource is possible because
                            // the player already has what it needs from it.
                            player.setDataSource(assetD.getFileDescriptor(), assetD.getStartOffset(), assetD.getLength());
                            assetD.close();
                            break;
                    }

                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Silencia el <code>MediaPlayer</code> especificado.
     *
     * @param playerID ID del reproductor.
     */
    public void mutePlayer(Integer playerID) {
        if (playerMap != null && playerMap.containsKey(playerID)) {
            MediaPlayer mp = playerMap.get(playerID);

            if (mp != null) {
                // Volume ranges from 0 to 1 per channel; the player keeps running silently, so it
                // stays in sync.
                mp.setVolume(0f, 0f);
            }
        }
    }

    /** Quita el silencio al <code>MediaPlayer</code> especificado.
     *
     * @param playerID ID del reproductor.
     */
    public void unmutePlayer(Integer playerID) {
        if (playerMap != null && playerMap.containsKey(playerID)) {
            MediaPlayer mp = playerMap.get(playerID);

            if (mp != null) {
                // Restores full volume on both channels, not any level set before muting.
                mp.setVolume(1f, 1f);
            }
        }
    }

    /**
     * Sincroniza los sonidos.
     *
     * El primer OnCompletionListener que realice la petición será el que sincronice los sonidos haciéndolos comenzar
     * desde el inicio a la vez.
     */
    private void synchronizeSound() {
        if (playerMap!= null && pathMap != null) {
            // Each player is stopped and reset before being loaded again, because setDataSource
            // needs the Idle state.
            for (Integer playerID : playerMap.keySet()) {
                stopPlayer(playerID);
                startPlayer(playerID);
            }
        }
    }

    /**
     * Libera los recursos utilizados.
     */
    private void releaseAllSounds() {
        if (playerMap!= null && pathMap != null) {
            Set<Integer> keys = playerMap.keySet();
            for (Integer playerID : keys) {
                stopPlayer(playerID);

                MediaPlayer player = playerMap.get(playerID);
                // Each player is stopped and reset before release(), so none is released while
                // still playing.
                player.release();
            }

            // After clearing, calls with earlier IDs do nothing until addPlayerID is called again.
            playerMap.clear();
            pathMap.clear();
        }
    }

    /** Añade un nuevo playerID para reproducir la canción.
     *
     * @param playerID ID del player a añadir.
     */
    public void addPlayerID(Integer playerID) {
        if (playerMap == null) {
            playerMap = new HashMap<Integer, MediaPlayer>();
        }
        if (pathMap == null) {
            pathMap = new HashMap<Integer, String>();
        }

        // Null IDs and IDs already present are ignored, so the player of an existing ID is never
        // replaced.
        if (playerID != null && !playerMap.containsKey(playerID)) {
            this.playerMap.put(playerID, newMediaPlayer());
            // Marks the ID as having no song yet; startPlayer skips it until changePlayerSong
            // stores a path.
            pathMap.put(playerID, "");
        }
    }

    /**
     * Libera los recursos de los MediaPlayer.
     */
    public void release() {
        releaseAllSounds();
    }

    /**
     * Detiene todos los MediaPlayers.
     */
    public void stopAll() {
        if (playerMap!= null && pathMap != null) {
            Set<Integer> keys = playerMap.keySet();
            for (Integer playerID : keys) {
                stopPlayer(playerID);
            }
        }
    }
}
