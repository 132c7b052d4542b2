/*
 * Drives the lobby through the running game: it taps sprites and dialog images, then reads wallet,
 * preferences and screen state to check the daily bonus, table start, chip store, profile,
 * toggles, timer and dialogs. Game state is changed inside onGame so it runs on the render thread,
 * while waits and asserts run on the test thread. showLobby puts every test in the same starting
 * state, and the static game and platform are shared with other test classes in the JVM.
 */
package com.renreto.rummy;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.bot.GameTable;
import com.renreto.rummy.bot.PlayerSlot;
import com.renreto.rummy.gameplay.GameplayScreen;
import com.renreto.rummy.gameplay.LobbyScreen;
import com.renreto.rummy.gameplay.MenuScreen;
import com.renreto.rummy.popup.BonusDialog;
import com.renreto.rummy.popup.BuyChipsDialog;
import com.renreto.rummy.popup.EditProfileDialog;
import com.renreto.rummy.popup.FreeChipsDialog;
import com.renreto.rummy.popup.FreeChipsPopup;
import com.renreto.rummy.popup.ModeSelectDialog;
import com.renreto.rummy.popup.NoCoinsDialog;
import com.renreto.rummy.popup.PopupDialog;
import com.renreto.rummy.popup.RulesDialog;
import com.renreto.rummy.popup.SettingsDialog;
import com.renreto.rummy.popup.WatchVideoPopup;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import static com.renreto.rummy.GameRunner.onGame;
import static com.renreto.rummy.GameRunner.platform;
import static com.renreto.rummy.Player.*;
import static org.junit.Assert.*;

/** The lobby's jobs and dialogs, played in the real game. */
public class LobbyTest
{
	static RummyGame game;
	static LobbyScreen lobby;
	static final Tune music = new Tune();

	@BeforeClass
	public static void startGame() throws Exception {
		game = Player.game = GameRunner.start();
		lobby = game.lobbyScreen;
		// Analytics.music is replaced on the render thread, so the music tests can ask this tune
		// whether it is playing.
		onGame(() -> Analytics.music = music);
	}

	/**
	 * The lobby, no dialog, 1000 chips, today's bonus taken (else it pops up), ads ready and rewarded;
	 * a table started by a test is left as LeaveGameDialog's "Yes" leaves it, its deal stopped first
	 * (the deal's tween callback would deal to the emptied table and throw).
	 */
	@Before
	public void showLobby() throws Exception {
		onGame(() -> {
			// Only a table left by an earlier test needs tearing down. Scheduled actions are
			// killed and GameTable.stopped is set before the table is cleared, so no pending deal
			// reaches an empty table.
			if (game.getScreen() instanceof GameplayScreen) {
				game.actionScheduler.killAll();
				GameTable.stopped = true;
				game.gameState.clearTable();
			}
			platform.calls.clear();
			platform.adReady = platform.rewarded = true;
			// Loops over a copy of the actors, so hiding a dialog does not disturb the loop even
			// if the dialog leaves the stage.
			for (final Object a : lobby.stage.getActors().toArray()) if (a instanceof PopupDialog) ((PopupDialog)a).hide();
			game.setDailyBonusReceived(true);
			game.setWallet(1000);
			// The lobby is shown last, after the state it displays is in place.
			game.setScreen(lobby);
		});
	}

	@Test
	public void firstVisitOpensTheDailyBonusWhoseCollectPaysOnce() throws Exception {
		// Day 1 with the bonus not yet taken; showing the lobby again makes the bonus open by
		// itself.
		onGame(() -> { game.setDay(1); game.setDailyBonusReceived(false); game.setScreen(lobby); });
		BonusDialog bonus = until(lobby.stage, BonusDialog.class);
		final Image collect = find(bonus, "collect-bonus");
		// The second tap checks that collect pays only once: 1000 plus day 1's 300 gives 1300, not
		// 1600.
		tap(collect);
		tap(collect);
		gone(bonus);
		assertEquals(1300, game.getWallet());
		assertTrue(game.isDailyBonusReceived());

		tap(lobby.dailyBonusButton);
		bonus = until(lobby.stage, BonusDialog.class);
		tap(bonus, "collect-bonus");
		// The pause gives any late payout time to land before the wallet is checked.
		Thread.sleep(1500);
		assertEquals("a received bonus pays nothing more", 1300, game.getWallet());
		tap(bonus, "cross");
		gone(bonus);
	}

