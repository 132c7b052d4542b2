/*
 * Declares the calls RummyGame makes to the platform; AndroidLauncher and DesktopLauncher each
 * implement it and pass themselves to RummyGame's constructor.
 */
package com.renreto.rummy.util;

import com.renreto.rummy.RummyGame;

/**
 * The platform bridge RummyGame calls: each start (phone, desktop) hands in its own.
 */
public interface GameListener
{
	void onPause();

	/** The remove-ads buttons. */
	void onResume();

	void onScreenChange(Class clazz);

	void setMusicMuted(boolean muted);

	/** Shares the game. */
	void shareGame();

	/** Shows an interstitial ad. */
	void showInterstitialAd();

	void showToast(String text);

	/** Shows a video ad: true a rewarded one, false an interstitial; the result goes to billingResult. */
	void showVideoAd(boolean rewarded, BillingResult billingResult);

	/**
	 * The implementations call purchaseCallback only on success, and the desktop one never calls
	 * it.
	 */
	void purchase(String sku, RummyGame.PurchaseCallback purchaseCallback);

	/** The feedback dialog's "No". */
	void onBackPressed();

	/** True while a banner shows over that screen. */
	boolean isBannerShown(Class clazz);

	/**
	 * Reports on the same placement that showVideoAd would use for the same rewarded value.
	 */
	boolean isAdReady(boolean rewarded);

	void logEvent(String event, boolean timed);

	/** Preloads the rewarded video. */
	void preloadRewardedVideo();
}
