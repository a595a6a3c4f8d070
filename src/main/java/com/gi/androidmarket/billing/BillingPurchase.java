package com.gi.androidmarket.billing;

/**
 * A purchase handed to a restore screen's handlePurchase. The screen that reads it is not in this
 * build, so it carries nothing yet.
 */
public class BillingPurchase {
}
