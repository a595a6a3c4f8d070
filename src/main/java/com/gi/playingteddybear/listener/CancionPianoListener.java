/*
 * Click handler that plays one numbered piano song through the character's sound manager and shows
 * that song's number on the playing screen.
 */
package com.gi.playingteddybear.listener;

import android.view.View;

import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playingteddybear.Playing;

public class CancionPianoListener implements View.OnClickListener {

	private BasicView character;
	private int songNum;
	private Playing playing;
	
	public CancionPianoListener(Playing playing, BasicView character, int songNum){
		this.character = character;
		this.playing = playing;
		// Negative song numbers are clamped, so -3 plays song 0.
		if(songNum < 0)
			this.songNum = 0;
		else
			this.songNum = songNum;
	}
	
	@Override
	public void onClick(View v) {
		// Numbers are reset on every click, even when there is no character or sound manager.
		playing.resetNumeros();
		
		if (character != null){
			SoundManagerBase soundM = character.getSoundManager();
			if (soundM != null){
				soundM.playSong("Piano1", songNum);
				playing.setNumeroDrawable(songNum);
			}
		}
	}

}
