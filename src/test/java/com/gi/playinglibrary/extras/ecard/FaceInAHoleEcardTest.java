/*
 * Drives a concrete FaceInAHoleEcard through its two photo sources and the share step under
 * Robolectric. A gallery pick is answered with a PNG served from a registered content URI. A
 * camera capture is answered with a bitmap in the result's "data" extra. Each check then looks at
 * the first child of FrameLayoutEcard. The share step is checked through the chooser's wrapped
 * ACTION_SEND intent and the card file written at PlayingConstants.PATH_ECARD.
 */
package com.gi.playinglibrary.extras.ecard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.gi.playinglibrary.R;
import com.gi.playinglibrary.core.constants.PlayingConstants;
import com.gi.playinglibrary.core.utils.imageview.TouchImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FaceInAHoleEcardTest {

	/**
	 * Supplies the market link and the share text resource, and both of them appear in the
	 * expected share text.
	 */
	public static class Card extends FaceInAHoleEcard {
		@Override
		protected String getMarketAppUrl() {
			return "market://details?id=com.gi.playingteddybear";
		}

		@Override
		protected int getTextToShareResId() {
			return R.string.ecard_faceinahole_share;
		}
	}

	@Test
	public void aPickedPhotoGoesUnderTheCardAndTheCardIsShared() {
		// Initialised first, because the share assertion reads the card file from
		// PlayingConstants.PATH_ECARD.
		PlayingConstants.init(RuntimeEnvironment.getApplication(), "Playing", "", "");
		Bundle extras = new Bundle();
		// With this flag set under "playing_extras", the expected share text ends with the market
		// link.
		extras.putBoolean("Market_reference_enabled", true);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), Card.class).putExtra("playing_extras", extras);
		Card card = Robolectric.buildActivity(Card.class, start).setup().get();

		card.findViewById(R.id.gallery).performClick();
		// The pick request is kept so that its result can be delivered back to the same request.
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 60x80 PNG is encoded so that the content resolver returns bytes that decode to an
		// image.
		Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/1");
		// The supplier builds a new stream on each call, so the photo can be opened more than
		// once.
		shadowOf(card.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));

		FrameLayout ecard = card.findViewById(R.id.FrameLayoutEcard);
		assertTrue(ecard.getChildAt(0) instanceof TouchImageView);
		assertNotNull(((ImageView) ecard.getChildAt(0)).getDrawable());
		assertEquals(View.GONE, card.findViewById(R.id.FrameLayoutDialogPhotos).getVisibility());

		card.findViewById(R.id.imageButtonSendCard).performClick();
		// The started activity carries the send intent in EXTRA_INTENT, as a chooser intent does.
		Intent share = shadowOf(card).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The text joins the card's share string with a download line that ends in the value of
		// getMarketAppUrl.
		assertEquals("Look at my photo card!Download it in Google Play\n market://details?id=com.gi.playingteddybear", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertTrue(new File(PlayingConstants.PATH_ECARD).length() > 0);
		assertEquals(View.VISIBLE, card.findViewById(R.id.imageButtonSendCard).getVisibility());
	}

	@Test
	public void theCameraChoiceOfTakeImagePutsItsPhotoOnTheCard() {
		// Started without the extras bundle, unlike the gallery test.
		Card card = Robolectric.buildActivity(Card.class).setup().get();
		TakeImage.take(card);
		ShadowDialog.getLatestDialog().findViewById(R.id.takephoto).performClick();
		ShadowActivity.IntentForResult capture = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

		Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
		// The bitmap comes back in the "data" extra, where ACTION_IMAGE_CAPTURE puts its thumbnail
		// when no output URI is given.
		shadowOf(card).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		ImageView shown = (ImageView) ((FrameLayout) card.findViewById(R.id.FrameLayoutEcard)).getChildAt(0);
		assertEquals(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
	}
}