	@Test
	public void eachDayOfTheWeekPaysItsAmount() throws Exception {
		// Expected pay for each day of the week at index day − 1; each day starts from an empty
		// wallet, so the wallet equals that day's pay.
		final int[] pay = {300, 400, 500, 600, 1000, 1500, 2000};
		for (int day = 1; day <= 7; day++) {
			final int d = day;
			onGame(() -> { game.setDay(d); game.setDailyBonusReceived(false); game.setWallet(0); });
			tap(lobby.dailyBonusButton);
			final BonusDialog bonus = until(lobby.stage, BonusDialog.class);
			tap(bonus, "collect-bonus");
			gone(bonus);
			assertEquals("day " + day, pay[day - 1], game.getWallet());
		}
	}

	@Test
	public void pointRummyAndOfflineStartATableOfTheChosenSize() throws Exception {
		// The tests expect points rummy to start with a single chip and the offline table with
		// 500; the next test shows 499 refused.
		onGame(() -> game.setWallet(1));
		tap(lobby.pointRummyButton);
		tap(box(until(lobby.stage, ModeSelectDialog.class), 3));
		until(() -> game.getScreen() instanceof GameplayScreen);
		assertEquals(3, game.gameState.getPlayers().size);
		assertTrue("points mode", game.gameState.pointsMode);

		// Calling showLobby here tears down the table just started, the same way as between tests.
		showLobby();
		onGame(() -> game.setWallet(500));
		tap(lobby.offlineButton);
		tap(box(until(lobby.stage, ModeSelectDialog.class), 4));
		until(() -> game.getScreen() instanceof GameplayScreen);
		assertEquals(4, game.gameState.getPlayers().size);
		assertFalse("bet mode", game.gameState.pointsMode);
	}

	@Test
	public void tooFewChipsOpenNoCoinsWhoseVideoPaysAndWhoseBuyOpensTheStore() throws Exception {
		// 499 is one short of the offline table's 500, so the no-coins dialog opens and the screen
		// stays on the lobby.
		onGame(() -> game.setWallet(499));
		tap(lobby.offlineButton);
		tap(box(until(lobby.stage, ModeSelectDialog.class), 2));
		NoCoinsDialog noCoins = until(lobby.stage, NoCoinsDialog.class);
		assertSame(lobby, game.getScreen());

		// With no ad ready the video pays nothing and a toast appears; once the ad is ready, the
		// rewarded video adds 500, taking 499 to 999.
		platform.adReady = false;
		tap(noCoins, "watch-video_no-coins");
		until(() -> platform.calls.contains("toast NO VIDEO AVAILABLE! TRY LATER :("));
		assertEquals(499, game.getWallet());
		platform.adReady = true;
		tap(noCoins, "watch-video_no-coins");
		gone(noCoins);
		assertEquals(999, game.getWallet());

		showLobby();
		onGame(() -> game.setWallet(0));
		tap(lobby.pointRummyButton);
		tap(box(until(lobby.stage, ModeSelectDialog.class), 2));
		noCoins = until(lobby.stage, NoCoinsDialog.class);
		// Buy closes the no-coins dialog and opens the store in its place.
		tap(noCoins, "buy-chip");
		gone(noCoins);
		until(lobby.stage, BuyChipsDialog.class);
	}

	@Test
	public void nameBarSavesANewNameAndAvatarShownInTheLobbyAndAtTheTable() throws Exception {
		tap(lobby.nameBar);
		EditProfileDialog edit = until(lobby.stage, EditProfileDialog.class);
		// retype empties the field and types the name; tapping p3 sets avatar 3, which the test
		// waits for before closing.
		retype(edit, "Ann");
		tap(edit, "p3");
		until(() -> game.getAvatarNo() == 3);
		tap(edit, "cross");
		gone(edit);
		assertEquals("Ann", game.prefs.getString("name"));
		assertEquals("Ann", lobby.playerName);
		assertTrue(same(lobby.avatar, "p3"));

		tap(lobby.pointRummyButton);
		tap(box(until(lobby.stage, ModeSelectDialog.class), 2));
		until(() -> game.getScreen() instanceof GameplayScreen);
		// getPlayerName is private in PlayerSlot, so it is called by reflection; the test expects
		// the first player to carry the local name.
		final Method name = PlayerSlot.class.getDeclaredMethod("getPlayerName");
		name.setAccessible(true);
		assertEquals("Ann", name.invoke(game.gameState.getPlayers().get(0)));
		assertTrue(same(game.gameState.playerOneSprite, "p3"));

		showLobby();
		tap(lobby.avatar);
		edit = until(lobby.stage, EditProfileDialog.class);
		retype(edit, "");
		tap(edit, "cross");
		gone(edit);
		assertEquals("an empty name keeps the old one", "Ann", game.prefs.getString("name"));
		assertEquals("Ann", lobby.playerName);

		tap(lobby.nameBar);
		edit = until(lobby.stage, EditProfileDialog.class);
		retype(edit, "Bo");
		key(Input.Keys.BACK);
		gone(edit);
		assertEquals("Bo", lobby.playerName);
		assertEquals("closed with the back key, the name shown is the name saved", "Bo", game.prefs.getString("name"));
	}

