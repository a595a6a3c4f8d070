package com.gi.playingteddybear;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Properties;

/**
 * Starts the program under Robolectric as a user would: the launcher (.Main), the splash with its
 * permission requests, then the bear's screen. Writes target/splash.png and target/playing.png and
 * prints the views shown. Run: mvn -B -q test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class StartProgram {

	@Test
	public void start() throws Exception {
		// The trap keeps an exit called by the app from ending this run.
		StartChain.ExitTrap exits = new StartChain.ExitTrap();
		System.setSecurityManager(exits);
		try {
			StartChain.newDevice();
			Splash splash = StartChain.launch();
			// This lets the splash's pending work, such as its dialogs, run before the screenshot.
			StartChain.idle(1000);
			// The build directory: where the build put the resource apk.
			Properties build = new Properties();
			// The test config on the classpath names the resource apk. If the file is missing,
			// load is given null and throws.
			build.load(StartProgram.class.getResourceAsStream("/com/android/tools/test_config.properties"));
			File target = new File(build.getProperty("android_resource_apk")).getParentFile();
			StartChain.writeWindowPng(splash, new File(target, "splash.png"));
			// A dialog must be showing over the splash, or this line throws.
			System.out.println("== Splash: " + target + "/splash.png, dialog over it: " + ShadowDialog.getLatestDialog().getClass().getSimpleName() + "\n"
					+ StartChain.visibleViews(splash));

			ActivityController<Playing> controller = StartChain.openPlaying(splash);
			Playing playing = controller.get();
			StartChain.waitForMenus(playing);
			StartChain.idle(1500);
			StartChain.writeWindowPng(playing, new File(target, "playing.png"));
			System.out.println("== Playing (bear: " + playing.getCharacter().getCurrentAnimation() + "): " + target + "/playing.png\n"
					+ StartChain.visibleViews(playing));
			controller.pause().stop();
		} finally {
			// This runs in finally so the security manager is cleared even when a step fails.
			System.setSecurityManager(null);
		}
	}
}
