/*
 * Drives the main menu through the running game: the play button, the gear that fans out the rate,
 * share and no-ads buttons, the feedback and rating dialogs, music, the play button's shine, and
 * the exit confirmation. showMenu clears the call log, hides dialogs and turns music on before
 * each test. Tests run in name order because the z-prefixed exit test ends the game thread, after
 * which no other test in the JVM can use the game.
 */
package com.renreto.rummy;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.gameplay.LobbyScreen;
import com.renreto.rummy.gameplay.MenuScreen;
import com.renreto.rummy.popup.ExitConfirmDialog;
import com.renreto.rummy.popup.FeedbackDialog;
import com.renreto.rummy.popup.PopupDialog;
import com.renreto.rummy.popup.Rank;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.awt.Robot;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static com.renreto.rummy.GameRunner.onGame;
import static com.renreto.rummy.GameRunner.platform;
import static com.renreto.rummy.Player.*;
import static org.junit.Assert.*;

/** The main menu's jobs, played in the real game. The exit test ends the game, so it runs last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest
{
	static RummyGame game;
	static MenuScreen menu;
	static final Tune music = new Tune();

	@BeforeClass
	public static void startGame() throws Exception {
		game = Player.game = GameRunner.start();
		menu = game.menuScreen;
		onGame(() -> Analytics.music = music);
	}

	@Before
	public void showMenu() throws Exception {
		onGame(() -> {
			platform.calls.clear();
			for (final Object a : menu.stage.getActors().toArray()) if (a instanceof PopupDialog) ((PopupDialog)a).hide();
			game.setMusicStatus(true);
			game.setScreen(menu);
		});
	}

	@Test
	public void playGoesToTheLobby() throws Exception {
		// playButton is private, so field reads it by reflection.
		tap(field(menu, "playButton"));
		until(() -> game.getScreen() instanceof LobbyScreen);
	}

	@Test
	public void gearFansTheSideButtonsOutAndBack() throws Exception {
		tap(menu.settingsButton);
		// The fanned-out positions are rate at x 1085, share at y 97 and no-ads at y 137; the
		// buttons tween there, so the test waits for the exact end values.
		until(() -> menu.rateButton.getX() == 1085 && menu.shareButton.getY() == 97 && menu.noAdsButton.getY() == 137);
		tap(menu.settingsButton);
		// Folded again: rate back at x 1218, share and no-ads back at y −6.
		until(() -> menu.rateButton.getX() == 1218 && menu.shareButton.getY() == -6 && menu.noAdsButton.getY() == -6);
	}

	@Test
	public void rateAsksForFeedbackYesOpensRateUsNoGoesBack() throws Exception {
		fanOut();
		tap(menu.rateButton);
		FeedbackDialog feedback = until(menu.stage, FeedbackDialog.class);
		tap(feedback, "oky");
		final Rank rank = until(menu.stage, Rank.class);
		gone(feedback);
		// The rating dialog's second child is cast to a Label and holds its message.
		assertTrue(onGame(() -> ((Label)rank.getChildren().get(1)).getText().toString()).startsWith("Thank you"));
		tap(rank, "oky");
		gone(rank);

		tap(menu.rateButton);
		feedback = until(menu.stage, FeedbackDialog.class);
		tap(feedback, "no");
		gone(feedback);
		// No closes the feedback dialog and calls the platform's back handler.
		assertTrue(platform.calls.contains("onBackPressed"));
	}

	@Test
	public void shareAndNoAdsCallThePlatform() throws Exception {
		fanOut();
		tap(menu.shareButton);
		until(() -> platform.calls.contains("shareGame"));
		tap(menu.noAdsButton);
		// The tests expect the no-ads button to reach the platform as onResume.
		until(() -> platform.calls.contains("onResume"));
	}

	@Test
	public void musicFollowsTheMusicSetting() throws Exception {
		// showMenu turned music on and showed the menu again, so the tune should already be
		// playing.
		assertTrue(music.isPlaying());
		onGame(() -> { game.setMusicStatus(false); game.setScreen(menu); });
		assertFalse(music.isPlaying());
	}

	@Test
	public void playButtonShines() throws Exception {
		// The rectangle is in world units, and the capture below uses them as screen pixels, with
		// y flipped against a height of 720.
		final Rectangle r = onGame(() -> field(menu, "playButton").getBoundingRectangle());
		final Robot robot = new Robot();
		final Set<String> frames = new HashSet<>();
		for (int i = 0; i < 40; i++) {
			// the button's lower right corner, out of reach of the turning sun rays
			final BufferedImage shot = robot.createScreenCapture(new java.awt.Rectangle((int)(r.x + r.width * 0.7f), (int)(720 - r.y - r.height * 0.3f), (int)(r.width * 0.3f), (int)(r.height * 0.3f)));
			// Each capture's pixels become one string, so the set counts distinct images; at least
			// three over roughly two seconds show the shine is moving.
			frames.add(Arrays.toString(shot.getRGB(0, 0, shot.getWidth(), shot.getHeight(), null, 0, shot.getWidth())));
			Thread.sleep(50);
		}
		assertTrue("frames seen: " + frames.size(), frames.size() >= 3);
	}

	@Test
	public void zBackKeyAsksBeforeExitNotNowStaysYesQuits() throws Exception {
		key(Input.Keys.ESCAPE);
		ExitConfirmDialog exit = until(menu.stage, ExitConfirmDialog.class);
		assertTrue(platform.calls.contains("showInterstitialAd"));
		tap(menu.settingsButton);
		Thread.sleep(600);
		// −6 is the folded no-ads y; a settings tap that got through the dialog would have moved
		// it toward 137.
		assertEquals("taps behind the dialog do nothing", -6, onGame(() -> menu.noAdsButton.getY()), 0);
		tap(exit, "not-now");
		gone(exit);
		key(Input.Keys.BACK);
		exit = until(menu.stage, ExitConfirmDialog.class);
		key(Input.Keys.BACK);
		gone(exit);
		Thread.sleep(300);
		assertNull("back closes the dialog without opening it again", shown(menu.stage, ExitConfirmDialog.class));
		key(Input.Keys.ESCAPE);
		exit = until(menu.stage, ExitConfirmDialog.class);
		// Finds the thread by the name GameRunner gave it, before yes ends the game.
		final Thread gameThread = Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("game")).findFirst().get();
		tap(exit, "yes");
		// Yes is expected to stop the application, ending the game thread within 10 s.
		gameThread.join(10000);
		assertFalse(gameThread.isAlive());
	}

	private static void fanOut() throws Exception {
		tap(menu.settingsButton);
		// Waits for no-ads to reach its fanned-out y, the last of the fan positions the tests
		// check.
		until(() -> menu.noAdsButton.getY() == 137);
	}

	static Sprite field(final Object screen, final String name) throws Exception {
		// getDeclaredField sees only fields declared on the screen's own class, not inherited
		// ones.
		final java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (Sprite)f.get(screen);
	}
}
