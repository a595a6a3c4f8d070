package com.gi.playinglibrary.core.data;

import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.interfaces.IPlayingCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * Clase que contiene la información de la configuración de una animación. Además de la configuración en sí de la propia
 * animación, también contiene información sobre el contexto al que pertenece, es decir, el directorio base que contiene la animación
 * así como el sonido que ésta tiene.
 */
public class AnimationConfig implements Cloneable {

	private String playingModeName;
	private String animationName;
	private String nextAnimationName;
	private int startFrame;
	private int endFrame;
	private int loopFrame;
	private boolean hasSound;
	private boolean mustLoop;
	private boolean isReverse;
	private long soundDelayTime;
	private String animationSound;
	private String baseDirectory;
	private String externalDirectory;
	private boolean isIdle;
	private boolean clickable;
	private boolean clickableCallback;
	private boolean mustListenToUser;
	private int loopTimes;
    private float fixedSizeH;
    private float fixedSizeW;
    private boolean wrapContent;
    private int maxFps;
    private IPlayingCallback callback;
    private List<ImageData> listFrames;
    private boolean soundMustLoop;
    private LocationResources soundLocation;
    private LocationResources imageLocation;

    public enum LocationResources{
        In_assets,
        In_external_storage,
        In_expansion_files,
    }

	public AnimationConfig() {
        // The no-argument form yields mode "DefaultMode", an empty name, frames 0..0, no loop, no
        // sound, forward play, no delay and not idle.
        this("DefaultMode","", 0, 0, 0, false, false, false, 0, false);
    }

	public AnimationConfig(String playingModeName, final String nombreAnimacion, final int startFrame, final int endFrame, final int loopFrame, final boolean mustLoop, final boolean hasSound, final boolean reverse,
			final long soundDelayTime, boolean idle) {
		super();

        this.playingModeName = playingModeName;
		animationName = nombreAnimacion;
		nextAnimationName = null;
		this.startFrame = startFrame;
		this.endFrame = endFrame;
		this.loopFrame = loopFrame;
		this.hasSound = hasSound;
		this.mustLoop = mustLoop;
		isReverse = reverse;
		this.soundDelayTime = soundDelayTime;
		animationSound = "";
		baseDirectory = "";
        // Starts as an empty list, not null, so callers can size or add to it before any frames
        // are set.
        listFrames = new ArrayList<ImageData>();
        // Sound and images both default to external storage, so the path getters prepend the
        // external base path unless a location is set.
        this.soundLocation = LocationResources.In_external_storage;
        this.imageLocation = LocationResources.In_external_storage;
		clickable = false;
		clickableCallback = false;
        mustListenToUser = false;
        fixedSizeH = 0.f;
        fixedSizeW = 0.f;
        wrapContent = false;
        isIdle = idle;
        // Frame rate cap defaults to 12 per second.
        maxFps = 12;
        soundMustLoop = false;
	}

	/**
     * Método que clona un objeto AnimationConfig
     * @throws CloneNotSupportedException
     */
	public AnimationConfig clone() throws CloneNotSupportedException {
        // super.clone() already copies every field, so the assignments below repeat that work;
        // externalDirectory, mustListenToUser, loopTimes and maxFps are carried over only by
        // super.clone().
        AnimationConfig temp = (AnimationConfig) super.clone();

        temp.playingModeName = this.playingModeName;
        temp.animationName = this.animationName;
        temp.nextAnimationName = this.nextAnimationName;
        temp.startFrame = this.startFrame;
        temp.endFrame = this.endFrame;
        temp.loopFrame = this.loopFrame;
        temp.hasSound = this.hasSound;
        temp.mustLoop = this.mustLoop;
        temp.isReverse = this.isReverse;
        temp.soundDelayTime = this.soundDelayTime;
        temp.animationSound = this.animationSound;
        temp.baseDirectory = this.baseDirectory;
        // The frame list is shared, not copied: adding to or removing from the clone's list
        // changes the original's list too. Callers that need a separate list must replace it, as
        // DragTouchZone does with setListFrames(null).
        temp.listFrames = this.listFrames;

        temp.imageLocation = this.imageLocation;
        temp.soundLocation = this.soundLocation;

        temp.clickable = this.clickable;
        temp.clickableCallback = this.clickableCallback;
        temp.fixedSizeH = this.fixedSizeH;
        temp.fixedSizeW = this.fixedSizeW;
        temp.wrapContent = this.wrapContent;
        temp.isIdle = this.isIdle;
        temp.callback = this.callback;
        temp.soundMustLoop = this.soundMustLoop;

        return temp;
    }