	@Test
	public void volumeAndMusicTogglesFlipTheirSettings() throws Exception {
		// Both settings start on with the music playing, so each tap flips a known state.
		onGame(() -> { game.setSoundStatus(true); game.setMusicStatus(true); music.play(); });
		tap(lobby.volumeOn);
		until(() -> !game.isSoundEnabled());
		tap(lobby.musicOn);
		until(() -> !game.isMusicEnabled());
		assertFalse(music.isPlaying());
		tap(lobby.musicOff);
		until(() -> game.isMusicEnabled());
		assertTrue(music.isPlaying());
		tap(lobby.volumeOff);
		until(() -> game.isSoundEnabled());
	}

	@Test
	public void settingsDialogTogglesFlipTheirSettings() throws Exception {
		onGame(() -> { game.setVibrate(true); music.play(); });
		tap(lobby.pointRummyButton);
		tap(box(until(lobby.stage, ModeSelectDialog.class), 2));
		until(() -> game.getScreen() instanceof GameplayScreen && game.gameState.hasJokerCard(), 15); // the table's buttons work once dealt
		// settingSprite is private, so MenuTest.field reads it by reflection.
		tap(MenuTest.field(game.gameplayScreen, "settingSprite"));
		final SettingsDialog settings = until(game.gameplayScreen.stage, SettingsDialog.class);
		final List<Image> toggles = onGame(() -> { // sound, vibration, music, in the order they are added
			final List<Image> on = new ArrayList<>();
			// Each toggle is picked out by showing the skin's on drawable.
			for (final Actor a : settings.getChildren()) if (a instanceof Image && ((Image)a).getDrawable() == game.skin.getDrawable("on")) on.add((Image)a);
			return on;
		});
		tap(toggles.get(0));
		tap(toggles.get(1));
		tap(toggles.get(2));
		until(() -> !game.isSoundEnabled() && !game.isVibrateEnabled() && !game.isMusicEnabled());
		assertFalse(music.isPlaying());
		tap(toggles.get(2));
		// Waits for the toggle's image to turn back to on as well as for the setting itself.
		until(() -> game.isMusicEnabled() && toggles.get(2).getDrawable() == game.skin.getDrawable("on"));
		assertTrue(music.isPlaying());
		// The test expects a tap at 10,10, outside the dialog, to close it.
		tap(10, 10);
		gone(settings);
		// Sound is turned back on, because showLobby does not reset it and the modal test expects
		// it on.
		onGame(() -> game.setSoundStatus(true));
	}

	@Test
	public void chipBarOpensTheStoreWherePacksAreAnsweredUnpaid() throws Exception {
		tap(lobby.chipBar);
		final BuyChipsDialog store = until(lobby.stage, BuyChipsDialog.class);
		// Taps the five packs in order; each should ask the platform to buy one SKU, and the log
		// entries below confirm it.
		for (final String pack : new String[] {"bus-chip", "bus-chip-2", "bus-chip-4", "bus-chip-5", "bus-chip-6"}) tap(store, pack);
		until(() -> platform.calls.containsAll(List.of("purchase chips_20k", "purchase chips_50k", "purchase chips_1l", "purchase chips_2l", "purchase chips_4l")));
		// The pause gives any payment time to land; none is expected, since no purchase is paid.
		Thread.sleep(300);
		assertEquals("unpaid: no chips", 1000, game.getWallet());

		tap(store, "watch-video");
		final WatchVideoPopup video = until(lobby.stage, WatchVideoPopup.class);
		tap(video, "watch");
		final FreeChipsPopup free = until(lobby.stage, FreeChipsPopup.class);
		gone(video);
		// The rewarded video pays 500, taking 1000 to 1500.
		until(() -> game.getWallet() == 1500);
		tap(free, "done-2");
		gone(free);

		platform.adReady = false;
		tap(store, "watch-video");
		until(() -> platform.calls.contains("toast NO VIDEO AVAILABLE! TRY LATER :("));
		// With no ad ready, the store shows a toast instead of the watch-video popup.
		assertNull(shown(lobby.stage, WatchVideoPopup.class));
		tap(store, "cross");
		gone(store);
	}

