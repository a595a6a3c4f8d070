package com.gi.inapplibrary.amazon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import com.amazon.inapp.purchasing.Item;
import com.amazon.inapp.purchasing.Offset;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse;
import com.amazon.inapp.purchasing.PurchaseUpdatesResponse.PurchaseUpdatesRequestStatus;
import com.amazon.inapp.purchasing.PurchasingManager;
import com.amazon.inapp.purchasing.Receipt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AmazonRestoringTransactionsTest {

	private static final String SKU = "teddy.full";

	/**
	 * The purchase-UI hooks are no-ops. Each purchase the screen passes on is recorded as "sku
	 * token".
	 */
	public static class Restore extends AmazonRestoringTransactions {
		final List<String> used = new ArrayList<String>();
		boolean jumped;

		@Override
		protected void jump() {
			jumped = true;
		}

		@Override
		protected void usePurchaseItemInformation(String purchaseToken, String sku, int serviceId) {
			used.add(sku + " " + purchaseToken);
		}

		@Override
		public boolean isBuyButtonEnabled() {
			return false;
		}

		@Override
		public void setBuyView(View buyView) {
		}

		@Override
		public void doInAppPurchase(String productId, String productType, String makeMessage) {
		}

		@Override
		public void confirmPurchase(Integer idInt, String purchaseToken) {
		}
	}

	@Before
	public void runBackgroundWorkInline() {
		// AsyncTask bodies then run on the calling thread, so a single main-looper idle completes
		// the whole restore.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	/** Starts the restore screen; the stand-in answers its purchase-updates request with updates, if given. */
	private static Restore restore(PurchaseUpdatesResponse updates) {
		// The answer has to be queued before setup, because the screen sends its request while
		// starting.
		if (updates != null) PurchasingManager.answerNextPurchaseUpdates(updates);
		Restore restore = Robolectric.buildActivity(Restore.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return restore;
	}

	private static PurchaseUpdatesResponse updatesWithReceipt(PurchaseUpdatesRequestStatus status) {
		Receipt receipt = new Receipt(SKU, Item.ItemType.ENTITLED, null, "token-1");
		// An entitled receipt with token-1 and an empty string set. The offset is after-1 and the
		// last argument is false.
		return new PurchaseUpdatesResponse("updates-1", PurchasingManager.USER_ID, status,
				Collections.singleton(receipt), Collections.<String>emptySet(), Offset.fromString("after-1"), false);
	}

	private static boolean owned(Restore restore) {
		// Ownership is kept in preferences named by the user id, with one boolean per SKU.
		return restore.getSharedPreferences(PurchasingManager.USER_ID, Context.MODE_PRIVATE).getBoolean(SKU, false);
	}

	@Test
	public void theObserverGetsTheUserIdAndAReceiptMarksTheSkuOwned() {
		Restore restore = restore(updatesWithReceipt(PurchaseUpdatesRequestStatus.SUCCESSFUL));

		assertEquals(PurchasingManager.USER_ID, restore.getCurrentUser());
		assertTrue(owned(restore));
		assertEquals(Collections.singletonList(SKU + " token-1"), restore.used);
		// The response's offset is stored under OFFSET in the same per-user preferences.
		assertEquals("after-1", restore.getSharedPreferences(PurchasingManager.USER_ID, Context.MODE_PRIVATE)
				.getString(AmazonBillingObserver.OFFSET, null));
		assertTrue(restore.jumped && restore.isFinishing());
	}

	@Test
	public void aFailedResponseLeavesTheSkuUnowned() {
		// The response carries the receipt but reports FAILED, so the receipt must be ignored.
		Restore restore = restore(updatesWithReceipt(PurchaseUpdatesRequestStatus.FAILED));

		assertFalse(owned(restore));
		assertTrue(restore.used.isEmpty());
		assertTrue(restore.jumped && restore.isFinishing());
	}

	@Test
	public void withTheStandInsDefaultsNothingIsOwned() {
		Restore restore = restore(null);

		assertEquals(PurchasingManager.USER_ID, restore.getCurrentUser());
		assertFalse(owned(restore));
		assertTrue(restore.used.isEmpty());
		assertTrue(restore.jumped);
	}
}
