/*
 * Builds the daily bonus popup: a board with seven reward slots, a dark overlay over days not yet
 * reached, a total label and a collect button. A "right" image is placed on each slot whose day
 * has passed, and on today's slot once collected. Tapping collect goes through
 * BonusCollectListener and BonusCollectRunnable into animateCollect. That tweens five coin sprites
 * toward the total, adds the amount to the wallet and schedules a hide. The coin sprites are not
 * actors, so draw renders them and also advances the delayed hide. Hiding through hide(Action)
 * clears the lobby screen's reference to this dialog.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class BonusDialog extends PopupDialog {
	final Image collectButton;
	Array<Sprite> prizeSprites300 = new Array<Sprite>();
	Array<Sprite> prizeSprites400 = new Array<Sprite>();
	Array<Sprite> prizeSprites500 = new Array<Sprite>();
	Array<Sprite> prizeSprites1000 = new Array<Sprite>();
	Array<Sprite> prizeSprites2000 = new Array<Sprite>();
	Array<Sprite> prizeSprites1500 = new Array<Sprite>();
	Array<Sprite> prizeSprites600 = new Array<Sprite>();
	/**
	 * Replaced by a new Label each time the wallet is shown again, so any held reference goes
	 * stale after a rebuild.
	 */
	Label coinLabel;
	private RummyGame game;
	private final Image coinImage;
	/**
	 * Drawn by draw, not by the scene. They start fully transparent and are placed on today's slot
	 * by the constructor.
	 */
	private Array<Sprite> coinSprites = new Array<Sprite>();
	/**
	 * Bottom edge of the board after centering; animateCollect aims the coins at boardY + 155.
	 */
	float boardY = 0;
	private final Image totalImage;
	/**
	 * Stays null until scheduleHide runs; only draw advances it.
	 */
	DelayAction hideAction;
	private float hideDelay = 0.1f;

	public BonusDialog (final RummyGame game) {
		super(game.font1, Color.WHITE);
		this.game = game;
		Actor board = new Image(game.skin.getDrawable("guest-log-in-boared"));
		// Align.center centers the board on (640, 300), so getX/getY then give its lower-left
		// corner; every offset below is measured from the board's edges.
		board.setPosition(1280 / 2, 300, Align.center);
		addActor(board);
		boardY = board.getY();

		Actor bonusName = new Image(game.skin.getDrawable("daily-bonus-name"));
		bonusName.setPosition(1280 / 2 + 10, board.getTop() - 50, Align.center);
		addActor(bonusName);

		coinImage = new Image(game.skin.getDrawable("daily-coin"));
		coinImage.setPosition(1280 / 2 + 5, board.getTop() - 240, Align.center);
		addActor(coinImage);
		// Must run after coinImage is placed, because dimUnreachedDays positions itself from
		// coinImage's x and y.
		dimUnreachedDays();
		Actor closeBtn = new Image(game.skin.getDrawable("cross"));
		closeBtn.setPosition(board.getRight() - 10, board.getTop() - 10, Align.center);
		addActor(closeBtn);

		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				event.handle();
				Analytics.onButtonClick();
				game.blinkActor(event.getTarget(), new Runnable() {
					@Override
					public void run () {
						hide();
					}
				});
			}
		});

		// Five separate copies so each coin can be moved and faded on its own in the collect
		// sequence.
		coinSprites.add(new Sprite(game.skin.getSprite("gold-coin")));
		coinSprites.add(new Sprite(game.skin.getSprite("gold-coin")));
		coinSprites.add(new Sprite(game.skin.getSprite("gold-coin")));
		coinSprites.add(new Sprite(game.skin.getSprite("gold-coin")));
		coinSprites.add(new Sprite(game.skin.getSprite("gold-coin")));
		setCoinSpritesAlpha(0);

		Image rightArrow300 = new Image(game.skin.getDrawable("right"));
		// Slot x offsets shrink by 55, e.g. day 1 sits at board.getX() + 110 and day 2 at
		// board.getX() + 220.
		rightArrow300.setPosition(board.getX() + 165 - 55, board.getY() + 324, Align.center);

		Image rightArrow400 = new Image(game.skin.getDrawable("right"));
		rightArrow400.setPosition(board.getX() + 275 - 55, board.getY() + 324, Align.center);

		Image rightArrow500 = new Image(game.skin.getDrawable("right"));
		rightArrow500.setPosition(board.getX() + 380 - 55, board.getY() + 324, Align.center);

		Image rightArrow600 = new Image(game.skin.getDrawable("right"));
		rightArrow600.setPosition(board.getX() + 480 - 55, board.getY() + 324, Align.center);

		Image rightArrow1000 = new Image(game.skin.getDrawable("right"));
		rightArrow1000.setPosition(board.getX() + 600 - 55, board.getY() + 324, Align.center);

		Image rightArrow1500 = new Image(game.skin.getDrawable("right"));
		rightArrow1500.setPosition(board.getX() + 700 - 55, board.getY() + 324, Align.center);

		Image rightArrow2000 = new Image(game.skin.getDrawable("right"));
		rightArrow2000.setPosition(board.getX() + 810 - 55, board.getY() + 324, Align.center);

		// Each day block follows one rule: if today is that day, the coins go on its slot and its
		// image shows only if the bonus is already taken; if today is later, the image shows.
		// Example: day 3 with the bonus received adds the 300, 400 and 500 images.
		if (game.getDay() == 1) {
			setCoinSpritesPosition(board.getX() + 155 - 55, board.getY() + 324);
			if (game.isDailyBonusReceived()) {
				addActor(rightArrow300);
			}

		} else if (game.getDay() > 1) {
			addActor(rightArrow300);

		}
		if (game.getDay() == 2) {
			setCoinSpritesPosition(board.getX() + 265 - 55, board.getY() + 324);
			if (game.isDailyBonusReceived()) {
				addActor(rightArrow400);
			}

		} else if (game.getDay() > 2) {
			addActor(rightArrow400);

		}

		if (game.getDay() == 3) {
			setCoinSpritesPosition(board.getX() + 370 - 55, board.getY() + 324);
			if (game.isDailyBonusReceived()) {
				addActor(rightArrow500);
			}

		} else if (game.getDay() > 3) {
			addActor(rightArrow500);

		}
		if (game.getDay() == 4) {
			setCoinSpritesPosition(board.getX() + 480 - 55, board.getY() + 324);
			if (game.isDailyBonusReceived()) {
				addActor(rightArrow600);
			}

		} else if (game.getDay() > 4) {
			addActor(rightArrow600);

		}
		if (game.getDay() == 5) {
			setCoinSpritesPosition(board.getX() + 590 - 55, board.getY() + 324);
			if (game.isDailyBonusReceived()) {
				addActor(rightArrow1000);
			}

		} else if (game.getDay() > 5) {
			addActor(rightArrow1000);

		}

		if (game.getDay() == 6) {
			setCoinSpritesPosition(board.getX() + 690 - 55, board.getY() + 324);

			if (game.isDailyBonusReceived()) {
				addActor(rightArrow1500);
			}
		} else if (game.getDay() > 6) {
			addActor(rightArrow1500);
		}
		// No image is added for day 7 here; rightArrow2000 appears only when the runnable adds it
		// after a collect.
		if (game.getDay() == 7) {
			setCoinSpritesPosition(board.getX() + 800 - 55, board.getY() + 324);

		}

		totalImage = new Image(game.skin.getDrawable("total"));
		totalImage.setPosition(1280 / 2 - 5, board.getY() + 164, Align.center);
		addActor(totalImage);

		collectButton = new Image(game.skin.getDrawable("collect-bonus"));
		collectButton.setPosition(1280 / 2 - 10, board.getY() + 90, Align.center);
		addActor(collectButton);
		// Full alpha while today's bonus can still be taken, half alpha once it has been.
		if (!game.isDailyBonusReceived()) {
			collectButton.setColor(collectButton.getColor().r, collectButton.getColor().g, collectButton.getColor().b, 1f);
		} else {
			collectButton.setColor(collectButton.getColor().r, collectButton.getColor().g, collectButton.getColor().b, 0.5f);
		}
		// The listener gets all seven images so the runnable can add today's image right after
		// collecting.
		collectButton.addListener(new BonusCollectListener(this, game, rightArrow300, rightArrow400, rightArrow500, rightArrow600,
			rightArrow1000, rightArrow1500, rightArrow2000));
		if (game.isDailyBonusReceived()) {
			collectButton.setColor(collectButton.getColor().r, collectButton.getColor().g, collectButton.getColor().b, 0.5f);
		} else {
			collectButton.setColor(collectButton.getColor().r, collectButton.getColor().g, collectButton.getColor().b, 1f);
		}

		Actor number300 = new Label("300", new Label.LabelStyle(game.font1, game.whiteColor));

		// Labels are placed by their lower-left corner (no Align argument), 30 above the coin
		// strip.
		number300.setPosition(board.getX() + 125 - 50, coinImage.getY() + 30);
		addActor(number300);

		Actor number400 = new Label("400", new Label.LabelStyle(game.font1, game.whiteColor));

		number400.setPosition(board.getX() + 235 - 50, coinImage.getY() + 30);
		addActor(number400);

		Actor number500 = new Label("500", new Label.LabelStyle(game.font1, game.whiteColor));

		number500.setPosition(board.getX() + 340 - 50, coinImage.getY() + 30);
		addActor(number500);

		Actor number600 = new Label("600", new Label.LabelStyle(game.font1, game.whiteColor));
		number600.setPosition(board.getX() + 450 - 50, coinImage.getY() + 30);
		addActor(number600);

		Actor number1000 = new Label("1000", new Label.LabelStyle(game.font1, game.whiteColor));
		number1000.setPosition(board.getX() + 555 - 55, coinImage.getY() + 30);
		addActor(number1000);

		Actor number1500 = new Label("1500", new Label.LabelStyle(game.font1, game.whiteColor));
		number1500.setPosition(board.getX() + 655 - 55, coinImage.getY() + 30);
		addActor(number1500);

		Actor number2000 = new Label("2000", new Label.LabelStyle(game.font1, game.whiteColor));
		number2000.setPosition(board.getX() + 765 - 55, coinImage.getY() + 30);
		addActor(number2000);

		// Spans the width of totalImage with centered text, so the number stays centered over the
		// total badge whatever its length.
		coinLabel = new Label(game.getWallet() + "", new Label.LabelStyle(game.titleFont, game.whiteColor));
		coinLabel.setWidth(totalImage.getWidth());
		coinLabel.setAlignment(Align.center);
		coinLabel.setPosition(totalImage.getX(), totalImage.getY() + 12);
		addActor(coinLabel);
	}

	/**
	 * The delayed action is not attached to any actor, so it fires only while draw keeps calling
	 * act on it, 0.1 s after scheduling.
	 */
	private void scheduleHide () {
		RunnableAction action = Actions.run(new Runnable() {
			@Override
			public void run () {
				hide();
			}
		});
		hideAction = Actions.delay(hideDelay, action);
	}

	// Dims the days that have not been reached yet.
	private void dimUnreachedDays () {
		// The overlay covers the slots after today, 105 px each. For day 3 it is (7 − 3) × 105 =
		// 420 px wide, starting at coinImage.getX() + 6 + 315.
		int width = (7 - game.getDay()) * 105;
		// An Alpha-format pixmap keeps only alpha, so the fill gives a 0.6-opaque dark mask.
		Pixmap pixmap = new Pixmap(width, 200, Pixmap.Format.Alpha);
		pixmap.setColor(0, 0, 0, 0.6f);
		pixmap.fill();
		TextureRegionDrawable di = new TextureRegionDrawable(new Texture(pixmap));

		Actor img = new Image(di);
		img.setPosition(coinImage.getX() + 6 + game.getDay() * 105, coinImage.getY() + 25);
		addActor(img);
		// The Texture was built from the pixmap's data, so the pixmap is no longer needed once the
		// Texture exists.
		pixmap.dispose();
	}

	private void setCoinSpritesAlpha (float alpha) {
		for (int i = 0; i < coinSprites.size; i++) {
			coinSprites.get(i).setAlpha(alpha);
		}
	}

	private void setCoinSpritesPosition (float x, float y) {
		for (int i = 0; i < coinSprites.size; i++) {
			coinSprites.get(i).setPosition(x, y);
		}
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// Sprites are drawn after the children so the coins appear on top of the board.
		super.draw(batch, parentAlpha);
		for (int i = 0; i < coinSprites.size; i++) {
			coinSprites.get(i).draw(batch);
		}
		// The delayed hide is not attached to the stage, so it is advanced here.
		if (hideAction != null) {
			hideAction.act(Gdx.graphics.getDeltaTime());
		}
	}

	@Override
	protected void onBack () {
		hide();
	}

	@Override
	public void hide (Action action) {
		super.hide(action);
		// Every hide through this overload clears the lobby's reference to the dialog.
		if (game.lobbyScreen.dailyBonusDialog != null) {
			game.lobbyScreen.dailyBonusDialog = null;
		}
	}

	/**
	 * Pushes three tweens per coin into a sequence, so they run one after another. First a type 5
	 * tween to 1 with zero duration, then a type 1 tween to (600, boardY + 155) over 0.05 s, then
	 * a type 5 tween to 0 over 0.05 s. Five coins give a 0.5 s sequence.
	 */
	public void animateCollect (Array<Sprite> dayPrizeSprites, final int amount) {
		Timeline builder = Timeline.createSequence();

		for (int i = 0; i < coinSprites.size; i++) {
			// Makes each coin visible again; the constructor had set their alpha to 0.
			coinSprites.get(i).setAlpha(1);
			Tween action = Tween.to(coinSprites.get(i), 5, 0);
			action.target(1);
			builder.push(action);

			Tween pAction = Tween.to(coinSprites.get(i), 1, 0.05f);
			pAction.target(600, boardY + 155);
			builder.push(pAction);

			Tween action2 = Tween.to(coinSprites.get(i), 5, 0.05f);
			action2.target(0);
			// Fires when this coin's last tween completes, the engine's default trigger. The bonus
			// is not yet added at this point, so the rebuilt label shows the wallet as it is now.
			action2.setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> action) {
					Analytics.coinCollected();
					coinLabel.remove();
					coinLabel = new Label("" + game.getWallet(), new Label.LabelStyle(game.titleFont, game.whiteColor));
					coinLabel.setWidth(totalImage.getWidth());
					coinLabel.setAlignment(Align.center);
					coinLabel.setPosition(totalImage.getX(), totalImage.getY() + 12);
					addActor(coinLabel);
				}
			});
			builder.push(action2);
		}
		builder.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> action) {
				// The amount is added only here, once the whole sequence has finished. The label
				// is then rebuilt, this time with font1.
				game.setWallet(game.getWallet() + amount);
				coinLabel.remove();
				coinLabel = new Label("" + game.getWallet(), new Label.LabelStyle(game.font1, game.whiteColor));

				coinLabel.setWidth(totalImage.getWidth());
				coinLabel.setAlignment(Align.center);
				coinLabel.setPosition(totalImage.getX(), totalImage.getY() + 12);
				addActor(coinLabel);
				game.setDailyBonusReceived(true);
				collectButton.setColor(collectButton.getColor().r, collectButton.getColor().g, collectButton.getColor().b, 0.5f);
				// Starts the 0.1 s delayed hide that draw advances.
				scheduleHide();
			}
		});
		builder.start(game.actionScheduler);
	}
}
