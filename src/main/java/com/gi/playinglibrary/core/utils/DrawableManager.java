package com.gi.playinglibrary.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Caches decoded drawables by URL in memory and maps each URL to a downloaded file path in the
 * "CachedFC" preferences. The map is a plain HashMap, and fetchDrawableOnThread reads it on the
 * caller thread while worker threads write it.
 */
public class DrawableManager {

	public static final String PREFS_FC = "CachedFC";

	private Map<String, Drawable> drawableMap;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;
	private List<String> list;
	/**
	 * Static and overwritten by every initLoad call, so bmpOptionsFactory uses the density of
	 * whichever Resources was measured last, not necessarily the one passed with the current
	 * request.
	 */
	private static int inDensity;

	public DrawableManager(Context context) {
		this.context = context;
		// Download threads put into the map while the UI thread reads it.
		drawableMap = Collections.synchronizedMap(new HashMap<String, Drawable>());
		prefs = context.getSharedPreferences(PREFS_FC, Context.MODE_PRIVATE);
		// Entries are only put on this editor and never committed or applied in the shown code, so
		// the URL-to-path mapping is not persisted by it.
		editor = prefs.edit();
	}

	/**
	 * Looks up a drawable resource by its name in the context's own package. Returns null for a
	 * null name or context, or when getIdentifier yields 0 because no such resource exists.
	 */
	public static Drawable getDrawableFromResourcesByName(Context context,
			String name) {
		Drawable result = null;
		if (name != null && context != null) {
			Resources res = context.getResources();
			int id = res.getIdentifier(name, "drawable",
					context.getPackageName());
			if (id > 0) {
				result = res.getDrawable(id);
			}
		}
		return result;
	}

	/**
	 * Looks first in the memory map, then in the path stored in preferences, and downloads only
	 * when no path is stored. A drawable read from a stored path is not added to the map. Returns
	 * null when the stored file is gone or the download fails with an IOException.
	 */
	public Drawable fetchDrawable(String urlString) {
		Drawable drawable = null;
		if (drawableMap.containsKey(urlString)) {
			drawable = drawableMap.get(urlString);
		} else {
			String cachedPath = prefs.getString(urlString, "");

			if (cachedPath == null || cachedPath.equals("")) {

				try {
					// The last segment after "/" becomes the file name, so two URLs ending in the
					// same name share one file under "/.fc".
					String[] tmp = urlString.split("/");
					String name = tmp[tmp.length - 1];
					// 86400000 ms is 24 h: a file on disk older than a day is downloaded again.
					final String path = FilesDownloader.downloadFile(
							context,
							urlString,
							Environment.getExternalStorageDirectory()
									+ "/.fc", name, 86400000l)
							.getAbsolutePath();
					editor.putString(urlString, path);
					drawable = Drawable.createFromPath(path);
					if (drawable != null) {
						drawableMap.put(urlString, drawable);
					}
				} catch (MalformedURLException ex) {
					Log.e(getClass().getSimpleName(), "fetchDrawable failed",
							ex);
				} catch (IOException ex) {
					Log.e(getClass().getSimpleName(), "fetchDrawable failed",
							ex);
				}
			} else {
				File file = new File(cachedPath);
				if (file.exists()) {
					drawable = Drawable.createFromPath(cachedPath);
				} else {
					drawable = null;
				}
			}

		}
		return drawable;
	}

	/**
	 * On a cache hit the view is set synchronously. Otherwise fetchDrawable runs on a new thread
	 * and the result, possibly null, is posted back through a Handler.
	 */
	public void fetchDrawableOnThread(final String urlString,
			final ImageView imageView) {
		if (drawableMap.containsKey(urlString)) {
			imageView.setImageDrawable(drawableMap.get(urlString));
		} else {

			// The Handler binds to the looper of the calling thread, so this method must be called
			// from a thread with a Looper (normally the UI thread) for setImageDrawable to run
			// there.
			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message message) {
					imageView.setImageDrawable((Drawable) message.obj);
				}
			};

