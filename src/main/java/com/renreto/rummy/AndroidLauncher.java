/*
 * Starts RummyGame on Android with this Activity as its GameListener, and passes the game's calls
 * on to Unity ads, billing, sharing, toasts and the app's preferences. The "IS_ADS_REMOVED" flag
 * in the "secure" preferences is the shared state: a completed "remove_ads" purchase sets it, and
 * isAdsRemoved reads it to skip interstitials and to turn banners off. onScreenChange stores the
 * class that isBannerShown compares with.
 */
package com.renreto.rummy;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.ads.MobileAds;
import com.renreto.rummy.util.BillingResult;
import com.renreto.rummy.util.GameListener;
import com.unity3d.ads.UnityAds;

/**
 * The phone start: runs RummyGame and answers its platform calls.
 */
public class AndroidLauncher extends AndroidApplication implements GameListener
{
	private static final String REWARDED = "rewardedVideo";
	private static final String INTERSTITIAL = "video";
	/**
	 * Null until onScreenChange runs, so isBannerShown gives false before then.
	 */
	private Class screen;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		initialize(new RummyGame(this), config);
	}

	@Override
	public void onPause(){
		super.onPause();
	}

	/**
	 * Android calls it on the main thread when the Activity resumes; the game calls it from its
	 * own thread for the remove-ads button.
	 */
	@Override
	public void onResume(){
		// The calling thread decides what this call means: on the main thread it is the lifecycle
		// resume, and on any other thread it is the game's remove-ads button, which starts a
		// purchase and skips super.onResume.
		if (MainThreadChecker.isOnMainThread()){
			super.onResume();
			return;
		}
		purchase("remove_ads", new RummyGame.PurchaseCallback() {
			@Override
			public void onSuccess(String sku){
				// Set only on success; isAdsRemoved reads the same file and key, so every later
				// check sees the ads as removed.
				getSharedPreferences("secure", MODE_PRIVATE).edit().putBoolean("IS_ADS_REMOVED", true).apply();
			}
		});
	}

	public void onScreenChange(Class clazz){
		this.screen = clazz;
	}

	public void setMusicMuted(boolean muted){
		MobileAds.setAppMuted(muted);
	}

	public void shareGame(){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name));
		startActivity(Intent.createChooser(intent, "Share"));
	}

	public void showInterstitialAd(){
		if (!isAdsRemoved()){
			showVideoAd(false, null);
		}
	}

	public void showToast(final String text){
		if (MainThreadChecker.isOnMainThread()){
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
		else{
			// Off the main thread the call is posted to the UI thread and runs this method again,
			// which then takes the first branch.
			runOnUiThread(new Runnable() {
				@Override
				public void run(){
					showToast(text);
				}
			});
		}
	}

	public void showVideoAd(final boolean rewarded, final BillingResult billingResult){
		// The listener reports rewarded && completed, so an interstitial always yields false; a
		// null billingResult drops the outcome.
		UnityAds.show(this, rewarded ? REWARDED : INTERSTITIAL, new UnityAds.ShowListener() {
			@Override
			public void onShowComplete(String placementId, boolean completed){
				if (billingResult != null){
					billingResult.onResult(rewarded && completed);
				}
			}
		});
	}

	public void purchase(String sku, final RummyGame.PurchaseCallback purchaseCallback){
		BillingClient.launchBillingFlow(this, sku, new BillingClient.PurchaseListener() {
			@Override
			public void onPurchased(String sku){
				purchaseCallback.onSuccess(sku);
			}
		});
	}

	/**
	 * The game catches the back key itself, so only the feedback dialog's "No" comes here; it
	 * just closes that dialog, and the Activity stays open.
	 */
	@Override
	public void onBackPressed(){
	}

	public boolean isBannerShown(Class clazz){
		return !isAdsRemoved() && clazz == screen;
	}

	public boolean isAdReady(boolean rewarded){
		return UnityAds.isReady(rewarded ? REWARDED : INTERSTITIAL);
	}

	public void logEvent(String event, boolean timed){
		FlurryLogger.logEvent(this, event, timed);
	}

	public void preloadRewardedVideo(){
		UnityAds.load(REWARDED);
	}

	private boolean isAdsRemoved(){
		return getSharedPreferences("secure", MODE_PRIVATE).getBoolean("IS_ADS_REMOVED", false);
	}
}