    public String getPlayingModeName() {
        return playingModeName;
    }

    public void setPlayingModeName(String playingModeName) {
        this.playingModeName = playingModeName;
    }

    /**
     * @return  Devuelve el sonido de la animación
     */
	public String getAnimationSound() {
        // Only external-storage sounds get the base path prefix; assets and expansion-file sounds
        // are returned as stored. A null sound, or a null base path, is returned unchanged.
        String res = this.animationSound;
        if(res != null && PlayingConstants.BASE_EXTERNAL_STORAGE_PATH != null) {
            // A null soundLocation throws NullPointerException here when the sound is non-null.
            switch (soundLocation) {
                case In_external_storage:
                    res = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + res;
                    break;
            }
        }

		return res;
	}

	/**
	 * @param animationSound  Establece el sonido de la animación
	 */
	public void setAnimationSound(String animationSound) {
		this.animationSound = animationSound;
	}

	/**
	 * @return  Si la reproducción está invertida
	 */
	public boolean isReverse() {
		return isReverse;
	}

	/**
	 * @param isReverse  Establece si la reproducción de la animación debe ser invertida
	 */
	public void setReverse(boolean isReverse) {
		this.isReverse = isReverse;
	}

	/**
	 * @return  Nombre de la animación
	 */
	public String getAnimationName() {
		return animationName;
	}

	/**
	 * @param nombreAnimacion  Establece el nombre de la animación
	 */
	public void setAnimationName(String nombreAnimacion) {
		animationName = nombreAnimacion;
	}

	/**
	 * @return  Nombre de la animación que sigue
	 */
	public String getNextAnimationName() {
		return nextAnimationName;
	}

	/**
	 * @param nextAnimationName  Establece el nombre de la animación que sigue
	 */
	public void setNextAnimationName(String nextAnimationName) {
		this.nextAnimationName = nextAnimationName;
	}

	/**
	 * @return  Primer fotograma de la animación
	 */
	public int getStartFrame() {
		return startFrame;
	}

	/**
	 * @param startFrame  Establece el primer fotograma de la animación
	 */
	public void setStartFrame(int startFrame) {
		this.startFrame = startFrame;
	}

	/**
	 * @return  Último fotograma de la animación
	 */
	public int getEndFrame() {
		return endFrame;
	}

	/**
	 * @param endFrame  Establece el último fotograma de la animación
	 */
	public void setEndFrame(int endFrame) {
		this.endFrame = endFrame;
	}

	/**
	 * @return  Fotograma de loop de la animación
	 */
	public int getLoopFrame() {
		return loopFrame;
	}

    /**
     * @param loopFrame  Establece el fotograma de loop
     */
	public void setLoopFrame(int loopFrame) {
        this.loopFrame = loopFrame;
    }

    /**
	 * @return  Si tiene sonido
	 */
	public boolean hasSound() {
		return hasSound;
	}

	/**
	 * @param hasSound  Establece si tiene sonido
	 */
	public void setHasSound(boolean hasSound) {
		this.hasSound = hasSound;
	}

	/**
	 * @return  Si debe hacer loop
	 */
	public boolean mustLoop() {
		return mustLoop;
	}

	/**
	 * @param mustLoop  Establece si la animación debe hacer loop
	 */
	public void setMustLoop(boolean mustLoop) {
		this.mustLoop = mustLoop;
	}

	/**
	 * @return  Si es posible hacer clic sobre ella
	 */
	public boolean isClickable() {
		return clickable;
	}

	/**
	 * @param clickable  Establece si es posible hacer clic sobre ella
	 */
	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	/**
	 * @return  Si tendrá callback el clic
	 */
	public boolean isClickableCallback() {
		return clickableCallback;
	}

	/**
	 * @param clickableCallback  Establece si el clic de usuario debe tener callback
	 */
	public void setClickableCallback(boolean clickableCallback) {
		this.clickableCallback = clickableCallback;
	}

	/**
	 * @return  El retardo para activar el sonido de la animación
	 */
	public long getSoundDelayTime() {
		return soundDelayTime;
	}

