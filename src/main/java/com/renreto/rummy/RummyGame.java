/*
 * Runs a libGDX card game's top level: it owns the shared rendering objects, fonts, screens and a
 * tween manager, keeps player settings and progress in a Preferences store, and forwards platform
 * requests to an optional GameListener. create opens the preferences before anything reads them,
 * then shows a loading screen whose daily-bonus flag comes from checkDailyStatus. render advances
 * tweens each frame, draws the current screen, then draws FontSetup output on top. Listener calls
 * are guarded by null checks, with local fallbacks for toasts, purchases and ad readiness, and
 * every preference setter flushes at once.
 */
package com.renreto.rummy;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.renreto.rummy.bot.GameTable;
import com.renreto.rummy.gameplay.BetScreen;
import com.renreto.rummy.gameplay.GameplayScreen;
import com.renreto.rummy.gameplay.LobbyScreen;
import com.renreto.rummy.gameplay.LoadingScreen;
import com.renreto.rummy.gameplay.MenuScreen;
import com.renreto.rummy.gameplay.ResultScreen;
import com.renreto.rummy.ui.SkinDrawables;
import com.renreto.rummy.util.BillingResult;
import com.renreto.rummy.util.ColorSerializer;
import com.renreto.rummy.util.FontSetup;
import com.renreto.rummy.util.GameListener;
import com.renreto.rummy.util.SpriteSerializer;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import java.util.Date;

public class RummyGame extends Game
{
	public BitmapFont titleFont;
	public GameTable gameState;
	public Color whiteColor;
	public Color brownColor;
	public Preferences prefs;
	public ShapeRenderer shapeRenderer;
	public OrthographicCamera camera;
	public SpriteBatch batch;
	public BetScreen betScreen;
	public GameplayScreen gameplayScreen;
	public LobbyScreen lobbyScreen;
	public ResultScreen resultScreen;
	public MenuScreen menuScreen;
	public Skin skin;
	public BitmapFont font1;
	public BitmapFont font2;
	public BitmapFont font3;
	public BitmapFont font4;
	public BitmapFont font5;
	public BitmapFont font6;
	public BitmapFont font7;
	public BitmapFont font8;
	public BitmapFont font9;
	public BitmapFont font10;
	public BitmapFont font11;
	public BitmapFont font12;
	public BitmapFont font13;
	public AssetManager assetManager;
	/**
	 * Drives Sprite and Color tweens; render advances it by the frame delta, so tweens started on
	 * it only move while the game is rendering.
	 */
	public TweenManager actionScheduler;
	/**
	 * May be null; each forwarding method checks it before use.
	 */
	private GameListener callback;

	/**
	 * Only the asset and tween managers exist after construction; prefs and the rendering objects
	 * are made in create, so the preference methods must not run before create.
	 */
	public RummyGame(final GameListener gameListener){
		this.assetManager = new AssetManager();
		this.actionScheduler = new TweenManager();
		Color.valueOf("15b6b1");
		this.callback = gameListener;
	}

	public void notifyPause(){
		if (this.callback!=null){
			this.callback.onPause();
		}
	}

	public void notifyResume(){
		if (this.callback!=null){
			this.callback.onResume();
		}
	}

	public void notifyScreenChange(final Class clazz){
		if (this.callback!=null){
			this.callback.onScreenChange(clazz);
		}
	}

	public void setDailyBonusReceived(boolean dailyBonus){
		prefs.putBoolean("dailyBonusR", dailyBonus);
		prefs.flush();
	}
	public void setAiEnabled(final boolean b){
		prefs.putBoolean("ai", b).flush();
	}

	public void setBotWin(final int b){
		prefs.putInteger("botwin", b).flush();
	}

	public void setDay(final int day){
		prefs.putInteger("day", day);
		prefs.flush();
	}