	@Test
	public void promotionOpensWatchVideoUnrewardedPaysNothingNoAdSaysSo() throws Exception {
		// An unrewarded video: the ad is asked for (logged as video true), but nothing is paid and
		// the popup stays open.
		platform.rewarded = false;
		tap(lobby.promotionButton);
		WatchVideoPopup video = until(lobby.stage, WatchVideoPopup.class);
		tap(video, "watch");
		until(() -> platform.calls.contains("video true"));
		Thread.sleep(500);
		assertEquals(1000, game.getWallet());
		assertNotNull(video.getStage());
		tap(video, "cross");
		gone(video);

		platform.adReady = false;
		tap(lobby.promotionButton);
		video = until(lobby.stage, WatchVideoPopup.class);
		tap(video, "watch");
		gone(video);
		// With no ad ready, this popup closes itself and shows a different toast from the store's.
		assertTrue(platform.calls.contains("toast Wait for a while till we fetch video!"));
	}

	@Test
	public void timerCountsDownAndItsCoinThenPaysAndRestartsIt() throws Exception {
		// Synchronized because the render thread adds to the list while the test thread later
		// reads it.
		final List<String> drawn = Collections.synchronizedList(new ArrayList<>());
		final BitmapFont font = game.font8;
		onGame(() -> {
			// A copy of font8 that records every string it draws during the countdown, so each can
			// be checked against the mm:ss pattern.
			game.font8 = new BitmapFont(font.getData(), font.getRegions(), font.usesIntegerPositions()) {
				@Override
				public GlyphLayout draw(Batch batch, CharSequence str, float x, float y, float width, int align, boolean wrap) {
					drawn.add(str.toString());
					return super.draw(batch, str, x, y, width, align, wrap);
				}
			};
			// Three seconds left, so the countdown ends quickly.
			lobby.timerText = "00:03";
		});
		until(() -> lobby.timerText.equals("00:00"));
		// Puts the original font back on the render thread.
		onGame(() -> game.font8 = font);
		for (final String text : drawn) assertTrue("timer shown as " + text, text.matches("\\d\\d:\\d\\d"));

		tap(lobby.timerCoin);
		// The timer coin pays 300, so 1000 plus 300 gives 1300.
		assertEquals("its counter counts the 300 paid down to 0", List.of(0, 300), paid(until(lobby.stage, FreeChipsDialog.class), 1300));
	}

	@Test
	public void freeChipsOfAnotherAmountCountDownAndPayThatAmount() throws Exception {
		// A dialog opened directly with 500 takes the wallet from 1000 to 1500.
		onGame(() -> new FreeChipsDialog(game, 500, "Free").open(lobby.stage));
		assertEquals(List.of(0, 500), paid(until(lobby.stage, FreeChipsDialog.class), 1500));
	}

	/** The lowest and highest counts the dialog shows until the wallet holds that much and the timer restarts; then it closes. */
	private static List<Integer> paid(final FreeChipsDialog free, final long wallet) throws Exception {
		// A sorted set keeps the smallest and largest numeric labels seen while polling.
		final java.util.TreeSet<Integer> counts = new java.util.TreeSet<>();
		until(() -> {
			for (final Actor a : free.getChildren())
				if (a instanceof Label && ((Label)a).getText().toString().matches("\\d+")) counts.add(Integer.parseInt(((Label)a).getText().toString()));
			// Done once the pay has landed and the lobby timer shows 03:00, its restart value.
			return game.getWallet() == wallet && lobby.timerText.equals("03:00");
		});
		gone(free);
		return List.of(counts.first(), counts.last());
	}

	@Test
	public void aNewDayEvenAWeekLaterMovesTheBonusStreakOn() throws Exception {
		// A fixed noon, converted through the system zone, so the same-day and week-later checks
		// do not depend on when the test runs.
		final java.time.LocalDateTime noon = java.time.LocalDateTime.of(2026, 12, 14, 12, 0);
		final java.util.function.Function<java.time.LocalDateTime, Date> date = t -> Date.from(t.atZone(java.time.ZoneId.systemDefault()).toInstant());
		// Stores noon's Date.toString as the last visit, with day 3 as the current streak day.
		onGame(() -> { game.prefs.putString("datenTime", "" + date.apply(noon)); game.setDay(3); });
		// Five hours later is still the same day, so checkDailyStatus answers false.
		assertFalse("later the same day, the bonus taken", onGame(() -> game.checkDailyStatus(date.apply(noon.plusHours(5)))));
		// A week later still counts as one new day: the answer is true, the day moves from 3 to 4
		// and the bonus is open again.
		assertTrue("a week later", onGame(() -> game.checkDailyStatus(date.apply(noon.plusWeeks(1)))));
		assertEquals(4, game.getDay());
		assertFalse(game.isDailyBonusReceived());
	}

