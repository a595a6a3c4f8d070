/*
 * Changes the talk sensitivity in the settings screen, confirms it and checks the stored value and
 * the reopened screen. It then checks the effect on a talk task: PlayingData is set up from the
 * app's plist and parsed, a view is built over it, and onPreExecute is called by reflection so the
 * task's private recording threshold can be read.
 */
package com.gi.playinglibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.RadioButton;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.factory.TouchZoneFactory;
import com.gi.playinglibrary.core.threads.TalkAsyncTask;
import com.gi.playinglibrary.core.views.BasicView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void theChosenSensitivityIsStoredAndMovesTheTalkThreshold() throws Exception {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Medium is the preselected choice when nothing has been stored yet.
		assertTrue(((RadioButton) settings.findViewById(R.id.radioSensibilityMedium)).isChecked());
		settings.findViewById(R.id.radioSensibilityVeryLow).performClick();
		settings.findViewById(R.id.btOK).performClick();
		assertTrue(settings.isFinishing());
		// Very low is stored as -2 under talking_sensibility, and OK closes the screen.
		assertEquals(-2, settings.getSharedPreferences("talking_prefs", Context.MODE_PRIVATE).getInt("talking_sensibility", 0));

		// A new screen reads the stored value back and checks the matching button.
		SettingsActivity reopened = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertTrue(((RadioButton) reopened.findViewById(R.id.radioSensibilityVeryLow)).isChecked());

		// Very low sensitivity asks 6000 more of the voice before the talk job records it
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// PlayingData is initialised and parsed before the view is built.
		PlayingData.init(host, com.gi.playingteddybear.R.raw.plist, new TouchZoneFactory(), 0);
		PlayingData.parseConfig();
		TalkAsyncTask talk = new TalkAsyncTask(new BasicView(host, PlayingConstants.ANIM_LOADING, 12), null, 8000, 16000);
		// onPreExecute is not public, so it is called by reflection. The threshold is then read
		// from a private field.
		Method onPreExecute = TalkAsyncTask.class.getDeclaredMethod("onPreExecute");
		onPreExecute.setAccessible(true);
		onPreExecute.invoke(talk);
		Field threshold = TalkAsyncTask.class.getDeclaredField("minAutoRecordAmplitude");
		threshold.setAccessible(true);
		// 8000 is passed to the task, and with -2 stored the threshold comes out as 14000.
		assertEquals(14000L, threshold.get(talk));
	}
}
