package com.gi.androidmarket.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.MarketBillingService;
import com.gi.androidmarket.billing.market.BillingService;
import com.gi.androidmarket.billing.market.Consts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;

@RunWith(RobolectricTestRunner.class)
public class RestoreInAppTransactionsTest {

	private static final String ITEM = "teddy.full";
	/**
	 * Static because Robolectric builds AppBillingService through its no-argument constructor, so
	 * the only way to reach the key made in setUp is through this field.
	 */
	static String publicKey;

	/** The app's billing service: it takes the broadcasts and checks them with the app's key. */
	public static class AppBillingService extends BillingService {
		@Override
		protected String getBase64EncodedPublicKey() {
			return publicKey;
		}
	}

	/**
	 * The restore screen with its hooks turned into flags. A restored item is written to the
	 * "owned" preferences as true only when its quantity is above zero.
	 */
	public static class Restore extends RestoreInAppTransactions {
		boolean restored;
		boolean jumped;

		@Override
		protected BillingService instanceOfBillingService() {
			return new AppBillingService();
		}

		@Override
		protected void markSuccessfulRestoring() {
			restored = true;
		}

		@Override
		protected void usePurchaseItemInformation(String orderId, int quantity, InAppInfo inAppInfo) {
			getSharedPreferences("owned", MODE_PRIVATE).edit().putBoolean(inAppInfo.getItemId(), quantity > 0).commit();
		}

		@Override
		protected void jump() {
			jumped = true;
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private MarketBillingService market;
	private KeyPair keys;

	@Before
	public void putTheMarketStandInOnTheDevice() throws Exception {
		// A fresh RSA pair for each test. Its public half, in Base64 with no line breaks, is the
		// key that signatures are checked against.
		keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		market = new MarketBillingService(app);
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(Consts.MARKET_PACKAGE, "MarketBillingService"), market);
	}

	/** Opens the restore screen; it binds the stand-in, which is asked to restore. */
	private Restore startRestore() {
		Restore restore = Robolectric.buildActivity(Restore.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// The screen must already have asked for a restore. The nonce in that request is the one
		// the later broadcast has to echo.
		assertEquals(Consts.RESTORE_TRANSACTIONS, market.lastRequest.getString(Consts.BILLING_REQUEST_METHOD));
		return restore;
	}

	/** Broadcasts purchase data for ITEM as the Market does, signed by signer. */
	private void sendPurchaseStateChange(long nonce, PrivateKey signer) throws Exception {
		// JSON with one order in purchaseState 0 for ITEM. The signature is SHA1withRSA over its
		// UTF-8 bytes and is sent in Base64 next to the data.
		String data = "{\"nonce\":" + nonce + ",\"orders\":[{\"notificationId\":\"n1\",\"orderId\":\"o1\","
				+ "\"productId\":\"" + ITEM + "\",\"purchaseTime\":1,\"purchaseState\":0}]}";
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initSign(signer);
		signature.update(data.getBytes("UTF-8"));
		app.sendBroadcast(new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED).setPackage(app.getPackageName())
				.putExtra(Consts.INAPP_SIGNED_DATA, data)
				.putExtra(Consts.INAPP_SIGNATURE, Base64.encodeToString(signature.sign(), Base64.NO_WRAP)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the app's billing service for each start the billing receiver made. */
	private void runStartedServices() {
		Intent intent;
		// Each started intent gets the next start id, 1, 2 and so on. The loop ends when no
		// started service is left.
		int startId = 1;
		while ((intent = shadowOf(app).getNextStartedService()) != null)
			Robolectric.buildService(AppBillingService.class, intent).create().startCommand(0, startId++);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean owned() {
		return app.getSharedPreferences("owned", Context.MODE_PRIVATE).getBoolean(ITEM, false);
	}

	@Test
	public void aSignedPurchaseStateChangeReachesTheObserverAndMarksTheItem() throws Exception {
		Restore restore = startRestore();
		// The broadcast is accepted only because it echoes the restore request's nonce and is
		// signed with the app's own key.
		sendPurchaseStateChange(market.lastRequest.getLong(Consts.BILLING_REQUEST_NONCE), keys.getPrivate());
		runStartedServices();

		assertTrue(owned());
		assertTrue(restore.restored);
		assertTrue(restore.jumped && restore.isFinishing());
	}

	@Test
	public void dataWithAnotherSignatureOrAnUnknownNonceMarksNothing() throws Exception {
		Restore restore = startRestore();
		long nonce = market.lastRequest.getLong(Consts.BILLING_REQUEST_NONCE);
		// The first broadcast fails the signature check and the second carries a nonce that was
		// never requested. Neither may mark the item.
		sendPurchaseStateChange(nonce, KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate());
		sendPurchaseStateChange(nonce + 1, keys.getPrivate());
		runStartedServices();

		assertFalse(owned());
		// The screen moves on even though nothing was restored.
		assertTrue(restore.jumped);
	}

	@Test
	public void withTheStandInsDefaultsNothingIsOwned() {
		Restore restore = startRestore();
		runStartedServices();

		assertFalse(owned());
		assertTrue(restore.restored);
		assertTrue(restore.jumped && restore.isFinishing());
	}
}
