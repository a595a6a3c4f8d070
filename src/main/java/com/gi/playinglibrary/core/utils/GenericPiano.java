package com.gi.playinglibrary.core.utils;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.gi.playinglibrary.core.data.PianoData;
import com.gi.playinglibrary.core.data.PianoKey;
import com.gi.playinglibrary.core.runnables.ChangeImageDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Representa un piano genérico, con teclas y sus botones, y los datos de los sonidos
 * de las teclas en función de los instrumentos que representan
 * 
 */
public class GenericPiano {

	/**
	 * Posición en la que se encuentra la coordenada X de la izquierda del 
	 * rectángulo que circunscribe a la imagen, cuando se calculan las coordenadas
	 * del rectángulo de la imagen. 
	 */
	private static final int IMG_X_LEFT = 0;
	
	/**
	 * Posición en la que se encuentra la coordenada Y de la arriba del
	 * rectángulo que circunscribe a la imagen, cuando se calculan las coordenadas
	 * del rectángulo de la imagen.
	 */
	private static final int IMG_Y_TOP = 1;	
	
	/**
	 * Lista de las imágenes que representan a las teclas. 
	 */
	private List<ImageView> keyButtons;
	
	/**
	 * Layout donde se encuentran el conjunto de teclas y botones.
	 */
	private ViewGroup layout;
	
	/**
	 * Lista de los sonidos de las teclas. 
	 */
	private List<String> keySounds;
	
	/**
	 * Datos del piano con sus teclas y sus sonidos para los diferentes tipos de instrumentos.
	 */			
	private PianoData pianoData;
	
	/**
	 * Número de tecla que se ha pulsado en el piano.
	 */
	private int keyPressed;

	/**
	 * Drawable genérico de tecla pulsada, que se emplea cuando no hay datos
	 * de la tecla pulsada en pianoData.
	 */
	private Drawable buttonPressed;
	
	/**
	 * Modo de sonarse (cada instrumento al que representa - organ, orphne, etc)
	 */
	private String modePiano;
	
	/**
	 * Representa un piano genérico, con teclas y sus botones y los datos de los sonidos
	 * de las teclas orientado a un modo en concreto de reproducción de las notas
	 * en función del instrumento que representen
	 * 
	 * @param layout Layout que contiene las teclas y botones del piano.
	 * @param keyButtons Teclas y botones con las que se representa el piano.
	 * @param buttonPressed Botón pulsado que muestra la tecla de piano que se ha pulsado.
	 * @param modePiano Modo de reproducción de las notas en función del tipo piano
	 */
	public GenericPiano(ViewGroup layout, List<ImageView> keyButtons, Drawable buttonPressed, String modePiano) {
		// Starts with an empty PianoData, so key lookups go through it rather than falling back to
		// buttonPressed; keyPressed -1 means no key is held.
		this(layout, keyButtons, buttonPressed, modePiano, new PianoData(), -1);
	}
	
	/**
	 * Representa un piano genérico, con teclas y sus botones y los datos de los sonidos
	 * de las teclas
	 * 
	 * @param layout Layout que contiene las teclas y botones del piano.
	 * @param keyButtons Teclas y botones con las que se representa el piano.
	 * @param buttonPressed Botón pulsado que muestra la tecla de piano que se ha pulsado.
	 * @param pianoData Datos de los posibles sonidos de las teclas.
	 * @param modePiano Modo de reproducción de las notas en función del instrumento que representan
	 */
	public GenericPiano(ViewGroup layout, List<ImageView> keyButtons, Drawable buttonPressed, PianoData pianoData, String modePiano) {
		this(layout, keyButtons, buttonPressed, modePiano, pianoData, -1);
	}	
	
