/*
 * Loads a config with the local reminder turned on through a short-lived local HTTP server, opens
 * the main screen from Splash, and checks the alarm it schedules. The test then fires that alarm
 * and checks that the resulting notification opens Splash. The ExitTrap is installed as the
 * security manager before the test and removed after it.
 */
package com.gi.playingteddybear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import com.gi.playinglibrary.core.manager.ConfigManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDrawingSurfaceView.class)
public class LocalReminderTest {

	/**
	 * Installed as the process security manager before the test and removed after it.
	 */
	private final StartChain.ExitTrap exits = new StartChain.ExitTrap();

	@Before
	public void trapExit() {
		System.setSecurityManager(exits);
	}

	@After
	public void releaseExit() {
		// Removed so that later tests run without this security manager.
		System.setSecurityManager(null);
	}

	// With the config's reminder on, the main screen sets the alarm; when it fires, the
	// notification it posts opens Splash.
	@Test
	public void theMainScreenSetsTheReminderWhoseNotificationOpensSplash() throws Exception {
		// Port 0 picks a free port, which the config URL reads back from getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The reminder is active with a delay of 3 days.
		byte[] config = "{\"localNotification\":{\"active\":true,\"days\":3}}".getBytes(StandardCharsets.UTF_8);
		server.createContext("/config", exchange -> {
			exchange.sendResponseHeaders(200, config.length);
			exchange.getResponseBody().write(config);
			exchange.close();
		});
		server.start();
		try {
			ConfigManager.sharedConfigManager().loadConfig("http://127.0.0.1:" + server.getAddress().getPort() + "/config");
		} finally {
			server.stop(0);
		}

		StartChain.openPlaying(StartChain.launch());

		Application app = RuntimeEnvironment.getApplication();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertNotNull(alarm);
		// Three days is 259,200,000 ms; subtracting one minute (60,000 ms) allows for the time
		// that passed between scheduling and this check.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3) - TimeUnit.MINUTES.toMillis(1));

		// Sending the alarm's PendingIntent delivers it, and idling the main looper runs the work
		// that posts the notification.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();

		Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertNotNull(notification);
		// The notification's content intent targets Splash, so tapping it starts the app from its
		// first screen.
		assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