	/**
	 * @param soundDelayTime  Establece el retardo de activación del sonido
	 */
	public void setSoundDelayTime(long soundDelayTime) {
		this.soundDelayTime = soundDelayTime;
	}

	/**
	 * @return  El path base ya completo de la animation
	 */
	public String getBaseDirectory() {
        // Unlike getAnimationSound, there is no null check on the base path, so a null base path
        // yields the text "null" followed by the directory; a null imageLocation throws
        // NullPointerException.
        String res = baseDirectory;

        switch(imageLocation){
            case In_external_storage:
                res = PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + res;
                break;
        }

        return res;
	}

	/**
	 * @param baseDirectory  Establece el path base
	 */
	public void setBaseDirectory(String baseDirectory) {
		this.baseDirectory = baseDirectory;
	}

    /**
     * @return  El path externo base de la animación
     */
    public String getExternalDirectory() {
        return externalDirectory;
    }

    /**
     * @param externalDirectory  Establece el path externo
     */
    public void setExternalDirectory(String externalDirectory) {
        this.externalDirectory = externalDirectory;
    }

	/**
	 * @return  Si tiene path externo
	 */
	public boolean hasExternalResources() {
		// Tests the raw stored baseDirectory, not the prefixed value that getBaseDirectory
		// returns, and ignores externalDirectory.
		return baseDirectory != null && baseDirectory.length() > 0;
	}

	/**
	 * @return  Si la animación es la idle
	 */
	public boolean isIdleAnimation() {
		return isIdle;
	}

	/**
	 * @param isIdle  Establece si esta animación es la idle
	 */
	public void setIdle(boolean isIdle) {
		this.isIdle = isIdle;
	}

	/**
	 * @return  Número de veces que debe realizar el loop hasta finalizar la reproducción
	 */
	public int getLoopTimes() {
		return loopTimes;
	}

	/**
	 * @param loopTimes  Establece el número de veces que debe realizar el loop hasta finalizar la reproducción
	 */
	public void setLoopTimes(int loopTimes) {
		this.loopTimes = loopTimes;
	}

	/**
	 * @return  La lista con las imágenes de la animación
	 */
	public List<ImageData> getListFrames() {
		return listFrames;
	}

	/**
	 * @param listFrames  Establece la lista de imágenes de la animación
	 */
	public void setListFrames(List<ImageData> listFrames) {
		this.listFrames = listFrames;
	}

	/**
	 * @return  Si se deben escuchar los eventos de usuario
	 */
	public boolean mustListenToUser() {
		return mustListenToUser;
	}

	/**
	 * @param mustListenToUser  Establece si se deben escuchar los eventos de usuario
	 */
	public void setMustListenToUser(boolean mustListenToUser) {
		this.mustListenToUser = mustListenToUser;
	}

	@Override
	public String toString() {
		String resul = "Nombre: " + getAnimationName() + " frameStart: " + getStartFrame() + " frameEnd: " + getEndFrame();
		return resul;
	}

	public float getFixedSizeH() {
		return fixedSizeH;
	}

	public void setFixedSizeH(float fixedSizeH) {
		this.fixedSizeH = fixedSizeH;
	}

	public float getFixedSizeW() {
		return fixedSizeW;
	}

	public void setFixedSizeW(float fixedSizeW) {
		this.fixedSizeW = fixedSizeW;
	}

	public boolean mustWrapContent() {
		return wrapContent;
	}

	public void setWrapContent(boolean wrapContent) {
		this.wrapContent = wrapContent;
	}

    /**
     * Número máximo de fotogramas por segundo de la animación
     */
    public int getMaxFps() {
        return maxFps;
    }

    public void setMaxFps(int maxFps) {
        this.maxFps = maxFps;
    }

    public IPlayingCallback getCallback() {
        return callback;
    }

    public void setCallback(IPlayingCallback callback) {
        this.callback = callback;
    }

    public boolean soundMustLoop() {
        return soundMustLoop;
    }

    public void setSoundMustLoop(boolean soundMustLoop) {
        this.soundMustLoop = soundMustLoop;
    }

    public LocationResources getSoundLocation() {
        return soundLocation;
    }

    public void setSoundLocation(LocationResources soundLocation) {
        this.soundLocation = soundLocation;
    }

    public LocationResources getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(LocationResources imageLocation) {
        this.imageLocation = imageLocation;
    }
}
