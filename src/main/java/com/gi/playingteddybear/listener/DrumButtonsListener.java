/*
 * Click handler for one of four percussion buttons: the button number fixed at construction picks
 * which sound file the character's sound manager plays from the expansion files, without looping.
 */
package com.gi.playingteddybear.listener;

import android.media.MediaPlayer;
import android.view.View;

import com.gi.playinglibrary.core.data.AnimationConfig;
import com.gi.playinglibrary.core.views.BasicView;

public class DrumButtonsListener implements View.OnClickListener {

	private final String PATH_CENCERRO = "audio/bateria/cencerro.wav";
	private final String PATH_CONGA = "audio/bateria/conga.wav";
	private final String PATH_PANDERETA = "audio/bateria/pandereta.wav";
	private final String PATH_PALMAS = "audio/bateria/palmas.wav";
	
	private BasicView character;
	private MediaPlayer mp;
	private int button;
	
	public DrumButtonsListener(BasicView character, int button){
		this.button = button;
		this.character = character;
		// One MediaPlayer is created per listener and passed to every playSound call for that
		// button.
		mp = new MediaPlayer();
	}
	
	@Override
	public void onClick(View view) {
		// Only 1 (cowbell file), 2 (conga file), 3 (tambourine file) and 4 (clapping file) play a
		// sound; any other number makes the click do nothing.
		switch (button) {
		case 1:
			character.getSoundManager().playSound(mp, PATH_CENCERRO, false, AnimationConfig.LocationResources.In_expansion_files);
			break;
		case 2:
			character.getSoundManager().playSound(mp, PATH_CONGA, false, AnimationConfig.LocationResources.In_expansion_files);
			break;
		case 3:
			character.getSoundManager().playSound(mp, PATH_PANDERETA, false, AnimationConfig.LocationResources.In_expansion_files);
			break;
		case 4:
			character.getSoundManager().playSound(mp, PATH_PALMAS, false, AnimationConfig.LocationResources.In_expansion_files);
			break;
		default:
			break;
		}
	}

}