	/**
	 * Representa un piano genérico, con teclas y sus botones y los datos de los sonidos
	 * de las teclas.
	 * 
	 * @param layout Layout que contiene las teclas y botones del piano.
	 * @param keyButtons Teclas y botones con las que se representa el piano.
	 * @param buttonPressed Botón pulsado que muestra la tecla de piano que se ha pulsado.
	 * @param modePiano Modo de reproducción de las notas en función del tipo piano
	 * @param pianoData Datos de los posibles sonidos de las teclas.
	 * @param keyPressed Tecla del piano pulsada.
	 */
	private GenericPiano(ViewGroup layout, List<ImageView> keyButtons, Drawable buttonPressed, String modePiano, 
			PianoData pianoData, int keyPressed) {
		super();
		this.layout = layout;
		this.modePiano = modePiano;
		// Se cargan las teclas (imágenes) y la imagen con la tecla pulsada
		if (keyButtons != null) {
			// A null list becomes an empty one, so pressKey and changeButtonDrawable can call
			// size() without a null check.
			this.keyButtons = keyButtons;
		} else {
			this.keyButtons = new ArrayList<ImageView>();
		}
		// keySounds always starts empty here; it is filled only through setKeySounds.
		this.keySounds = new ArrayList<String>();
		this.keyPressed = keyPressed;
		this.buttonPressed = buttonPressed;
		this.pianoData = pianoData;
	}
	
	/**
	 * Muestra el piano.
	 */
	public void show() {
		if (layout != null) {
			// The visibility change is posted to the layout's queue, so show and hide may be
			// called from any thread, and the change is applied later, not before the call
			// returns.
			layout.post(new Runnable() {
				@Override
				public void run() {
					layout.setVisibility(View.VISIBLE);	
				}
			});
		}
	}
	
	/**
	 * Oculta el piano.
	 */
	public void hide() {
		if (layout != null) {
			layout.post(new Runnable() {
				@Override
				public void run() {
					layout.setVisibility(View.INVISIBLE);	
				}
			});
		}
	}	
	
	/**
	 * Pulsa una tecla.
	 * @param key Número de la tecla a pulsar.
	 */
	public void pressKey(int key) {
		int numKeys = keyButtons.size();
		// A negative key also passes this test; changeButtonDrawable then ignores it, but
		// keyPressed still holds that negative value.
		if (key < numKeys) {
			// The previous key is released before keyPressed is overwritten, because releaseKey
			// restores the image of whichever key keyPressed holds at that moment.
			releaseKey(); // Se libera la tecla anterior, si había alguna pulsada.
			keyPressed = key;
			changeButtonDrawable(true);
		}
	}
	
	/**
	 * Libera la última tecla pulsada.
	 */
	public void releaseKey() {
		// The image is reset while keyPressed still names the old key; reversing these two lines
		// would leave the old key drawn as pressed.
		changeButtonDrawable(false);
		keyPressed = -1;
	}
		
	/**
	 * Cambia la imagen del botón de la tecla pulsada.
	 * @param pressed true si la tecla está pulsada, false en otro caso.
	 */
	private void changeButtonDrawable(boolean pressed) {
		// Out-of-range values, including the -1 "none" marker, leave every image unchanged.
		if (keyPressed >= 0 && keyPressed < keyButtons.size()) {
			ImageView imageBt = keyButtons.get(keyPressed);
			if (pressed) {
				putPressedImage(imageBt);
			} else {
				putNotPressedImage(imageBt);
			}
		}
	}
	
	/**
	 * Pone la imagen correspondiente a una tecla pulsada en la tecla.
	 * @param imageBt Imagen que representa la tecla pulsada.
	 */
	private void putPressedImage(ImageView imageBt) {
		Drawable pressedDrawable = null;
		Drawable notPressedDrawable = null;
		if (pianoData != null) {
			// A key with no entry in pianoData gets the generic buttonPressed drawable below.
			PianoKey key = pianoData.getKey(keyPressed);
			
			if (key != null) {
				pressedDrawable = DrawableManager.getDrawableFromResourcesByName(
						layout.getContext(), key.getPressedImageName());
				// An empty or null name leaves notPressedDrawable null, so the key is cleared 500
				// ms later instead of showing a released image.
				String notPressedImageName = key.getNotPressedImageName();
				if (notPressedImageName != null && notPressedImageName.length() > 0) {
					notPressedDrawable = DrawableManager.getDrawableFromResourcesByName(
							layout.getContext(), notPressedImageName);
				}
			} else {
				pressedDrawable = buttonPressed;
			}
		} else {
			pressedDrawable = buttonPressed;
		}
		
		imageBt.post(new ChangeImageDrawable(imageBt, pressedDrawable));
		// Each press schedules its own return to the released image 500 ms later, so a quick press
		// followed by a release still ends in the released state after the delay.
		imageBt.postDelayed(new ChangeImageDrawable(imageBt, notPressedDrawable), 500);
	}
	
