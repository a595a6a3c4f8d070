/*
 * Drives the program's launch under Robolectric through StartChain's helpers, with the drawing
 * surface view shadowed. The tests cover four paths: the first launch installing the expansion
 * file, BACK on the storage explanation, the rate dialog after repeated launches, and BACK on the
 * bear's screen. Each test starts from StartChain.newDevice() and runs with exits as the JVM
 * security manager. Its status field stays null until the program calls System.exit and holds 0
 * after the final BACK.
 */
package com.gi.playingteddybear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.gi.playinglibrary.core.cacheo.PlayingData;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.views.RateAppDialog;
import com.gi.playinglibrary.core.views.UnzipDialog;
import com.gi.playingteddybear.view.OsoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class StartChainTest {

	private final StartChain.ExitTrap exits = new StartChain.ExitTrap();

	@Before
	public void newDevice() throws Exception {
		StartChain.newDevice();
		System.setSecurityManager(exits);
	}

	@After
	public void releaseExit() {
		// Cleared after every test so the trap cannot outlive this class in the shared JVM.
		System.setSecurityManager(null);
	}

	// The first launch installs the raw zip as the expansion file and opens the bear's screen.
	@Test
	public void launchInstallsZipAndShowsTheBearWithItsMenus() throws Exception {
		Splash splash = StartChain.launch();
		// The first launch shows the unzip dialog over the splash before the bear's screen is
		// opened.
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnzipDialog);
		ActivityController<Playing> controller = StartChain.openPlaying(splash);
		Playing playing = controller.get();
		StartChain.waitForMenus(playing);

		File obb = new File(PlayingData.getApkExtensionFilePath(playing));
		// The test takes available() on the raw stream as the zip's full size, so equal sizes show
		// the whole zip reached the expansion-file path.
		try (InputStream raw = playing.getResources().openRawResource(R.raw.maincomgiplayingteddybear)) {
			assertEquals(raw.available(), obb.length());
		}
		assertTrue(((FrameLayout) playing.findViewById(R.id.frameLayoutPlayer)).getChildAt(0) instanceof OsoView);
		// isShown is true only if the view and every ancestor are visible, so each of these seven
		// menu buttons must be on screen.
		for (int id : new int[] { R.id.btGuitarra, R.id.btTrompeta, R.id.btBateria, R.id.btBaile, R.id.btECard, R.id.btGame, R.id.imageButtonFC }) {
			assertTrue(playing.findViewById(id).isShown());
		}
		assertNull(exits.status);
		// The chain stops short of destroy; in the BACK test, the exit is trapped during these
		// lifecycle calls.
		controller.pause().stop();
	}

	// BACK on the storage explanation closes the splash, as refusing the permission does.
	@Test
	public void backOnTheStorageExplanationClosesTheSplash() {
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		// The splash is built from the intent Main started, as a real launch would be.
		Splash splash = Robolectric.buildActivity(Splash.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The newest dialog is the splash's storage explanation.
		ShadowDialog.getLatestDialog().onBackPressed();
		StartChain.idle(10);
		assertTrue(splash.isFinishing());
	}

	// Launches after the install count up to the rate dialog; "No" turns it off and goes on.
	@Test
	public void rateDialogShowsOnceTheLaunchesReachItsLimit() {
		// Two launches after the install, each run on to the next screen, stay under the rate
		// dialog's limit.
		StartChain.nextScreen(StartChain.launch());
		StartChain.nextScreen(StartChain.launch());
		assertFalse(ShadowDialog.getLatestDialog() instanceof RateAppDialog);

		// The third launch reaches the limit.
		Splash third = StartChain.launch();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate instanceof RateAppDialog && rate.isShowing());
		rate.findViewById(R.id.dialog_rate_zone_no).performClick();
		assertEquals(Playing.class.getName(), StartChain.nextScreen(third).getComponent().getClassName());
		// The flag defaults to true when absent, so false shows that "No" stored it.
		assertFalse(third.getSharedPreferences("rate_app_dialog_prefs", Context.MODE_PRIVATE).getBoolean("dialog_enabled", true));
	}

	// BACK on the main screen deletes the temporary files, keeps the .json ones, and ends the program.
	@Test
	public void backEndsTheProgramAndDeletesTemporaryFiles() throws Exception {
		ActivityController<Playing> controller = StartChain.openPlaying(StartChain.launch());
		Playing playing = controller.get();
		StartChain.waitForMenus(playing);
		// Both files are empty; one sits under the recording path and one is a .json under the
		// base storage path.
		File voice = new File(PlayingConstants.PATH_RECORD_SOUND + "left.wav");
		File json = new File(PlayingConstants.BASE_EXTERNAL_STORAGE_PATH + "cache.json");
		new FileOutputStream(voice).close();
		new FileOutputStream(json).close();

		// A single ACTION_DOWN of BACK is enough to start the shutdown.
		playing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartChain.idle(50);
		assertTrue(playing.isFinishing());
		assertFalse(voice.exists());
		assertTrue(json.exists());
		// The trapped exit surfaces as a SecurityException from these lifecycle calls.
		try {
			controller.pause().stop().destroy();
		} catch (SecurityException e) {
			// System.exit, trapped
		}
		// Boxed because status is an Integer; 0 is the exit code of a normal end.
		assertEquals(Integer.valueOf(0), exits.status);
	}
}