			Thread thread = new Thread() {
				@Override
				public void run() {
					Drawable drawable = fetchDrawable(urlString);
					Message message = handler.obtainMessage(1, drawable);
					handler.sendMessage(message);
				}
			};
			thread.start();
		}
	}

	private InputStream fetch(String urlString) throws MalformedURLException,
			IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		HttpGet request = new HttpGet(urlString);
		HttpResponse response = httpClient.execute(request);
		return response.getEntity().getContent();
	}

	/**
	 * Te mantien La relacion de aspecto del objeto ubicado en el viewport.
	 * Retorna el alto y ancho del objeto con aspect ratio para ser usado en el
	 * scaledBitmap
	 * 
	 * @param viewPortWidth
	 *            ancho del cuadro - viewPort
	 * @param viewPortHeight
	 *            alto del cuadro - viewPort
	 * @param objectWidth
	 *            ancho del objeto a mostrar
	 * @param objectHeight
	 *            alto del objeto a mostrar
	 * @return ancho y alto con aspect ratio aplicado
	 */
	public static int[] mantenerAspectRatio(float viewPortWidth,
			float viewPortHeight, float objectWidth, float objectHeight) {

		int width = 0;
		int height = 0;

		float widthRatio = objectWidth / viewPortWidth;
		float heightRatio = objectHeight / viewPortHeight;
		float ratioWidthHeight = objectWidth / objectHeight;
		float ratioHeightWidth = objectHeight / objectWidth;

		// When either side overflows, the side with the larger overflow is pinned to the viewport.
		// When both fit, the image is enlarged until one side touches the viewport.
		if ((heightRatio > 1) || (widthRatio > 1)) {
			if (heightRatio < widthRatio) {
				width = Math.round(viewPortWidth);
				// Height is truncated while width is rounded, so results can be one pixel short.
				height = (int) (viewPortWidth * ratioHeightWidth);
			} else {
				height = (int) viewPortHeight;
				width = (int) (viewPortHeight * ratioWidthHeight);
			}
		} else {
			if (heightRatio > widthRatio) {
				height = (int) viewPortHeight;
				width = (int) (viewPortHeight * ratioWidthHeight);
			} else {
				width = Math.round(viewPortWidth);
				height = (int) (viewPortWidth * ratioHeightWidth);
			}
		}

		int[] widthheight = { Math.round(width), Math.round(height) };
		return widthheight;
	}

	/**
	 * Te mantien centrado el objeto con la relacion de aspecto incluida para el
	 * largo y el ancho
	 * 
	 * @param viewPortWidth
	 *            Ancho del view
	 * @param viewPortHeight
	 *            Alto del view
	 * @param objectWidthAspect
	 *            Ancho del objeto con aspect radio incluido
	 * @param objectHeightAspect
	 *            Alto del objeto con aspect radio incluido
	 * @return la ubicacion x,y donde se debe mostrar el objeto para que este se
	 *         vea centrado en el viewPort
	 */
	public static int[] centerXY(int viewPortWidth, int viewPortHeight,
			int objectWidthAspect, int objectHeightAspect) {

		int[] widthheight = { objectWidthAspect, objectHeightAspect };
		int x = (viewPortWidth - widthheight[0]) / 2;
		int y = (viewPortHeight - widthheight[1]) / 2;

		int[] xy = { x, y };
		return xy;
	}

	/**
	 * This is a two-pass decode: a bounds-only decode picks inSampleSize, and then a full decode
	 * with that sample size is scaled exactly to the requested size, or to an aspect-kept size.
	 */
	public static Bitmap loadScaledBitmapFromPath(Resources res,
			final String path, int reqWidth, int reqHeight, boolean filter,
			boolean keepAspectRatio) {
		int inSampleSize = loadAndShrinkBitmapFromPath(res, path, reqWidth,
				reqHeight);
		BitmapFactory.Options bmpFactoryOptions = bmpOptionsFactory(inSampleSize);
		Bitmap scaled = createScaleBitmap(path, bmpFactoryOptions, reqWidth,
				reqHeight, filter, keepAspectRatio);

		return scaled;
	}

	public static int loadAndShrinkBitmapFromResource(Resources res,
			int resourceId, int reqWidth, int reqHeight) {
		// Decode dimensions (the bitmap is not loaded here) and store
		// initLoad
		BitmapFactory.Options bmpFactoryOptions = initLoad(res);
		BitmapFactory.decodeResource(res, resourceId, bmpFactoryOptions);
		// Condition for change inSampleSize
		return inSampleSize(bmpFactoryOptions, reqWidth, reqHeight);
	}

	public static int loadAndShrinkBitmapFromPath(Resources res,
			final String path, int reqWidth, int reqHeight) {
		// Decode dimensions (the bitmap is not loaded here) and store
		// initLoad
		BitmapFactory.Options bmpFactoryOptions = initLoad(res);

		try {
			BitmapFactory.decodeFile(path, bmpFactoryOptions);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Condition for change inSampleSize
		return inSampleSize(bmpFactoryOptions, reqWidth, reqHeight);
	}

	private static BitmapFactory.Options initLoad(Resources res) {
		inDensity = res.getDisplayMetrics().densityDpi;
		// Storage initial conditions of Bitmap in the object BitmapFactory
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		bmpFactoryOptions.inJustDecodeBounds = true;
		return bmpFactoryOptions;
	}

	/**
	 * Sets and returns inSampleSize as the larger of ceil(out/req) per side. Example: 1000x500
	 * requested at 300x300 gives ceil(3.33)=4 and ceil(1.67)=2, so the result is 4. A zero req
	 * gives Infinity, which the int cast clamps to Integer.MAX_VALUE. If decoding failed, outWidth
	 * and outHeight stay 0 and the result is 1.
	 */
	public static int inSampleSize(BitmapFactory.Options bmpFactoryOptions,
			int reqWidth, int reqHeight) {
		int heightRatio;
		int widthRatio;
		if (bmpFactoryOptions != null) {
			widthRatio = (int) Math.ceil((bmpFactoryOptions.outWidth)
					/ (float) reqWidth);
			heightRatio = (int) Math.ceil((bmpFactoryOptions.outHeight)
					/ (float) reqHeight);

			// If either of the ratios is greater than 1, one of the sides of
			// the image is greater than the requested size
			if (heightRatio > 1 || widthRatio > 1) {
				if (heightRatio > widthRatio) {
					// Height ratio is larger, scale according to it
					bmpFactoryOptions.inSampleSize = heightRatio;
				} else {
					// Width ratio is larger, scale according to it
					bmpFactoryOptions.inSampleSize = widthRatio;
				}
			} else {
				bmpFactoryOptions.inSampleSize = 1;
			}
			return bmpFactoryOptions.inSampleSize;
		}
		return 1;
	}

	/**
	 * Sets inDensity equal to inTargetDensity, so inScaled causes no density scaling. Only
	 * inSampleSize shrinks the image.
	 */
	public static BitmapFactory.Options bmpOptionsFactory(int inSampleSize) {
		BitmapFactory.Options bmpOptions = new BitmapFactory.Options();
		bmpOptions.inSampleSize = inSampleSize;
		bmpOptions.inTargetDensity = inDensity;
		bmpOptions.inDensity = inDensity;
		bmpOptions.inScaled = true;
		return bmpOptions;
	}

	/**
	 * Decodes the file and then resizes it exactly to reqWidth x reqHeight, or to the
	 * mantenerAspectRatio size when keepAspectRatio is set. Returns null if decoding fails.
	 */
	public static Bitmap createScaleBitmap(final String path,
			BitmapFactory.Options bmpOptions, int reqWidth, int reqHeight,
			boolean filter, boolean keepAspectRatio) {
		Bitmap scaled = null;
		Bitmap bitmapTMP = BitmapFactory.decodeFile(path, bmpOptions);
		if (bitmapTMP != null) {
			if (keepAspectRatio) {
				int[] widthheight = DrawableManager.mantenerAspectRatio(
						reqWidth, reqHeight, bitmapTMP.getWidth(),
						bitmapTMP.getHeight());
				reqWidth = widthheight[0];
				reqHeight = widthheight[1];
			}
			scaled = Bitmap.createScaledBitmap(bitmapTMP, reqWidth, reqHeight,
					filter);
			// createScaledBitmap may return the same instance
			if (scaled != bitmapTMP) {
				bitmapTMP.recycle();
			}
		}
		return scaled;
	}

	public static void saveAndShareDrawable(final String title,
			final String subject, final String text,
			final String photoPathOnDevice, final View viewToSaveAndShare)
			throws IOException {
		// The drawing cache bitmap belongs to the view, which draws with it again, so it is not
		// recycled after sharing. The view's context must be an Activity or the cast throws
		// ClassCastException.
		viewToSaveAndShare.setDrawingCacheEnabled(true);
		Bitmap bitmapToShare = viewToSaveAndShare.getDrawingCache();

		saveAndShareBitmap(title, subject, text, photoPathOnDevice,
				bitmapToShare, (Activity) viewToSaveAndShare.getContext(), false);
	}

	/**
	 * Writes the bitmap as JPEG at quality 90 to the path and then shares it. A null path does
	 * nothing at all, including no recycling. If compress or close throws, the stream is not
	 * closed.
	 */
	public static void saveAndShareBitmap(final String title,
			final String subject, final String text,
			final String photoPathOnDevice, Bitmap bitmapToShare,
			Activity activity, boolean recycleBitmap) throws IOException {
		if (photoPathOnDevice != null) {

			FileOutputStream out = new FileOutputStream(photoPathOnDevice);

			bitmapToShare.compress(Bitmap.CompressFormat.JPEG, 90, out);

			out.close();

			SocialShare.share(activity, title, subject, text, "image/jpg",
					photoPathOnDevice, true, false, -1);

			if (recycleBitmap) {
				bitmapToShare.recycle();
			}
		}
	}

	/**
	 * Crea una NinePatchDrawable a partir del path pasado
	 * 
	 * @param photoPathOnDevice
	 *            ubicacion del NinePatchDrawable
	 * @return NinePatchDrawable creado a partir del path pasado
	 */
	public static NinePatchDrawable createNineDrawable(String photoPathOnDevice) {
		NinePatchDrawable nine = null;
		boolean result = false;

		if (photoPathOnDevice == null) {
			Log.e("DrawableManger", "NinePatchDrawable Path = "
					+ photoPathOnDevice);
		} else {
			File file = new File(photoPathOnDevice);

			if (file.exists()) {
				try {
					Bitmap bmp = BitmapFactory.decodeFile(photoPathOnDevice);
					// getNinePatchChunk returns a chunk only for compiled nine-patch images. A
					// plain PNG yields null, isNinePatchChunk returns false, and the method
					// returns null. A failed decode leaves bmp null, and the resulting NPE is
					// caught below.
					byte[] chunk = bmp.getNinePatchChunk();
					result = NinePatch.isNinePatchChunk(chunk);

					if (!result) {
						Log.d("DrawableManager", "No es nine compilado");
					} else {
						nine = new NinePatchDrawable(bmp, chunk, new Rect(),
								null);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return nine;
	}

	/**
	 * Te retorna true o false si el archivo esta OOD (OUT of Date)
	 * 
	 * @param intervalInMiliSeconds
	 *            cantidad de datos que debiera ser valida la image
	 * @param dateLastMod
	 *            dateLastMod fecha de modificacion del archivo
	 * @return true el archivo ya debe ser reemplazado - false es valido el
	 *         archivo
	 */
	public static boolean isTooOld(Long intervalInMiliSeconds,
			Date dateLastMod) {
		Calendar calendarLastCalled = new GregorianCalendar();
		calendarLastCalled.setTime(dateLastMod);

		Calendar calendarNow;
		calendarNow = new GregorianCalendar();
		calendarNow.add(Calendar.MILLISECOND,
				(int) (intervalInMiliSeconds * -1));

		if (calendarNow.after(calendarLastCalled)) {
			return true;
		}

		return false;
	}

	/**
	 * calculate an inSampleSize for use in a BitmapFactory.Options
	 * 
	 * @param options
	 *            BitmapFactory.Options
	 * @param reqWidth
	 *            Required width of new sample
	 * @param reqHeight
	 *            Required height of new sample
	 * @return inSampleSize to use, for high quality make the value power of 2
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of requested height and width to the raw height
			// and width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			// Choose the largest ratio as inSampleSize value
			inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	/**
	 * Decode a bitmap given path and sampled down size of loaded bitmap
	 * 
	 * @param path
	 *            path of the image file
	 * @param reqWidth
	 *            requested width
	 * @param reqHeight
	 *            requested hight
	 * @return an scaled bitmap
	 */
	public static Bitmap decodeSampledBitmapFromPath(String path, int reqWidth,
			int reqHeight) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// First decode with inJustDecodeBounds=true to check dimensions
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth,
				reqHeight);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);

	}

}