	/**
	 * Pone la imagen correspondiente a una tecla no pulsada en la tecla.
	 * @param imageBt Imagen que representa la tecla no pulsada.
	 */
	private void putNotPressedImage(ImageView imageBt) {
		if (pianoData != null) {
			PianoKey key = pianoData.getKey(keyPressed);
			
			Drawable d = null;
			if (key != null) {
				String notPressedImageName = key.getNotPressedImageName();
				if (notPressedImageName != null && notPressedImageName.length() > 0) {
					d = DrawableManager.getDrawableFromResourcesByName(
							layout.getContext(), notPressedImageName);
				}
			}
			// With no key data, or no released-image name, a null drawable is posted.
			imageBt.post(new ChangeImageDrawable(imageBt, d));
		} else {
			imageBt.post(new ChangeImageDrawable(imageBt, null));
		}		
	}
	
	/**
	 * Inicializa las teclas del piano con los valores de las coordenadas en pixeles,
	 * calculándolas a partir de las imágenes y de los porcentajes (respecto del 1 por uno)
	 * que tienen guardados en el modelo del piano
	 * @return true si se han actualizado las teclas del piano correctamente, false en otro caso.
	 */
	public boolean initKeysPixels() {
		boolean initialized = false;
		
		int keysInitialized = 0;
		// Returns false with no work when pianoData is null or holds no keys.
		List<PianoKey> keys = pianoData != null ? pianoData.getKeysList() : null;
		if (pianoData != null && keys != null && keys.size() > 0) {
		
			for (PianoKey key : keys) {
				int numTecla = key.getNumTecla();
				// Keys whose number has no matching ImageView are skipped and do not count as
				// initialized.
				if (keyButtons != null && keyButtons.size() > numTecla) {
					
					ImageView imgView = keyButtons.get(numTecla);
					if (imgView != null) {

						// Buscamos las coordenadas X e Y de la izquierda y de arriba
						// del ImageView, respecto de la vista padre a imageView (la 
						// puede haber averiguado pues ya está creada)					
						int[] imgXYLeftTop = calculateLeftTopParent(imgView, layout);
						float imgXLeft = imgXYLeftTop[IMG_X_LEFT];
						float imgYTop = imgXYLeftTop[IMG_Y_TOP];			
						
						float imgWidth = imgView.getWidth();
						float imgHeight = imgView.getHeight();
						// Se comprueba que las imágenes se han cargado correctamente
						if (imgWidth > 0 && imgHeight > 0) {			
							
							// Coordenada X izquierda respecto del padre para la tecla
							key.keyLeftPixels = imgXLeft; 
							if (key.keyLeft > 0) {
								// keyLeft is a fraction of the image width: with a width of
								// 200 px and keyLeft 0.25, the key starts 50 px right of the image's
								// left edge.
								key.keyLeftPixels += imgWidth * key.keyLeft;
							}
							// Buscamos la coordenada Y de arriba de la tecla
							key.keyTopPixels = imgYTop; 
							if (key.keyTop > 0) {
								// keyTop works the same way: with a height of 300 px and keyTop 0.5,
								// the key starts 150 px below the image top.
								key.keyTopPixels += imgHeight * key.keyTop;
							}		
							// Cambiamos el valor de la anchura de la tecla en pixeles en relación al tamaño del ImageView
							key.keyWidthPixels = key.keyWidthFactor * imgWidth;
							// Lo mismo con la altura de la tecla en pixeles en relación al tamaño del ImageView
							key.keyHeightPixels = key.keyHeightFactor * imgHeight;
							
							keysInitialized++;
						}
					}
				}
			}
			// Succeeds if at least one key got pixel values; others may still be uninitialized.
			if (keysInitialized > 0) {
				initialized = true;
			} else {
				initialized = false;
			}
		}
		return initialized;
	}	
	
