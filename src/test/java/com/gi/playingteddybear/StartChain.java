package com.gi.playingteddybear;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dalvik.system.CloseGuard;

import com.gi.playinglibrary.core.views.BasicView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

/**
 * Runs the program's start as a user does, under Robolectric: launcher, splash, permission
 * requests, main screen. Shared by StartProgram and StartChainTest.
 */
final class StartChain {

	/**
	 * Extras of the intent that Activity.requestPermissions starts; Robolectric records that
	 * intent as a started activity for result.
	 */
	private static final String PERMISSION_NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
	private static final String PERMISSION_RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";
	/**
	 * Screens opened since the last launch, so the next launch can stop them.
	 */
	private static final List<Playing> opened = new ArrayList<>();
	private static final List<Splash> splashes = new ArrayList<>();

	/** Records System.exit instead of ending the JVM: the program ends itself that way. */
	static final class ExitTrap extends SecurityManager {
		/**
		 * Null until the program calls System.exit, then the last status it passed.
		 */
		volatile Integer status;

		@Override
		public void checkExit(int status) {
			this.status = status;
			// Throwing refuses the exit; the exception surfaces at the System.exit call, inside
			// whatever was running.
			throw new SecurityException("System.exit(" + status + ")");
		}

		/**
		 * Every other check passes, so installing the trap changes nothing but exit.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkPermission(Permission perm, Object context) {
		}
	}

	/**
	 * The device's storage (/sdcard): one fixed path, as on a device, since the program keeps the
	 * paths it built in statics, which outlive a test in this JVM.
	 */
	private static final Path SDCARD = Paths.get(System.getProperty("java.io.tmpdir"), "teddy-sdcard");

