// Stand-in for Google Play Billing (no store here): answers every purchase unpaid, unless a test calls setPaid(true).
package com.android.billingclient.api;

import android.app.Activity;

public class BillingClient
{
	private static boolean paid;

	public static void setPaid(boolean b){
		paid = b;
	}

	/**
	 * Unless setPaid(true) is called, the listener is never called; the real billing client always
	 * reports a result.
	 */
	public static void launchBillingFlow(Activity activity, String sku, PurchaseListener listener){
		if (paid){
			listener.onPurchased(sku);
		}
	}

	public interface PurchaseListener
	{
		void onPurchased(String sku);
	}
}
