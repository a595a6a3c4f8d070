/*
 * Click handler that switches the piano's instrument sound set to the given mode and updates the
 * record, trumpet and guitar buttons to match. It first stops any song thread held by the sound
 * manager, then changes the sound list, posts background swaps to each button through the button's
 * post call, and finally asks the playing screen for layout 0. Clicks on a view that is not shown
 * are ignored.
 */
package com.gi.playingteddybear.listener;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageButton;

import com.gi.playinglibrary.core.runnables.ChangeBackgroundDrawable;
import com.gi.playinglibrary.core.utils.SoundManagerBase;
import com.gi.playingteddybear.Playing;
import com.gi.playingteddybear.R;
import com.gi.playingteddybear.view.OsoView;

public class InstrumentoListener implements View.OnClickListener {

	private String mode;
	private OsoView oso;
	private Playing playing;
	
	public InstrumentoListener(Playing playing, OsoView oso, String mode) {
		this.playing = playing;
		this.oso = oso;
		this.mode = mode;
	}
	
	@Override
	public void onClick(View view) {
		if(view.isShown()){
			SoundManagerBase soundM = oso.getSoundManager();
			Resources res = oso.getContext().getResources();
			// The running song thread is flagged as interrupted and interrupted before the sound
			// list changes.
			if (soundM.getSongThread() != null) {
				soundM.getSongThread().setInterrupted(true);
				soundM.getSongThread().interrupt();
			}
			soundM.changePianoSoundList(mode);
			ImageButton btTalk = (ImageButton) playing.findViewById(R.id.imageButtonGrabar);
			ImageButton btGuitar = (ImageButton) playing.findViewById(R.id.btGuitarra);
			ImageButton btTrumpet = (ImageButton) playing.findViewById(R.id.btTrompeta);
			btTalk.post(new ChangeBackgroundDrawable(btTalk, res.getDrawable(R.drawable.btn_grabar_off)));
			// Only the exact mode "ModeTrumpet" turns the trumpet on; any other mode turns the
			// guitar on, and the record button is turned off either way.
			if(mode.equals("ModeTrumpet")){
				btTrumpet.post(new ChangeBackgroundDrawable(btTrumpet, res.getDrawable(R.drawable.btn_trumpet_on)));
				btGuitar.post(new ChangeBackgroundDrawable(btGuitar, res.getDrawable(R.drawable.btn_guitar_off)));
			}
			else{
				btTrumpet.post(new ChangeBackgroundDrawable(btTrumpet, res.getDrawable(R.drawable.btn_trumpet_off)));
				btGuitar.post(new ChangeBackgroundDrawable(btGuitar, res.getDrawable(R.drawable.btn_guitar_on)));
			}
			playing.modifyLayout(0);
		}
	}

}
