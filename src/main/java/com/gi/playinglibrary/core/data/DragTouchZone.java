package com.gi.playinglibrary.core.data;

import android.content.Context;
import android.content.res.Resources;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.views.BasicView;

import java.util.List;

/**
 * <p> Clase que hereda de {@link TouchZone} y representa una zona de toque en la que, arrastrando, se recorren los
 * fotogramas de una animación.
 *
 */
public class DragTouchZone extends TouchZone {

    private static final String TAG = DragTouchZone.class.getSimpleName();
    /**
     * The position of each word is its DRAG_DIRECTION_* constant; the order must match those
     * values.
     */
    private static final String DRAG_DIRECTIONS[] = {"left","right","up","down"};

    public static final int DRAG_DIRECTION_LEFT = 0;
    public static final int DRAG_DIRECTION_RIGHT = 1;
    public static final int DRAG_DIRECTION_UP = 2;
    public static final int DRAG_DIRECTION_DOWN = 3;

    public List<String> animationUpSequence;
    public boolean randomUpSequence;
    public int dragDirection;
    /**
     * Starts at 0; a negative value makes launchAnimationIndex ignore every touch until it is
     * reset.
     */
    public int imageIndex = 0;

	public DragTouchZone() {
		super();
	}

    public DragTouchZone(String type) {
        super(type);
    }

    /**
     * @param xTouch          La X de donde se ha producido el toque
     * @param yTouch          La Y de donde se ha producido el toque
     * @param screenWidth  Tamaño en pixels de la anchura de la pantalla
     * @param screenHeight Tamaño en pixels de la altura de la pantalla
     * @return  El índice de la imagen que se acaba de pinchar
     */
    public int calculateImageIndex(final float xTouch, final float yTouch, final int screenWidth, final int screenHeight) {
        // Without a config or with no frames, the result is 0.
        int index = 0;

        final AnimationConfig animConfig = PlayingData.obtenerAnimacion(this.animationName);
        float deltaZone;

        if(animConfig != null){
            final int numFrames = animConfig.getListFrames().size();

            if(numFrames > 0 && (dragDirection == DRAG_DIRECTION_LEFT || dragDirection == DRAG_DIRECTION_RIGHT)) {
                float minX;
                float width;
                float posX;

                // The zone spans 10% of the screen width times widthFactor on each side of xPixel.
                // Example: width 1000, factor 1, 10 frames gives a 200 px span and 20 px per
                // frame, so a touch at xPixel - 100 + 41 gives index 2.
                width = screenWidth * 0.1F * widthFactor * 2;
                deltaZone = width / (float)numFrames;
                minX = xPixel - (width / 2.f);
                posX = (xTouch - 1.f) - minX;

                // intValue truncates toward zero, and the index is not clamped, so touches outside
                // the span give values below 0 or at or above numFrames.
                Float indexFloat = new Float(posX / deltaZone);
                index = indexFloat.intValue();

                // Left drags count frames from the right edge, so the first frame is at the right.
                if(dragDirection == DRAG_DIRECTION_LEFT){
                    index = (numFrames - 1) - index;
                }

            }else if(numFrames > 0){
                float minY;
                float height;
                float posY;

                height = screenHeight * 0.1F * heightFactor * 2;
                deltaZone = height / (float)numFrames;
                minY = yPixel - (height / 2.f);
                posY = (yTouch - 1.f) - minY;

                Float indexFloat = new Float(posY / deltaZone);
                index = indexFloat.intValue();

                // Up drags count frames from the bottom edge.
                if(dragDirection == DRAG_DIRECTION_UP){
                    index = (numFrames - 1) - index;
                }
            }
        }

        // The first slice maps to 0.
        return index;
    }

    /**
     * Método que lanza una imagen en concreto de la animación
     *
     * @param xTouch          La X de donde se ha producido el toque
     * @param yTouch          La Y de donde se ha producido el toque
     * @param screenWidth  Tamaño en pixels de la anchura de la pantalla
     * @param screenHeight Tamaño en pixels de la altura de la pantalla
     */
    public void launchAnimationIndex(final float xTouch, final float yTouch, final int screenWidth, final int screenHeight, final BasicView character){
        int index = this.calculateImageIndex(xTouch, yTouch, screenWidth, screenHeight);

        // Only recomputes when the index actually changes, so repeated touches in the same slice
        // do not reload images.
        if(this.imageIndex >= 0){
            if(this.imageIndex != index){
                this.imageIndex = index;

                final AnimationConfig animConfig = PlayingData.obtenerAnimacion(this.animationName);

                if(animConfig != null){
                    final Context context = character.getContext();
                    final String pack = context.getPackageName();
                    final Resources res = context.getResources();

                    try {
                        final AnimationConfig configClone = animConfig.clone();
                        // Start and end frames are equal so the clone selects a single image,
                        // offset from the configured start frame.
                        configClone.setStartFrame(animConfig.getStartFrame() + index);
                        configClone.setEndFrame(animConfig.getStartFrame() + index);
                        // Clearing the list on the clone avoids touching the shared list of the
                        // cached config, because clone() shares it.
                        configClone.setListFrames(null);

                        character.setNumFrames(2);
                        character.setCurrentFrame(0);
                        character.setLoopFrame(0);
                        character.setLoop(true);
                        character.setMaxLoop(0);
                        character.setNumLoop(0);
                        character.setStop(false);
                        character.setFreeze(false);
                        character.setImageList(character.retrieveImageList(this.animationName, context, pack, res, configClone));

                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setDragDirection(final String dragDirection){
        if(dragDirection != null){

            int index = -1;
            int size = DRAG_DIRECTIONS.length;

            for(int i = 0; i < size; i++){
                if(DRAG_DIRECTIONS[i].equals(dragDirection)){
                    index = i;
                    break;
                }
            }

            // An unknown word falls back to left; a null value leaves the current direction
            // unchanged.
            if(index < 0){
                this.dragDirection = DRAG_DIRECTION_LEFT;
            }else{
                this.dragDirection = index;
            }
        }
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public List<String> getAnimationUpSequence() {
        return animationUpSequence;
    }

    public void setAnimationUpSequence(List<String> animationUpName) {
        this.animationUpSequence = animationUpName;
    }

    public boolean isRandomUpSequence() {
        return randomUpSequence;
    }

    public void setRandomUpSequence(boolean randomUpSequence) {
        this.randomUpSequence = randomUpSequence;
    }

    public int getDragDirection() {
        return dragDirection;
    }

    public void setDragDirection(int dragDirection) {
        this.dragDirection = dragDirection;
    }
}
