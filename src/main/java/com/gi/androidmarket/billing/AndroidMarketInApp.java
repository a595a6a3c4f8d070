package com.gi.androidmarket.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.gi.androidmarket.R;
import com.gi.androidmarket.billing.market.BillingService;

/**
 * Activity base of the Market billing screens: the handler their observers post on, their billing
 * service, and the dialogs they show by id (1: cannot connect, 2: billing not supported, 3: the
 * item type is not supported).
 */
public abstract class AndroidMarketInApp extends Activity implements IInAppBilling {

	protected Handler mHandler;
	protected BillingService mBillingService;

	@Override
	protected Dialog onCreateDialog(int id) {
		int title;
		int message;
		switch (id) {
		case 1:
			title = R.string.cannot_connect_title;
			message = R.string.cannot_connect_message;
			break;
		// Ids 2 and 3 share the same title and message.
		case 2:
		case 3:
			title = R.string.billing_not_supported_title;
			message = R.string.billing_not_supported_message;
			break;
		default:
			// Other ids get no dialog from this class.
			return null;
		}
		// Not cancelable, so the only way out is the button and its listener.
		return new AlertDialog.Builder(this).setTitle(title).setMessage(message).setCancelable(false)
				.setPositiveButton(android.R.string.ok, getOnInAppConnectionFailedOrNotSupportedListerner()).create();
	}

	/**
	 * What the button of those dialogs does besides closing it; null for nothing.
	 */
	protected DialogInterface.OnClickListener getOnInAppConnectionFailedOrNotSupportedListerner() {
		// Subclasses return a listener to act on the button; the dialog closes either way.
		return null;
	}
}