	@Test
	public void timerGoesOnAfterTheGameStalls() throws Exception {
		onGame(() -> lobby.timerText = "00:04");
		// Blocks the render thread for 2.2 s to stall frames; the timer is expected to catch up
		// and reach 00:00 within 8 s of the wait starting.
		onGame(() -> { Thread.sleep(2200); return null; });
		until(() -> lobby.timerText.equals("00:00"), 8);
	}

	@Test
	public void helpShowsTwoPagesOfRulesAndBackKeyGoesToTheMenu() throws Exception {
		tap(lobby.helpButton);
		final RulesDialog rules = until(lobby.stage, RulesDialog.class);
		final Image page = find(rules, "Rule-1");
		tap(rules, "arrow");
		// The page image swaps between the two rule drawables, and back-2 on the first page closes
		// the dialog.
		until(() -> page.getDrawable() == game.skin.getDrawable("rule-2"));
		tap(rules, "back-2");
		until(() -> page.getDrawable() == game.skin.getDrawable("Rule-1"));
		tap(rules, "back-2");
		gone(rules);
		// With no dialog open, back leaves the lobby for the menu.
		key(Input.Keys.BACK);
		until(() -> game.getScreen() instanceof MenuScreen);
	}

	/** Every lobby dialog: taps behind it do nothing, the back key closes it, and it opens again. */
	@Test
	public void dialogsAreModalCloseWithTheBackKeyAndOpenAgain() throws Exception {
		final Object[][] openers = {
			{lobby.chipBar, BuyChipsDialog.class}, {lobby.nameBar, EditProfileDialog.class},
			{lobby.helpButton, RulesDialog.class}, {lobby.promotionButton, WatchVideoPopup.class},
			{lobby.dailyBonusButton, BonusDialog.class}, {lobby.offlineButton, ModeSelectDialog.class}};
		for (final Object[] opener : openers) {
			// Each dialog is opened twice, to check that it opens again after the back key closed
			// it.
			for (int time = 0; time < 2; time++) {
				tap((Sprite)opener[0]);
				@SuppressWarnings("unchecked") final PopupDialog dialog = until(lobby.stage, (Class<PopupDialog>)opener[1]);
				// volumeOn lies behind the dialog; if the tap got through, sound would turn off.
				tap(lobby.volumeOn);
				Thread.sleep(500);
				assertTrue(opener[1] + " lets a tap through", game.isSoundEnabled());
				key(Input.Keys.BACK);
				gone(dialog);
				// The pause lets any stray reaction to back, such as leaving the lobby, happen
				// before the asserts.
				Thread.sleep(200);
				assertSame(opener[1] + ": back left the lobby", lobby, game.getScreen());
				assertNull(shown(lobby.stage, PopupDialog.class));
			}
		}
	}

	/** The mode dialog's box for that many players (2, 3 or 4). */
	private static Actor box(final ModeSelectDialog mode, final int players) throws Exception {
		// Relies on the dialog's first three children being the 2, 3 and 4 player boxes, in that
		// order.
		return onGame(() -> mode.getChildren().get(players - 1));
	}

	private static void retype(final EditProfileDialog edit, final String name) throws Exception {
		final TextField field = onGame(() -> {
			for (final Actor a : edit.getChildren()) if (a instanceof TextField) return (TextField)a;
			return null;
		});
		final Image pencil = find(edit, "pencil");
		// Taps 10 units left of the pencil, at the text field's mid height, to focus the field
		// before typing.
		tap(onGame(() -> pencil.getX() - 10), onGame(() -> field.getY() + field.getHeight() / 2));
		// One backspace per current character empties the field before the new name is typed.
		type("\b".repeat(onGame(() -> field.getText().length())) + name);
		until(() -> field.getText().equals(name));
	}

	private static boolean same(final Sprite sprite, final String region) throws Exception {
		return onGame(() -> {
			final TextureRegion r = game.skin.getRegion(region);
			// A sprite matches a skin region when it shares the region's texture and origin; size
			// is not compared.
			return sprite.getTexture() == r.getTexture() && sprite.getRegionX() == r.getRegionX() && sprite.getRegionY() == r.getRegionY();
		});
	}
}
