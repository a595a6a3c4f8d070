/*
 * Shows a translucent full-screen dialog that lists related apps from FriendCollectionManager
 * data, loaded by an AsyncTask started in the constructor. When the task finishes, it fills the
 * ListView through FriendCollectionListAdapter, reads this app's interstitial percentage from its
 * own entry, swaps the panel background and hides the progress bar. Each row is styled from the
 * app's featured flag, install state, status and free flag. Clicks launch an installed app, open a
 * market or video URL, or close the dialog. Closing comes from the close image, the back key or a
 * tap on this app's own row; it slides the panel away, clears the manager's showed flag and may
 * show a cached interstitial.
 */
package com.gi.playinglibrary.core.friendcollection;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gi.adslibrary.AdsLibBinding;
import com.gi.playinglibrary.PlayingActivity;
import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.friendcollection.FriendCollectionManager.FCDataType;
import com.gi.playinglibrary.core.manager.InterstitialFlagManager;
import com.gi.playinglibrary.core.remoteconfig.data.FCApp;
import com.gi.playinglibrary.core.remoteconfig.data.FCData;
import com.gi.playinglibrary.core.utils.DrawableManager;
import com.gi.playinglibrary.core.views.BasicView;
import com.gi.playinglibrary.core.views.NoConectionDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FriendCollectionDialog extends Dialog {

	private static final String TAG = FriendCollectionDialog.class.getSimpleName();

	/**
	 * Character that plays its "Idle" animation once the close animation ends; a null value is
	 * allowed and simply skipped.
	 */
	private BasicView character;
	private boolean enabled;
	/**
	 * Package name of the running app, set in onPostExecute and compared with each FCApp to find
	 * this app's own entry.
	 */
	private String appActual;
	/**
	 * Kept so that the background task and closeActions can read the constructor's context;
	 * closeActions also needs it to be an Activity before it shows ads.
	 */
	private Context context;
	// Para mostrar las imagenes 
	private DrawableManager manager = null;
	/**
	 * Chance out of 100 that closing shows an interstitial, parsed from this app's own entry. It
	 * stays null when no entry matches or the value is empty, and null turns the interstitial off.
	 */
	private Integer percentage;
	/**
	 * Result of the latest draw in closeActions, overwritten on every close.
	 */
	private boolean intersitialShowed = false; 

	/**
	 * The layout given by layoutId must hold imgCerrar, since its click listener is set without a
	 * null check. The task's onPostExecute also looks up listViewApps,
	 * LinearLayoutFriendCollection, imgLogo and progressBarFc in it.
	 */
	public FriendCollectionDialog (Context context, int layoutId, final BasicView character, boolean showTalkingToys, boolean showSecondTab, String iabKey) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		this.context = context;
		setContentView(layoutId);
		this.character = character;

		FriendCollectionManager.getInstance().setShowed(false);

		// The field initializer has already run, so manager is still null here and each dialog
		// gets its own DrawableManager.
		if (manager == null) {
			manager = new DrawableManager(context);
		}

		// Started after setContentView so that onPostExecute can find the list, panel and progress
		// bar views. The constructor returns before any data arrives, and AsyncTask.execute must
		// be called on the UI thread.
		new FriendCollectionAsyncTask().execute();

		final ImageView imgCerrar = (ImageView) findViewById(R.id.imgCerrar);
		imgCerrar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeActions();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The base back handling runs first; closeActions then starts the slide-out and the ad
		// draw.
		super.onBackPressed();
		closeActions();
	}


	/**
	 * Overrides Dialog.show so that any exception it throws is printed instead of propagated,
	 * leaving the dialog unshown.
	 */
	public void show () {
		try {
			super.show();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void changeData(final FCDataType fcDataType) {
		// A null type does nothing. Any exception while fetching the data or filling the list is
		// printed, and the list keeps what it showed before.
		if (fcDataType != null) {
			try {
				final List<FCApp> apps = FriendCollectionManager.getInstance().getData(context).getApps(fcDataType);
				// -1 is passed as the text view id because getView inflates and fills its own
				// rows.
				final FriendCollectionListAdapter adapter = new FriendCollectionListAdapter(getContext(), -1, apps);

				final ListView list = (ListView) findViewById(R.id.listViewApps);
				list.setVisibility(View.VISIBLE);
				list.setAdapter(adapter);
				list.requestFocus();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Habilita la animacion cerrar
	 */
	private void closeActions () {

		// A fresh Random draws 0 to 99 on each close. With percentage 30, the flag is set on draws
		// 0 through 30. A null percentage always clears it.
		Random rndm = new Random();

		if(percentage == null){
			intersitialShowed = false;
		}else{
			if (rndm.nextInt(100) <= percentage){
				intersitialShowed = true;
			}else{
				intersitialShowed = false;
			} 
		}

		// Every close slides the panel down by its own height over 500 ms; the dialog is dismissed
		// only when the animation ends. The interstitial below runs only when the draw passes.
		final Animation animation = new TranslateAnimation (Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration (500);
		animation.setInterpolator (getContext(), android.R.anim.accelerate_decelerate_interpolator);
		animation.setAnimationListener (new Animation.AnimationListener() {

			@Override
			public void onAnimationStart (Animation animation) { }

			@Override
			public void onAnimationRepeat (Animation animation) { }

			@Override
			public void onAnimationEnd (Animation animation) {
				// Clearing the flag and dismissing inside onAnimationEnd keeps the panel on screen
				// until the slide has finished.
				FriendCollectionManager.getInstance().setShowed(false);
				dismiss();

				if (character != null) { character.playAnimation("Idle"); }
			}
		});

		// The animation runs on the inner panel view, and this view must exist in the layout.
		LinearLayout layout = (LinearLayout) findViewById (R.id.LinearLayoutFriendCollection);
		layout.startAnimation (animation);

		// Also cleared right away, so the manager sees the dialog as closed before the animation
		// ends.
		FriendCollectionManager.getInstance().setShowed(false);

		// When PlayingActivity.desbloqueada is true, ads are skipped whatever the draw gave.
		if (!PlayingActivity.desbloqueada) {
			// Ads run only when the draw passes, the app is locked, the global flag allows ads,
			// the context is an Activity, and the package name contains neither "pato" nor "pocoyo".
			if (intersitialShowed && InterstitialFlagManager.canshowAds && context instanceof Activity && !context.getPackageName().contains ("pato") && !context.getPackageName().contains("pocoyo")) {
				
				// The Activity cast is guarded by the instanceof check above. The showing is
				// followed by a cache call for the next interstitial and a report to
				// InterstitialFlagManager.
				AdsLibBinding.showCachedInterstitial((Activity)context);
				AdsLibBinding.cacheInterstitial((Activity) context);
				InterstitialFlagManager.AdInterstitialShowed ();
			}
		}
	}

	/**
	 * Offers to open marketUrl with an ACTION_VIEW intent; the row listener uses it when launching
	 * an installed app fails. The cancel button has no listener, so it only closes the alert.
	 */
	public void showUpdateDialog (final String marketUrl) {
		final Context context = getContext();

		final AlertDialog.Builder builder = new AlertDialog.Builder (context);

		builder.setTitle (R.string.fc2_update_dialog_title);
		builder.setMessage (R.string.fc2_update_dialog_message);
		builder.setPositiveButton(R.string.fc2_update_dialog_ok, new DialogInterface.OnClickListener() {

			public void onClick (DialogInterface dialog, int which) {
				final Intent intent = new Intent (Intent.ACTION_VIEW,  Uri.parse(marketUrl));
				context.startActivity (intent);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton (R.string.fc2_update_dialog_cancel, null);
		builder.setCancelable (true);

		final AlertDialog dialog = builder.create();

		dialog.show();
	}

	/**
	 * Cambio de  imagen para diferenciar entre Talking Toys o Apps
	 * @param defaultDataId Id del tipo de datos FCDataType.Apps/FCDataType.TalkingToys
	 * @param layout Loyout general
	 */
	private void changeBackground (final FCDataType defaultDataId, final LinearLayout layout) {

		// Only the Apps type changes anything: the panel gets the toys background and logo. Any
		// other type, or a null argument, leaves the layout as inflated. The layout must contain
		// imgLogo when the type is Apps.
		if ((defaultDataId != null) && (layout != null)) {
			final ImageView logo = ((ImageView)layout.findViewById(R.id.imgLogo));

			if (defaultDataId.equals(FCDataType.Apps)) {
				layout.setBackgroundResource(R.drawable.fc_rounded_background_toys);
				logo.setImageResource(R.drawable.fc_logo_toys);
			}
		}
	}

	/**
	 * Asynctask para obtener los datos de los flavours dentro de de thread secundario
	 */
	public class FriendCollectionAsyncTask extends AsyncTask<Void, Void, FCData> {

		FCDataType defaultDataId;
		List<FCApp> appList;
		FriendCollectionListAdapter adapter;
		/**
		 * Kept on the task as well as being returned to onPostExecute.
		 */
		FCData friendData;
		NoConectionDialog noConectionDialog;

		@Override
		protected FCData doInBackground(Void... params) {
			// Runs off the UI thread. A null result makes onPostExecute do nothing, so the
			// progress bar stays visible and the list stays empty.
			friendData = FriendCollectionManager.getInstance().getData(context);

			return friendData;
		}

		@Override

		protected void onPostExecute(FCData data) {
			if (data != null) {

				// The category shown first comes from the manager rather than from the data
				// object.
				defaultDataId = FriendCollectionManager.getInstance().getDefaultDataId();
				// The apps are copied into a new list, so the adapter's backing list is separate
				// from the one held by the data.
				appList = new ArrayList<FCApp>();
				appList.addAll(data.getApps(defaultDataId));
				adapter = new FriendCollectionListAdapter(getContext(), -1, appList);

				final ListView list = (ListView) findViewById(R.id.listViewApps);
				final Context context = getContext();

				list.setAdapter(adapter);
				list.requestLayout();
				appActual = context.getPackageName();

				// Only the first entry whose package matches this app is read. A percentage string
				// of "30" becomes 30. An empty or null string leaves percentage unchanged, and a
				// non-numeric string makes Integer.valueOf throw NumberFormatException.
				for (FCApp st :appList) {

					if (appActual.equals(st.getPackageName()) ){
						String pc = st.getIntersitialPercentage();
						if(pc != null && !pc.isEmpty())
							percentage = Integer.valueOf(pc);
						break;
					}

				}

				// The background is chosen from the manager's default type again; the progress bar
				// is hidden only after that.
				final FCDataType defaultDataId = FriendCollectionManager.getInstance().getDefaultDataId();
				final LinearLayout layout = (LinearLayout) findViewById (R.id.LinearLayoutFriendCollection);
				changeBackground (defaultDataId, layout);

				((ProgressBar)findViewById(R.id.progressBarFc)).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Adapter para la lista de aplicaciones: recicla las Views para crear nuevas filas 
	 *
	 */
	public class FriendCollectionListAdapter extends ArrayAdapter <FCApp> {


		/**
		 * Initialised each time an adapter is built, so every changeData call loads the font file
		 * again through getFontFromRes.
		 */
		Typeface face = getFontFromRes(R.raw.fc_font);

		/**
		 * Constructor
		 * @param context Activity dentro de la que se usa el adapter
		 * @param textViewResourceId No se usa en todo caso usar -1
		 * @param objects Elementos que se insertaran dentro de las filas
		 */
		public FriendCollectionListAdapter (final Context context, final int textViewResourceId, final List<FCApp> objects) {
			super (context, textViewResourceId, objects);
		}

		/**
		 * @param position Position de la fila dentro de la lista
		 * @param convertView View que se creo previamente 
		 * @param parent Parent de la vista
		 * @return La fila configurada
		 */
		@Override
		public View getView (final int position, final View convertView, final ViewGroup parent) {
			// Each fc3_row holds both a featured and a normal variant. The matching one is shown
			// and the other hidden, so a recycled row can switch between them.
			final FCApp app = getItem(position);
			final boolean featured = app.isFeatured(); 
			// The variant's view id doubles as the tag key under which that variant's wrapper is
			// stored.
			final int currentTag = (featured) ? R.id.rowFeatured : R.id.rowNormal;
			View row = convertView;
			FriendCollectionWrapper wrapper = null;

			if (row == null) {
				final LayoutInflater inflater = getLayoutInflater();
				row = inflater.inflate(R.layout.fc3_row, parent, false);
			}

			// Asignamos el Wrapper si es necesario
			if (row.getTag(currentTag) == null) {
				// A recycled row may already carry a wrapper for one variant but not the other, so
				// a wrapper is created the first time each variant is used on that row.
				wrapper = new FriendCollectionWrapper (row.findViewById ((featured) ? R.id.rowFeatured : R.id.rowNormal));
				row.setTag(currentTag, wrapper);
			} else {
				wrapper = (FriendCollectionWrapper) row.getTag(currentTag);
			}

			// Configuramos el Item
			final View viewFeatured = row.findViewById(R.id.rowFeatured);
			final View viewNormal = row.findViewById(R.id.rowNormal);

			if (featured) {
				viewFeatured.setVisibility(View.VISIBLE);
				viewNormal.setVisibility(View.GONE);
			} else {
				viewFeatured.setVisibility(View.GONE);
				viewNormal.setVisibility(View.VISIBLE);
			}

			// Each resource helper returns 0 when it has no resource to give, and the checks below
			// treat 0 as "leave as is".
			final int btBackgroundRes = backgroundResource (app);
			final int youtubeResource = youtubeResource (app);
			final int goFreeRate = goFreeResource (app);
			final int textAppearance = getTextAppearance (app);
			final String btText = getButtonText (app); 
			final String talkingName = app.getName();

			// backgroundResource gives 0 only for a non-featured app with a null status; the row
			// then keeps the background it already has.
			if (btBackgroundRes > 0) {
				final LinearLayout layoutRow = (LinearLayout) row.findViewById (currentTag).findViewById (R.id.LinearLayoutRow);
				if (layoutRow != null) { layoutRow.setBackgroundResource (btBackgroundRes); }
			}

			// The logo is loaded by the dialog's shared DrawableManager into this variant's icon
			// view.
			manager.fetchDrawableOnThread (app.getLogo(), wrapper.getAppIcon());

			wrapper.getTextViewTalkingName().setText (talkingName);
			wrapper.getTextViewTalkingName().setTextAppearance (getContext(), textAppearance);
			wrapper.getTextViewTalkingName().setTypeface (face);

			// The badge view follows the featured flag.
			if (app.isFeatured()) {
				wrapper.getAppComingSoonIcon().setVisibility (View.VISIBLE);
			} else {
				wrapper.getAppComingSoonIcon().setVisibility (View.GONE);
			}

			// Text, style, font and background come from the helpers, and a tap on the button
			// behaves like a tap on the row.
			if (goFreeRate > 0) {
				wrapper.getBtAction().setTextAppearance (getContext(), textAppearance);
				wrapper.getBtAction().setTypeface(face);
				wrapper.getBtAction().setText(btText);
				wrapper.getBtAction().setBackgroundResource (goFreeRate);
				wrapper.getBtAction().setOnClickListener(new FriendCollectionListener(app));
			} else {
				wrapper.getBtAction().setBackgroundDrawable(null);
			}

			// The video icon shows only when the video URL is non-empty. INVISIBLE keeps its space
			// in the row, and the listener is cleared so a recycled row cannot open another app's
			// video.
			if (youtubeResource > 0) {
				wrapper.getYoutubeIcon().setVisibility(View.VISIBLE);
				wrapper.getYoutubeIcon().setImageResource(youtubeResource);
				wrapper.getYoutubeIcon().setOnClickListener(new SocialShare(app));
			} else {
				wrapper.getYoutubeIcon().setVisibility(View.INVISIBLE);
				wrapper.getYoutubeIcon().setOnClickListener(null);
			}

			// A tap on the row launches the app, closes the dialog or opens the market, depending
			// on install state and package.
			row.setOnClickListener(new FriendCollectionListener(app));

			return row;
		}

		/*
		 * Resoluciones de las imagenes de cada app, dependiendo del status,  para las gif de adquirir, ir o comprar 
		 */
		private int backgroundResource (FCApp app) {
			// Featured apps always get grey. Otherwise, "published" gives orange when installed
			// and green when not, "not_published" gives blue, any other status gives green, and a
			// null status gives 0.
			int res = 0;

			if (app != null) {
				if (app.isFeatured()) {
					res = R.drawable.fc_cell_grey;
				} else {
					final String status = app.getStatus();

					if (status != null) {
						if (status.equals("published")) {
							if (app.isInstalled (getContext())) {
								res = R.drawable.fc_cell_orange;
							} else {
								res = R.drawable.fc_cell_green;
							}
						} else if (status.equals("not_published")){
							res = R.drawable.fc_cell_blue;
						} else {
							res =  R.drawable.fc_cell_green;
						}
					}
				}
			}

			return  res;
		}

		/**
		 * Resoluciones de las imagenes de cada app, dependiendo del status,  para las gif del video de YouTube
		 */
		private int youtubeResource (final FCApp app) {
			// A null or empty video URL gives 0, which hides the video icon.
			int res = 0;
			final String videoUrl = app.getUrlVideo();

			if (videoUrl != null && videoUrl.length() > 0) {
				res = R.drawable.fc_bt_youtube;
			}

			return res;
		}

		/**
		 * Resoluciones de las imagenes de cada app, dependiendo del status,  para las gif de los botones de ir, comprar o adquirir
		 */
		private int goFreeResource (final FCApp app) {
			// Install state is checked before status here, so an installed "not_published" app
			// gets orange. getStatus must be non-null for an uninstalled, non-featured app,
			// because equals is called on it.
			final int res;

			if (app.isFeatured()) {
				res = R.drawable.fc_bt_grey;
			} else {
				if (app.isInstalled (getContext())) {
					res = R.drawable.fc_bt_orange;
				} else {

					if(app.getStatus().equals("not_published")){
						res = R.drawable.fc_bt_blue;
					}else{
						res = R.drawable.fc_bt_green;
					}
				}
			}

			return res;
		}

		/**
		 * Textos de las imagenes de cada app, dependiendo del status,  para las gif de los botones de ir, comprar o adquirir
		 */
		private String getButtonText (final FCApp app) {
			// Install state is checked first, so an installed featured app reads "GO". A featured
			// or "not_published" app reads "GET". A published app reads "FREE" only when getFree
			// is exactly "true", so getFree must be non-null on that path.
			final String res;

			if (app.isInstalled (getContext())) {
				res = "GO";
			} else {
				if (app.isFeatured()) {
					res = "GET";
				} else {
					if(app.getStatus().equals("not_published")){
						res = "GET";
					}else{
						if(app.getFree().equals("true")){
							res = "FREE";
						}else{
							res = "GET";
						}
					}
				}
			}

			return res;
		}

		private int getTextAppearance (FCApp app) {
			// Featured is checked before install state here, unlike getButtonText. An installed
			// featured app therefore gets FCFeaturedText while its button reads "GO".
			final int res;

			if (app.isFeatured()) {
				res = R.style.FCFeaturedText;
			} else {
				if (app.isInstalled (getContext())) {
					res = R.style.FCInstalledText;
				} else {
					if(app.getStatus().equals("not_published")){
						res = R.style.FCUnpublishedText;
					}else{
						if(app.getFree().equals("true")){
							res = R.style.FCUninstaledFreeText;
						}else{
							res = R.style.FCUninstalledProText;
						}
					}
				}
			}

			return res;
		}
	}


	/**
	 * Recicler de las filas de las apps
	 *
	 */
	public class FriendCollectionWrapper {

		/**
		 * Root of one row variant. Each getter below looks up its child view under it once and
		 * returns the cached view afterwards.
		 */
		private View base = null;
		private ImageView imgAppIcon = null;
		private ImageView imgComingSoon = null;
		private ImageView imgShareVideo = null;
		private Button btAction = null;
		private TextView txtTalkingName = null;

		public FriendCollectionWrapper (final View base) {
			this.base = base;
		}

		public ImageView getAppIcon() {

			if (imgAppIcon == null) {
				imgAppIcon = (ImageView) base.findViewById(R.id.imgAppIcon);
			}

			return imgAppIcon;
		}

		public ImageView getAppComingSoonIcon() {

			if (imgComingSoon == null) {
				imgComingSoon = (ImageView) base.findViewById(R.id.imgNew);
			}

			return imgComingSoon;
		}

		public ImageView getYoutubeIcon() {

			if (imgShareVideo == null) {
				imgShareVideo = (ImageView) base.findViewById(R.id.btVideo);
			}

			return imgShareVideo;
		}

		public Button getBtAction() {

			if (btAction == null) {
				btAction = (Button) base.findViewById(R.id.btAction);
			}

			return btAction;
		}

		public TextView getTextViewTalkingName() {

			if (txtTalkingName == null) {
				txtTalkingName = (TextView) base.findViewById(R.id.txtAppName);
			}

			return txtTalkingName;
		}
	}

	/**
	 * Listener para al shared del trailer del juego
	 *
	 */
	public class SocialShare implements View.OnClickListener {
		private FCApp app;

		/**
		 * Contructor
		 * @param app App para obtener la informacion
		 */
		public SocialShare (final FCApp app) {
			this.app = app;
		}

		/**
		 * Click listener
		 */
		@Override
		public void onClick (final View v) {
			final Context context = getContext();

			// A null app or an empty URL does nothing; otherwise the video URL goes to whichever
			// activity handles ACTION_VIEW.
			if (app != null) {
				final String videoUrl =  app.getUrlVideo();

				if (videoUrl != null && videoUrl.length() > 0) {
					final Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (videoUrl));
					context.startActivity (intent);
				}
			}
		}
	}

	/**
	 * Listener para el click en la fila de la app en caso de abrir la app, market o directamente compromar
	 *
	 */
	public class FriendCollectionListener implements View.OnClickListener {

		private FCApp app;

		/**
		 * Contructor
		 * @param app App para obtener la informacion
		 */
		public FriendCollectionListener (final FCApp app) {
			this.app = app;
		}

		/**
		 * Click lsiteners
		 */
		@Override
		public void onClick (final View v) {
			final Context context = getContext();

			// Installed apps other than this one are launched by explicit component, and this
			// app's own row closes the dialog. An app that is not installed opens its market URL,
			// and a null app does nothing.
			if (app != null && app.isInstalled (context)) {
				final String appPackage = app.getPackageName();
				final String thisPackage = context.getPackageName();

				if (!appPackage.equals(thisPackage)) { // Para verificar que no estamos en la actual aplicación
					String appActivity = app.getActivityName();
					// Without an activity name, the class defaults to the package plus ".Main", so
					// package a.b gives a.b.Main.
					if (appActivity  == null || appActivity.length() == 0) { appActivity = appPackage + ".Main"; }

					final Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.setComponent(new ComponentName(appPackage, appActivity));

					try {
						context.startActivity(intent);
						// Once the other app has started, this process exits with status 1, so
						// nothing after this line runs.
						System.exit(1);
					} catch (final Exception e) {
						// If the component cannot be started, the user is offered the app's market
						// page instead.
						e.printStackTrace();
						showUpdateDialog (app.getUrlMarket());
					}
				} else {
					closeActions();
				}
			} else {
				if (app != null) {
					final String marketUrl =  app.getUrlMarket();

					// Without a market URL, the tap on an app that is not installed does nothing.
					if (marketUrl != null && marketUrl.length() > 0) {
						final Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (marketUrl));
						context.startActivity (intent);
					}
				}
			}
		}
	}

	/**
	 * Lisener para abrir los URL del canal de YouTube y Facebook
	 *
	 */
	public class FacebookListener implements View.OnClickListener {

		private String facebookUrl;

		/**
		 * Contructor
		 * @param facebookUrl url de la aplicacion a abrir
		 */
		public FacebookListener (String facebookUrl) {
			this.facebookUrl = facebookUrl;
		}

		/**
		 * Click lsiteners
		 */
		@Override
		public void onClick (final View v) {
			final Context context = getContext();

			// A null or empty URL makes the click do nothing.
			if (facebookUrl != null && facebookUrl.length() > 0) {
				final Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse (facebookUrl));
				context.startActivity (intent);
			}
		}
	}

	public class TalkingToysListener extends FriendCollectionTabListener {

		/**
		 * Gives the FriendCollectionTabListener base the same logo, background and Apps type that
		 * changeBackground applies.
		 */
		public TalkingToysListener(FriendCollectionDialog dialog, ViewGroup container, ImageView logo) {
			super (dialog, container, logo);
		}

		@Override
		protected int getLogoResourceId() {
			return R.drawable.fc_logo_toys;
		}

		@Override
		protected int getBackgroundResourceId() {
			return R.drawable.fc_rounded_background_toys;
		}

		@Override
		protected FCDataType getDataId() {
			return FCDataType.Apps;
		}
	}

	/*
	 * Obtenemos el la fuente a usar para los textos
	 * @param resource del archivo raw con la fuente
	 * @return Type face con la fuente
	 */
	private Typeface getFontFromRes (final int resource) {
		// The raw resource is copied to a cache file, loaded with Typeface.createFromFile and the
		// file is then deleted. An IOException returns null, and the adapter then sets a null
		// typeface.
		InputStream is = null;

		try {
			is = getContext().getResources().openRawResource(resource);
		} catch (final Resources.NotFoundException e) {
			Log.e(TAG, "Could not find font in resources!");
		}

		// Every call writes to the same tmp.raw path in the cache directory, overwriting any
		// earlier copy.
		String outPath = getContext().getCacheDir() + "/tmp.raw";
		Typeface tf = null;

		try {
			// The buffer is sized by available(), and the loop copies chunks until read returns 0
			// or -1.
			final byte[] buffer = new byte[is.available()];
			final BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(outPath));

			int l = 0;

			while((l = is.read(buffer)) > 0) {
				bos.write(buffer, 0, l);
			}

			bos.close();

			tf = Typeface.createFromFile(outPath);

			// clean up
			new File(outPath).delete();
		} catch (IOException e) {
			Log.e(TAG, "Error reading in font!");
			return null;
		}

		// Reached only when no IOException was thrown while copying and loading.
		Log.d(TAG, "Successfully loaded font.");

		return tf;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