	public void setFirstInstall(final boolean b){
		prefs.putBoolean("firstInstall", b);
		prefs.flush();
	}
	/**
	 * The listener takes a muted flag rather than an enabled one, so it receives the opposite of
	 * the stored value.
	 */
	public void setMusicStatus(final boolean b){
		prefs.putBoolean("statusM", b);
		prefs.flush();
		if (this.callback != null){
			this.callback.setMusicMuted(!b);
		}
	}
	public void setAvatarNo(final int n){
		prefs.putInteger("dp", n);
		prefs.flush();
	}
	public void setSoundStatus(final boolean b){
		prefs.putBoolean("status", b);
		prefs.flush();
	}
	/**
	 * Values above 3 are stored as 0; create passes 4 after table 3, which restarts the cycle.
	 */
	public void setTableNo(final int n){
		if (n>3){
			prefs.putInteger("tableNo", 0);
			prefs.flush();
		}
		else{
			prefs.putInteger("tableNo",n);
			prefs.flush();
		}
	}
	public void setVibrate(final boolean b){
		prefs.putBoolean("vibrate", b);
		prefs.flush();
	}
	public void setWin(final int b){
		prefs.putInteger("win", b).flush();
	}

	public void shareGame(){
		if (this.callback!=null){
			this.callback.shareGame();
		}
	}

	public void showInterstitialAd(){
		if (this.callback!=null){
			this.callback.showInterstitialAd();
		}
	}

	/**
	 * Without a listener the message goes through FontSetup with a duration argument of 2000.
	 */
	public void showToast(final String s){
		if (this.callback!=null){
			this.callback.showToast(s);
		}
		else{
			FontSetup.make(s,2000L).show();
		}
	}

	public void showVideoAd(final boolean b,final BillingResult billingResult){
		if (this.callback!=null){
			this.callback.showVideoAd(b,billingResult);
		}
	}

	public void setWallet(final long n){
		prefs.putLong("wallet", n);
		prefs.flush();
	}
	public void setName(final String s) {
		prefs.putString("name", s).flush();
	}

	/**
	 * Actions.sequence returns a sequence, which is a ParallelAction subtype, so the actor fades
	 * to half alpha over 0.2 s, returns to full over 0.2 s, and only then runs the runnable, about
	 * 0.4 s in all.
	 */
	public void blinkActor(final Actor actor,final Runnable runnable){
		final ParallelAction run = Actions.sequence(Actions.alpha(0.5f, 0.2f), Actions.alpha(1.0f, 0.2f));
		if (runnable!=null){
			run.addAction(Actions.run(runnable));
		}
		actor.addAction(run);
	}
	/**
	 * Tween types 9 and 5 are handled by the SpriteSerializer registered in create. Both tweens
	 * run together for 0.2 s, and repeatYoyo(1, 0) plays them forward and then back. The callback
	 * is set on the whole timeline, so it fires after about 0.4 s.
	 */
	public void playSpriteFade(Sprite sprite, TweenCallback action) {
		Timeline sequenceComponent = Timeline.createParallel();
		Tween animator1 = Tween.to(sprite, 9, 0.2f);
		animator1.target(0.9f);
		sequenceComponent.push(animator1);
		Tween animator2 = Tween.to(sprite, 5, 0.2f);
		animator2.target(0.5f);
		sequenceComponent.push(animator2);
		sequenceComponent.repeatYoyo(1, 0.0f);
		sequenceComponent.setCallback(action);
		sequenceComponent.start(actionScheduler);
	}

	/**
	 * Same timing as playSpriteFade, but with only the type 9 tween.
	 */
	public void playSpritePulse(Sprite sprite, TweenCallback action) {
		Timeline sequenceComponent = Timeline.createParallel();
		Tween animator1 = Tween.to(sprite, 9, 0.2f);
		animator1.target(0.9f);
		sequenceComponent.push(animator1);
		sequenceComponent.repeatYoyo(1, 0.0f);
		sequenceComponent.setCallback(action);
		sequenceComponent.start(actionScheduler);
	}

