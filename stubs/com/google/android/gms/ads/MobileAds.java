// Stand-in for Google Mobile Ads' MobileAds (no registry serves it): initializes at once, shows nothing.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds
{
	public static boolean initialized;
	public static boolean appMuted;

	/**
	 * Calls the listener at once, on the caller's thread; the real SDK calls it back
	 * asynchronously once initialized.
	 */
	public static void initialize(Context context, OnInitializationCompleteListener listener){
		initialized = true;
		listener.onInitializationComplete(new InitializationStatus());
	}

	public static void setAppMuted(boolean muted){
		appMuted = muted;
	}
}