	/** A new device: its storage is empty. */
	static void newDevice() throws IOException {
		if (Files.exists(SDCARD)) {
			try (Stream<Path> files = Files.walk(SDCARD)) {
				// Reverse order deletes each file before its folder. SDCARD itself goes too, and
				// launch recreates it.
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		}
	}

	/** Taps the launcher icon (.Main) and follows it to the Splash it opens. */
	static Splash launch() {
		// Each launch is a new process (the program ends its own with System.exit): the last one's
		// splash and bear stop drawing and listening, and the statics kept across screens start
		// fresh.
		for (Playing playing : opened) {
			if (playing.getCharacter() != null) {
				playing.getCharacter().saveState();
			}
		}
		opened.clear();
		for (Splash splash : splashes) {
			ViewGroup container = splash.findViewById(R.id.SufaceViewSplashContainer);
			for (int i = 0; i < container.getChildCount(); i++) {
				// Assumes every child of the splash container is a SurfaceView that is also its
				// own holder's callback.
				SurfaceView surface = (SurfaceView) container.getChildAt(i);
				((SurfaceHolder.Callback) surface).surfaceDestroyed(surface.getHolder());
			}
		}
		splashes.clear();
		BasicView.loadAnimationShowed = false;
		BasicView.loadingLoops = 0;
		SDCARD.toFile().mkdirs();
		// Set on every launch before Main starts, so the paths the program builds fall under
		// SDCARD.
		ShadowEnvironment.setExternalStorageDirectory(SDCARD);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A device reports no unclosed streams to an app unless asked to (StrictMode).
		CloseGuard.setReporter((message, allocationSite) -> { });
		// The device plays the sound files the program opens (each lasts 100 ms here).
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		Activity main = Robolectric.buildActivity(Main.class).setup().get();
		Intent toSplash = shadowOf(main).getNextStartedActivity();
		assertNotNull("Main opens no activity", toSplash);
		Splash splash = Robolectric.buildActivity(Splash.class, toSplash).setup().get();
		splashes.add(splash);
		// The first time, a dialog explains the storage request: the user says yes, then allows
		// every permission the system asks for.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog && dialog.isShowing()) {
			((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			idle(10);
		}
		ShadowActivity.IntentForResult asked;
		// Repeats while the next request is a permission request, since granting one may lead to
		// another.
		while ((asked = shadowOf(splash).peekNextStartedActivityForResult()) != null && asked.intent.hasExtra(PERMISSION_NAMES)) {
			// Robolectric records a request both as started for result and as started; both are
			// taken so the next peek sees a new request and nextScreen is not handed this one.
			shadowOf(splash).getNextStartedActivityForResult();
			shadowOf(splash).getNextStartedActivity();
			String[] names = asked.intent.getStringArrayExtra(PERMISSION_NAMES);
			shadowOf(splash.getApplication()).grantPermissions(names);
			shadowOf(splash).receiveResult(asked.intent, Activity.RESULT_OK,
					new Intent().putExtra(PERMISSION_NAMES, names).putExtra(PERMISSION_RESULTS, new int[names.length]));
		}
		return splash;
	}

	/** Waits for the splash to open the main screen, then opens it. */
	static ActivityController<Playing> openPlaying(Splash splash) {
		ActivityController<Playing> controller = Robolectric.buildActivity(Playing.class, nextScreen(splash));
		// Recorded before setup, so it is in the list even if setup throws.
		opened.add(controller.get());
		return controller.setup();
	}

	/** Waits for the activity to open the next one, and gives the intent it sent. */
	static Intent nextScreen(Activity activity) {
		return waitFor(() -> shadowOf(activity).getNextStartedActivity(), 30000);
	}

	/** Waits until the bear has loaded and the menus are shown. */
	static void waitForMenus(Playing playing) {
		waitFor(() -> playing.findViewById(R.id.linearLayoutMenuHorizontalArriba).isShown() ? true : null, 30000);
	}

	/** Lets time pass on the main thread (as the device would) until the supplier answers. */
	static <T> T waitFor(Supplier<T> answer, long millis) {
		// The deadline is wall-clock time, not the looper's clock.
		long end = System.currentTimeMillis() + millis;
		T result;
		while ((result = answer.get()) == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			idle(20);
		}
		return result;
	}

	static void idle(long millis) {
		try {
			// The real sleep lets background threads progress, and idleFor moves the main looper's
			// clock by the same amount.
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Writes a PNG of the activity's window: each shown view in its colour or image. */
	static void writeWindowPng(Activity activity, File png) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The decor view must have been laid out: a zero width or height makes BufferedImage
		// throw. The image has no alpha.
		BufferedImage image = new BufferedImage(root.getWidth(), root.getHeight(), BufferedImage.TYPE_INT_RGB);
		paint(image, root);
		png.getParentFile().mkdirs();
		ImageIO.write(image, "png", png);
	}

	private static void paint(BufferedImage image, View view) {
		// Views are painted back to front, children over parents; a view that is not VISIBLE hides
		// its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		int w = view.getWidth(), h = view.getHeight();
		fill(image, at[0], at[1], w, h, view.getBackground());
		if (view instanceof ImageView) {
			fill(image, at[0], at[1], w, h, ((ImageView) view).getDrawable());
		}
		if (view instanceof SurfaceView && Shadow.extract(view) instanceof ShadowDrawingSurfaceView) {
			ShadowDrawingSurfaceView surface = Shadow.extract(view);
			if (surface.framePixels != null) {
				// The frame is placed at the view's window position plus the offset from its
				// matrix.
				fill(image, at[0] + (int) surface.frameRect.left, at[1] + (int) surface.frameRect.top, (int) surface.frameRect.width(),
						(int) surface.frameRect.height(), surface.framePixels, surface.frameWidth, surface.frameHeight);
			}
		}
		if (view instanceof TextView) {
			// Text is not rendered; a text view is marked by grey lines along its top and bottom
			// edges.
			for (int x = 0; x < w; x++) {
				set(image, at[0] + x, at[1], 0x444444);
				set(image, at[0] + x, at[1] + h - 1, 0x444444);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				paint(image, ((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void fill(BufferedImage image, int x0, int y0, int w, int h, Drawable drawable) {
		// Transparent colours are skipped, and drawables other than a colour or a bitmap paint
		// nothing.
		if (drawable instanceof ColorDrawable && ((ColorDrawable) drawable).getAlpha() > 0) {
			fill(image, x0, y0, w, h, new int[] { ((ColorDrawable) drawable).getColor() }, 1, 1);
		} else if (drawable instanceof BitmapDrawable) {
			Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
			int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			fill(image, x0, y0, w, h, pixels, bitmap.getWidth(), bitmap.getHeight());
		}
	}

	private static void fill(BufferedImage image, int x0, int y0, int w, int h, int[] pixels, int pw, int ph) {
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				// Nearest-neighbour scaling. A 1x1 colour fills the whole rect; a 200-wide bitmap
				// into 100 px reads source column 100 for x = 50. A zero w or h skips the loops,
				// so nothing divides by zero.
				int argb = pixels[(y * ph / h) * pw + x * pw / w];
				// Fully transparent pixels leave what lies beneath; any other alpha is written as
				// opaque.
				if ((argb >>> 24) > 0) {
					set(image, x0 + x, y0 + y, argb);
				}
			}
		}
	}

	private static void set(BufferedImage image, int x, int y, int rgb) {
		// Drops points outside the image, since views may extend past the window.
		if (x >= 0 && y >= 0 && x < image.getWidth() && y < image.getHeight()) {
			image.setRGB(x, y, rgb & 0xffffff);
		}
	}

	/** One line per shown view: class, id, place and size, and its text if any. */
	static String visibleViews(Activity activity) {
		StringBuilder out = new StringBuilder();
		list(out, activity.getWindow().getDecorView(), "");
		return out.toString();
	}

	private static void list(StringBuilder out, View view, String indent) {
		// Unlike paint, this uses isShown, which also checks every ancestor.
		if (!view.isShown()) {
			return;
		}
		int[] at = new int[2];
		view.getLocationInWindow(at);
		out.append(indent).append(view.getClass().getSimpleName());
		// Views without an id are listed with none; an id with no resource entry is printed as a
		// number.
		if (view.getId() > 0) {
			try {
				out.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(view.getId());
			}
		}
		out.append(" (").append(at[0]).append(',').append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight()).append(')');
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText()).append('"');
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				list(out, ((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
