/*
 * Tests C2DMManager's registration and the teddy app's push receiver and service, with a local
 * HTTP server answering the CRM requests. setUp starts the server and routes plain HTTP through it
 * with the JVM proxy properties. It also fixes the time zone and ANDROID_ID, clears the manager
 * singleton and inits it; tearDown undoes the proxy and stops the server. deliver() broadcasts a
 * push intent, checks that the receiver forwards it to C2DMReceiverTeddy, and runs that service's
 * onHandleIntent directly.
 */
package com.gi.pushlibrary.c2dm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.gi.genericlibrary.system.exception.RegisterCRMException;
import com.gi.playingteddybear.push.C2DMReceiverTeddy;
import com.gi.pushlibrary.C2DMManager;
import com.gi.pushlibrary.Prueba;
import com.gi.pushlibrary.data.C2DMData;
import com.gi.pushlibrary.data.NotificationData;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The CRM server is answered by a local server that the JVM's proxy settings point at; it records
 * each request as "method absolute-url body".
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Written on the server's thread and read by the test, hence the concurrent list.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<>();
	/**
	 * Volatile for the same reason; the error test replaces it before registering.
	 */
	private volatile String registerReply = "{\"success\":\"OK\"}";
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 takes any free port.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body);
			// Only register_download paths get a body; length -1 tells HttpServer no body follows.
			byte[] reply = exchange.getRequestURI().getPath().contains("/register_download/")
					? registerReply.getBytes(StandardCharsets.UTF_8) : new byte[0];
			exchange.sendResponseHeaders(200, reply.length == 0 ? -1 : reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		});
		server.start();
		// Through a proxy the request line carries the absolute URL, which is what gets recorded.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));

		// The zone's index in res/raw/time_zones goes into the registration URL.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		// Cleared by reflection so init runs on a new manager in each test rather than one left by
		// a previous test.
		Field instance = C2DMManager.class.getDeclaredField("c2DMManager");
		instance.setAccessible(true);
		instance.set(null, null);
		// Read back as the device segment of the registration URL.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
		NotificationData data = new NotificationData(app);
		data.setServiceClassQualifiedName(C2DMReceiverTeddy.class.getName());
		data.setMainClassQualifiedName(Prueba.class.getName());
		data.setIcon("ic_launcher");
		data.setTypeNotification(NotificationData.TypeNotification.Notification);
		data.setTypeIntentNotification(NotificationData.TypeIntentNotification.Start_class);
		// "1234" is sent as the REGISTER sender and "7" ends the registration path, as the first
		// test checks.
		C2DMManager.shareC2DMManager().init(app, data, "sender@mail.example", "1234", "7", true);
	}

	@After
	public void tearDown() {
		// Cleared so later tests do not route through a stopped server.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		server.stop(0);
	}

	/**
	 * Broadcasts what the push service would send (it holds the SEND permission the receiver asks
	 * for) and runs the app's push service on what the receiver hands it.
	 */
	private void deliver(Intent intent) {
		shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
		app.sendBroadcast(intent.addCategory(app.getPackageName()));
		// Idling delivers the broadcast, and the receiver then starts the service read below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent toService = shadowOf(app).getNextStartedService();
		assertEquals(C2DMReceiverTeddy.class.getName(), toService.getComponent().getClassName());
		// Called on the built service so its work runs on the test thread before deliver returns.
		Robolectric.buildService(C2DMReceiverTeddy.class, toService).create().get().onHandleIntent(toService);
	}

	@Test
	public void registrationIdReachesTheCrmAndIsStored() {
		C2DMManager.shareC2DMManager().registerInGoogleC2DM(app);
		Intent register = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTER", register.getAction());
		assertEquals("1234", register.getStringExtra("sender"));

		deliver(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "REG-1"));

		C2DMData data = C2DMManager.shareC2DMManager().getC2dmData(app);
		// Exactly one request reached the server: the registration.
		assertEquals(1, requests.size());
		// Europe/Madrid is the 339th zone of res/raw/time_zones.
		assertEquals("POST " + C2DMData.HOST + "/register_download/device-1/339/" + data.getLangIsoCode()
				+ "/7 FIRMWARE=" + data.getFirmware() + "&MODEL=" + data.getModel() + "&REGISTRATION_ID=REG-1&GCM=True&teams=_",
				requests.get(0).replace("%20", " "));
		assertEquals("REG-1", app.getSharedPreferences(C2DMData.NAME_FILE_PREFERENCE, Context.MODE_PRIVATE)
				.getString(C2DMData.REGISTRATION_ID, null));
	}

	@Test
	public void aZoneMissingFromTheTableRegistersAs999() throws Exception {
		// A zone absent from the table gives the code 999.
		TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+5"));
		C2DMManager.shareC2DMManager().init(app, new NotificationData(app), "sender@mail.example", "1234", "7", true);
		assertEquals("999", C2DMManager.shareC2DMManager().getC2dmData(app).getTimeZoneId());
	}

	@Test
	public void anErrorReplyRaisesItsDescriptionAndStoresNothing() {
		// An error reply raises its description, and no registration id is stored.
		registerReply = "{\"errors\":[{\"code\":\"3\",\"description\":\"unknown app\"}]}";
		try {
			C2DMManager.shareC2DMManager().registerInGeneraCRM(app, "REG-2");
			fail();
		} catch (RegisterCRMException e) {
			assertEquals("unknown app", e.getMessage());
		}
		assertEquals(null, app.getSharedPreferences(C2DMData.NAME_FILE_PREFERENCE, Context.MODE_PRIVATE)
				.getString(C2DMData.REGISTRATION_ID, null));
	}

	@Test
	public void eachMessageTypeDoesWhatOnMessageSays() {
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("payload", "Hello").putExtra("title", "Hi");

		deliver(new Intent(receive).putExtra("type_notification", "Notification").putExtra("type_intent", "Start_class")
				.putExtra("section", "songs"));
		// Start_class: the notification opens Prueba with the section extra carried over.
		Intent open = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(Prueba.class.getName(), open.getComponent().getClassName());
		assertEquals("songs", open.getStringExtra("section"));

		deliver(new Intent(receive).putExtra("type_notification", "Notification").putExtra("type_intent", "View_link")
				.putExtra("url", "http://www.example.org/news"));
		// Every notification is searched, so their order is not relied on.
		List<Notification> posted = shadowOf(notifications).getAllNotifications();
		assertEquals(2, posted.size());
		boolean opensUrl = false;
		for (Notification notification : posted) {
			Intent intent = shadowOf(notification.contentIntent).getSavedIntent();
			opensUrl |= Intent.ACTION_VIEW.equals(intent.getAction()) && "http://www.example.org/news".equals(intent.getDataString());
		}
		assertTrue(opensUrl);

		// A Check message posts no notification but issues one GET starting with the checking host
		// and ";check,7".
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("type_notification", "Check").putExtra("check_id", "7"));
		assertEquals(1, requests.size());
		assertTrue(requests.get(0), requests.get(0).startsWith("GET " + C2DMData.HOST_ACTION_CHECKING + ";check,7"));

		// A Dialog message adds neither a notification nor a request.
		deliver(new Intent(receive).putExtra("type_notification", "Dialog"));
		assertEquals(2, shadowOf(notifications).getAllNotifications().size());
		assertEquals(1, requests.size());
	}
}
