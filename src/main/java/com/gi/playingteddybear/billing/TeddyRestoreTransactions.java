/*
 * Fits the teddy app into the library's restore-transactions flow. It supplies Playing as the main
 * activity class, a PlayingBillingService for billing and the restore string resource id. Restored
 * purchases are passed to handlePurchase.
 */
package com.gi.playingteddybear.billing;

import com.gi.androidmarket.billing.BillingPurchase;
import com.gi.androidmarket.billing.exceptions.BillingException;
import com.gi.androidmarket.billing.market.BillingService;
import com.gi.playinglibrary.PlayingBaseActivity;
import com.gi.playinglibrary.billing.PlayingBillingService;
import com.gi.playinglibrary.billing.PlayingRestoreTransactions;
import com.gi.playingteddybear.Playing;
import com.gi.playingteddybear.resources.TeddyResources;

public class TeddyRestoreTransactions extends PlayingRestoreTransactions {
	
	@Override
	protected Class<? extends PlayingBaseActivity> getMainActivityClass() {
		return Playing.class;
	}
	
    @Override
	protected BillingService createBillingService() {
    	// A new service instance is created on each call rather than cached.
    	return new PlayingBillingService();
    }
	
	@Override
	protected void handlePurchase(String productId, int command, BillingPurchase billingPurchase)
			throws BillingException {
	}
	
	@Override
	protected Integer getRestoreResId() {
		return TeddyResources.restoreResId;
	}
}
