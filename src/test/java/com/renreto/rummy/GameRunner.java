/*
 * Starts the real game once per JVM on a daemon thread through the desktop configuration, and
 * gives tests static helpers that run code on the render thread or poll for a condition. The
 * shared platform object is itself the launcher: its overrides log platform hooks in calls and
 * answer ads from adReady and rewarded, so tests can steer and inspect what the game asks for.
 * start must come before onGame, because onGame posts to Gdx.app.
 */
package com.renreto.rummy;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.renreto.rummy.desktop.DesktopLauncher;
import com.renreto.rummy.gameplay.MenuScreen;
import com.renreto.rummy.util.BillingResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Test helper: the real game through the desktop start, in a window (Xvfb) on its own thread,
 * with preferences in a new folder; records what the game asks of the platform.
 */
public class GameRunner extends DesktopLauncher
{
	public static RummyGame game;
	public static final GameRunner platform = new GameRunner();
	public final List<String> calls = new ArrayList<>();
	public boolean adReady = true;
	public boolean rewarded = true;

	public static RummyGame start(final String prefsDir) throws Exception {
		// Later calls return the running game and ignore the new prefsDir, so every test class in
		// the JVM shares one game and one preferences folder.
		if (game != null) return game;
		final Lwjgl3ApplicationConfiguration config = DesktopLauncher.config();
		config.setPreferencesConfig(prefsDir, Files.FileType.Absolute);
		config.disableAudio(true);
		game = new RummyGame(platform);
		// The Lwjgl3Application constructor runs the game loop and does not return, so it needs
		// its own thread; as a daemon thread it does not keep the JVM alive.
		final Thread thread = new Thread(() -> new Lwjgl3Application(game, config), "game");
		thread.setDaemon(true);
		thread.start();
		// Waits up to 60 s for the menu screen, and fails at once if the game thread dies during
		// start-up.
		waitFor(() -> {
			if (!thread.isAlive()) throw new AssertionError("the game stopped");
			return game.getScreen() instanceof MenuScreen;
		}, 60);
		return game;
	}

	public static RummyGame start() throws Exception {
		return start(java.nio.file.Files.createTempDirectory("prefs").toString());
	}

	/** Runs the call on the render thread and returns its result. */
	public static <T> T onGame(final Callable<T> call) throws Exception {
		final FutureTask<T> task = new FutureTask<>(call);
		Gdx.app.postRunnable(task);
		// The task runs on a coming frame; get rethrows a failure wrapped in ExecutionException
		// and gives up with TimeoutException after 20 s.
		return task.get(20, TimeUnit.SECONDS);
	}

	public static void onGame(final Runnable run) throws Exception {
		onGame(() -> { run.run(); return null; });
	}

	public static void waitFor(final BooleanSupplier condition, final int seconds) throws Exception {
		// Polls every 50 ms on the caller's thread, not the render thread.
		final long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	@Override public void showToast(final String text) { calls.add("toast " + text); super.showToast(text); }
	@Override public void onResume() { calls.add("onResume"); }
	@Override public void shareGame() { calls.add("shareGame"); }
	@Override public void showInterstitialAd() { calls.add("showInterstitialAd"); }
	@Override public void onBackPressed() { calls.add("onBackPressed"); }
	/**
	 * Gives the same answer whichever ad is asked about.
	 */
	@Override public boolean isAdReady(final boolean b) { return adReady; }
	@Override public void purchase(final String sku, final RummyGame.PurchaseCallback cb) { calls.add("purchase " + sku); super.purchase(sku, cb); }
	/**
	 * Answers the video at once with the rewarded flag and shows no ad; a null callback is
	 * allowed.
	 */
	@Override public void showVideoAd(final boolean b, final BillingResult r) { calls.add("video " + b); if (r != null) r.onResult(rewarded); }
}