	/**
	 * * Calcula las coordenadas del rectángulo que circunscribe al view, con respecto 
	 * de la vista padre parent.
	 * @param view Vista a la que se le deben calcular las coordenadas del rectángulo 
	 * que circunscribe, con respecto de su padre.
	 * @param parent Vista padre de view a la que calcular las coordenadas de los 
	 * pixeles de la izquierda y de arriba, para después poder calcular los de view 
	 * respecto de este.
	 * @return Matriz con las coordenadas leftParent y topParent, calculadas con los 
	 * leftView y topView que debe tener el view que le pasan por parámetro.
	 */
	private int[] calculateLeftTopParent(View view, ViewGroup parent) {
		
		// Coordenadas X de la izquierda e Y de arriba del view, respecto
		// de su padre
		int[] leftTopParent = {view.getLeft(), view.getTop()};
		// Se suman las coordenadas de cada antecesor hasta llegar a parent
		while (view.getParent() != parent) {
			// Adds each ancestor's offset until parent is reached. If parent is not an ancestor,
			// this climbs past the root, and the cast or getLeft fails.
			View auxView = (View) view.getParent();
			leftTopParent[IMG_X_LEFT] += auxView.getLeft();
			leftTopParent[IMG_Y_TOP] += auxView.getTop();
			view = auxView;
		}
		
		return leftTopParent;
	}
	
	public List<ImageView> getKeyButtons() {
		return keyButtons;
	}


	public void setKeyButtons(List<ImageView> keyButtons) {
		this.keyButtons = keyButtons;
	}


	public ViewGroup getLayout() {
		return layout;
	}


	public void setLayout(ViewGroup layout) {
		this.layout = layout;
	}


	public List<String> getKeySounds() {		
		return keySounds;
	}


	public void setKeySounds(List<String> keySounds) {
		this.keySounds = keySounds;
	}
	
	/**
	 * Busca la información de la tecla.
	 * 
	 * @param numTecla Número de la tecla de la que se quiere la información.
	 * @return Información asociada a la tecla o <code>null</code> no hay información asociada.
	 */
	public PianoKey getKey(int numTecla) {
		// Unlike the drawing code, this does not check pianoData for null.
		return pianoData.getKey(numTecla); 
	}
	
	/**
	 * Busca el sonido correspondiente a una recla del piano.
	 * 
	 * @param namePianoMode Modo del piano para el que se busca el sonido.
	 * @param numTecla Tecla para la que se quiere conocer el sonido asociado.
	 * @return Ruta de acceso al sonido asociado a la tecla. <code>null</code> si no hay 
	 * ningún sonido asociado a la tecla dada.
	 */
	public String getKeySoundPath(String namePianoMode, int numTecla) {
		String soundPath = null;
		PianoKey key = getKey(numTecla);
		if (key != null) {
			soundPath = key.getSoundPath(namePianoMode);
		}
		return soundPath;
	}

	public int getKeyPressed() {
		return keyPressed;
	}

	public void setKeyPressed(int keyPressed) {
		this.keyPressed = keyPressed;
	}

	public String getModePiano() {
		return modePiano;
	}

	public void setModePiano(String modePiano) {
		this.modePiano = modePiano;
	}

	public PianoData getPianoData() {
		return pianoData;
	}

	public void setPianoData(PianoData pianoData) {
		this.pianoData = pianoData;
	}

	public Drawable getButtonPressed() {
		return buttonPressed;
	}

	public void setButtonPressed(Drawable buttonPressed) {
		this.buttonPressed = buttonPressed;
	}
}
