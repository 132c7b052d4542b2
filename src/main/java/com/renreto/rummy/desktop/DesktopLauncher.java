/*
 * Runs RummyGame in a 1280x720 LWJGL3 window at 60 frames per second, with an instance of this
 * class as the game's GameListener. Platform features that are absent here either do nothing or
 * show a toast through FontSetup, which appears only where FontSetup.draw is called. Video ads
 * report their result at once, purchases never reach their callback, and logEvent writes to the
 * libGDX log.
 */
package com.renreto.rummy.desktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.util.BillingResult;
import com.renreto.rummy.util.FontSetup;
import com.renreto.rummy.util.GameListener;

/**
 * The desktop start: the game in a 1280x720 window. Its platform bridge shows toasts through
 * FontSetup and answers every purchase unpaid; its ads are a plain stand-in that is always ready
 * and completes each video at once, with its reward.
 */
public class DesktopLauncher implements GameListener
{
	public static void main(final String[] args){
		new Lwjgl3Application(new RummyGame(new DesktopLauncher()), config());
	}

	public static Lwjgl3ApplicationConfiguration config(){
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Rummy");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		return config;
	}

	public void onPause(){
	}

	public void onResume(){
		showToast("No ads to remove on desktop.");
	}

	public void onScreenChange(final Class clazz){
	}

	public void setMusicMuted(final boolean muted){
	}

	public void shareGame(){
		showToast("Sharing is not available on desktop.");
	}

	public void showInterstitialAd(){
	}

	public void showToast(final String text){
		FontSetup.make(text, 2000L).show();
	}

	public void showVideoAd(final boolean rewarded, final BillingResult billingResult){
		// Calls back synchronously before returning and passes rewarded straight through, so the
		// caller gets its reward inside its own showVideoAd call.
		if (billingResult != null){
			billingResult.onResult(rewarded);
		}
	}

	public void purchase(final String sku, final RummyGame.PurchaseCallback purchaseCallback){
		// purchaseCallback is never called, so no purchase ever succeeds here.
		showToast("In-App Billing support not available.");
	}

	public void onBackPressed(){
	}

	public boolean isBannerShown(final Class clazz){
		return false;
	}

	public boolean isAdReady(final boolean rewarded){
		return true;
	}

	public void logEvent(final String event, final boolean timed){
		Gdx.app.log("event", event);
	}

	public void preloadRewardedVideo(){
	}
}