	public void create(){
		// Must come first, because shouldCheckDailyStatus, isFirstInstall and getTableNo below all
		// read the preferences.
		this.prefs = Gdx.app.getPreferences("secure");
		this.shapeRenderer = new ShapeRenderer();
		(this.camera = new OrthographicCamera()).setToOrtho(false, 1280f, 720f);
		this.camera.update();
		Gdx.input.setCatchBackKey(true);
		Tween.registerAccessor(Sprite.class, new SpriteSerializer());
		Tween.registerAccessor(Color.class, new ColorSerializer());
		// The daily check runs once here and its result goes to the loading screen; the call also
		// rewrites the stored day and date when the calendar day has changed.
		this.setScreen(new LoadingScreen(this,this.shouldCheckDailyStatus()));
		this.batch = new SpriteBatch();
		Color.valueOf("ffffff");
		this.whiteColor = Color.valueOf("#ffffff");
		this.brownColor = Color.valueOf("7a3200");
		Color.valueOf("3e1c10");
		// On the first launch only, the wallet is seeded with 1000 and the flag is cleared, so
		// later launches keep the saved balance.
		if (this.isFirstInstall()){
			this.setWallet(1000);
			this.setFirstInstall(false);
		}
		// Advances the table on every launch: from the default 0 this gives 1, 2, 3, then 4, which
		// setTableNo turns into 0.
		this.setTableNo(1 + this.getTableNo());
		// Lets a single tween drive up to 10 values.
		Tween.setCombinedAttributesLimit(10);
		if (this.callback != null){
			// Applies the saved music setting to the listener at startup, inverted to a muted flag
			// as in setMusicStatus.
			this.callback.setMusicMuted(!this.isMusicEnabled());
		}
	}
	/**
	 * With a listener, the purchase is handed to it. Without one, desktop builds report success at
	 * once with the same id, while other platforms show a toast and never call back.
	 */
	public void purchaseItem(final String s,final PurchaseCallback purchaseCallback){
		if (this.callback != null){
			this.callback.purchase(s,purchaseCallback);
		}
		else if (purchaseCallback != null){
			if (Gdx.app.getType() == Application.ApplicationType.Desktop){
				purchaseCallback.onSuccess(s);
			}
			else{
				this.showToast("In-App Billing support not available.");
			}
		}
	}
	/**
	 * Each dispose is guarded, so fields that were never assigned are skipped.
	 */
	public void dispose() {

		if(assetManager != null) {
			assetManager.dispose();
		}

		if(skin != null) {
			skin.dispose();
		}

		if(font1 != null) {
			font1.dispose();
		}

		if(font3 != null) {
			font3.dispose();
		}

		if(font4 != null) {
			font4.dispose();
		}

		if(font5 != null) {
			font5.dispose();
		}

		if(font6 != null) {
			font6.dispose();
		}

		if(font7 != null) {
			font7.dispose();
		}

		if(font8 != null) {
			font8.dispose();
		}

		if(font9 != null) {
			font9.dispose();
		}

		if(font10 != null) {
			font10.dispose();
		}

		if(font11 != null) {
			font11.dispose();
		}

		if(font12 != null) {
			font12.dispose();
		}

		if(font13 != null) {
			font13.dispose();
		}

		if (batch != null){
			batch.dispose();
		}
		if (shapeRenderer != null){
			shapeRenderer.dispose();
		}

		com.renreto.rummy.util.DataFiles.disposeAll();

	}
	/**
	 * Checks against the current system time.
	 */
	public boolean shouldCheckDailyStatus(){
		return this.checkDailyStatus(new Date());
	}
	// Compares the day of the given date (weekday, month, day of month and year) with the stored one
	public boolean checkDailyStatus(final Date date){
		System.out.print(this.getDateTimeString());
		// Date.toString has the form "EEE MMM dd HH:mm:ss zzz yyyy". Its first 10 characters give
		// the weekday, month and day, and its last 4 give the year, so together they identify the
		// calendar day without time or zone.
		final String string = "" + date;
		final StringBuilder sb = new StringBuilder();
		sb.append(string, 0, 10);
		sb.append(string.substring(string.length() - 4));
		final String today = sb.toString();
		// The stored string is cut the same way. The default "1stInstall" becomes "1stInstall"
		// plus "tall", which never matches a real day, so a first run always enters the branch
		// below.
		String storedDay = this.getDateTimeString().substring(0, 10) + this.getDateTimeString().substring(this.getDateTimeString().length() - 4);
		if (!today.equals(storedDay)){
			// On a first run the counter starts at day 1, the bonus flag is cleared and the date
			// is stored; the method then returns true.
			if (this.getDateTimeString().equals("1stInstall")){
				this.setDay(1);
				this.setDailyBonusReceived(false);
				prefs.putString("datenTime",""+date);
				prefs.flush();
			}
			else{
				if (today.equals(storedDay)){
					return false;
				}
				// A new calendar day moves the counter up by one and wraps 7 back to 1, so 6
				// becomes 7 and 7 becomes 1. Any new day advances it, whether or not it follows
				// the stored one.
				if (this.getDay()==7){
					this.setDay(1);
				}
				else{
					this.setDay(1+this.getDay());
				}
				this.setDailyBonusReceived(false);
				this.prefs.putString("datenTime",""+date);
				this.prefs.flush();
				return true;
			}
			return true;
		}
		// On the same day as the stored date, the bonus is still due only if it has not been
		// received.
		return !this.isDailyBonusReceived();
	}

