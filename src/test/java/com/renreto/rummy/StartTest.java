/*
 * Starts the game once for the whole class through GameRunner.start and checks what the first
 * create left behind, then runs create again on a fresh RummyGame against the same platform with a
 * wallet and table number set beforehand. A second test builds every popup dialog and shows and
 * hides each on a throwaway stage, all on the render thread, so any dialog whose skin lookups fail
 * throws. Both tests share one game, and the first one changes its wallet and table number.
 */
package com.renreto.rummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.renreto.rummy.gameplay.MenuScreen;
import com.renreto.rummy.popup.*;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The desktop start runs the real game: it loads every asset, seeds the wallet once, moves the
 * table number on and reaches the menu.
 */
public class StartTest
{
	static RummyGame game;

	@BeforeClass
	public static void start() throws Exception {
		// Runs once before any test; every test reads and changes this same instance.
		game = GameRunner.start();
	}

	@Test
	public void startsShowTheMenuSeedTheWalletOnceAndMoveTheTableOn() throws Exception {
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertEquals(1000, game.getWallet());
		assertEquals(1, game.getTableNo());
		// a later start: the wallet is not seeded again and the table number wraps 3 -> 0
		GameRunner.onGame(() -> {
			// These values are set before the second create so that it finds a wallet already
			// present (700, which must survive) and a table number of 3, which must come out as 0.
			game.setWallet(700);
			game.setTableNo(3);
			new RummyGame(GameRunner.platform).create();
		});
		assertEquals(700, game.getWallet());
		assertEquals(0, game.getTableNo());
	}

	@Test
	public void everyDialogBuildsFromTheLoadedSkin() throws Exception {
		GameRunner.onGame(() -> {
			final Stage stage = new Stage();
			// Dialogs whose constructors take a stage get the throwaway one; JokerInfoDialog is
			// given null for its second argument.
			final PopupDialog[] dialogs = { new BonusDialog(game), new BuyChipsDialog(game, stage), new EditProfileDialog(game),
					new ExitConfirmDialog(game), new FeedbackDialog(game, stage), new FreeChipsDialog(game, 500, "Free"),
					new FreeChipsPopup(game), new GroupLimitDialog(game), new JokerInfoDialog(game, null),
					new LeaveGameDialog(game), new ModeSelectDialog(game, stage), new NoCoinsDialog(game), new Rank(game),
					new RestartDialog(game), new RulesDialog(game, "lobby"), new SettingsDialog(game),
					new SpecialOfferPopup(game), new WatchVideoPopup(game, stage) };
			for (PopupDialog dialog : dialogs) {
				// Each dialog is hidden right after showing, so the next one is built and shown on
				// a stage holding no earlier dialog.
				dialog.show(stage);
				dialog.hide();
			}
		});
	}
}