	public void notifyBackPressed(){
		if (this.callback != null){
			this.callback.onBackPressed();
		}
	}

	public boolean isDailyBonusReceived(){
		return prefs.getBoolean("dailyBonusR", false);
	}
  	public int getBotWin(){
		return prefs.getInteger("botwin", 0);
	}

	public int getDay(){
		// Defaults to 1, the same value a first run stores.
		return prefs.getInteger("day", 1);
	}

	public boolean isFirstInstall(){
		// Stays true until create clears it after seeding the wallet.
		return prefs.getBoolean("firstInstall", true);
	}

	public long getWallet(){
		return prefs.getLong("wallet", 0L);
	}

	public Drawable getSkinDrawable(){
		return SkinDrawables.getDrawable(this.skin);
	}

	public int getAvatarNo(){
		return prefs.getInteger("dp", 1);
	}
	public int getTableNo(){
		return prefs.getInteger("tableNo", 0);
	}
	public String getDateTimeString(){
		// "1stInstall" is the marker that checkDailyStatus tests to detect a first run.
		return prefs.getString("datenTime", "1stInstall");
	}
	public String getName() {
		return prefs.getString("name", "You");
	}
	public int getWin(){
		return prefs.getInteger("win", 0);
	}
	/**
	 * Tweens advance before drawing, so this frame shows their new values. The screen draws inside
	 * one batch pass, and FontSetup draws in a second pass afterwards, so its output lands on top.
	 */
	public void render(){
		this.actionScheduler.update(Gdx.graphics.getDeltaTime());
		this.batch.begin();
		super.render();
		this.batch.end();
		this.batch.begin();
		FontSetup.draw(this.batch);
		this.batch.end();
	}

	public boolean isBannerShown(final Class clazz){
		// Returns false when there is no listener.
		return this.callback != null && this.callback.isBannerShown(clazz);
	}

	public boolean isMusicEnabled(){
		return this.prefs.getBoolean("statusM", true);
	}
	public boolean isSoundEnabled(){
		return this.prefs.getBoolean("status", true);
	}

	public boolean isVibrateEnabled(){
		return this.prefs.getBoolean("vibrate", true);
	}
	public boolean isAdReady(final boolean b){
		// Without a listener, an ad always counts as ready.
		return this.callback == null || this.callback.isAdReady(b);
	}

	public void notifyEvent(final String s,final boolean b){
		if (this.callback != null){
			this.callback.logEvent(s,b);
		}
	}

	public void preloadRewardedVideo(){
		if (this.callback != null){
			this.callback.preloadRewardedVideo();
		}
	}

	public void setSleep(final boolean b){
		this.prefs.putBoolean("sleep", b);
		this.prefs.flush();
	}

	/**
	 * Receives the item id on success; purchaseItem calls it directly on desktop when no listener
	 * is set.
	 */
	public interface PurchaseCallback
	{
		void onSuccess(final String sku);
	}
}
