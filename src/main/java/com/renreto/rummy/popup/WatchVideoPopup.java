/*
 * Prompts the player to watch a rewarded video. The watch button checks that an ad is ready and
 * plays it. When the ad reports a reward, it hides this popup and shows a FreeChipsPopup on the
 * stage given to the constructor. If no ad is ready, it shows a toast and closes. The cross button
 * and back key report events before hiding, and hide clears the references that the lobby screen
 * and BuyChipsDialog keep to such a dialog.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.util.BillingResult;

public class WatchVideoPopup extends PopupDialog {
	private RummyGame game;
	/**
	 * The stage is captured by the watch button's closure, which needs it later to show the reward
	 * popup.
	 */
	public WatchVideoPopup(final RummyGame game, final Stage stage) {
		super(game.font4, Color.WHITE);
		this.game = game;

		
		Image background = new Image(game.skin.getDrawable("mode-box"));
		background.setSize(600, 300);
		background.setPosition(1280 / 2 , 350, Align.center);
		addActor(background);
		
		Label messageLabel = new Label("Watch video and get 500 chips!",
                new Label.LabelStyle(game.font6, Color.valueOf("ffffff")));
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        messageLabel.setWidth(700);
        // The 700-wide wrapped label is centred on x 640, so the text stays centred over the
        // 600-wide box.
        messageLabel.setPosition(1280 / 2, 400, Align.center);
        addActor(messageLabel);
		
		Image closeButton  = new Image(game.skin.getDrawable("cross"));
		closeButton.setPosition(1280 / 2 + 295, background.getY() + 280, Align.center);
        addActor(closeButton);
        closeButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				Analytics.onButtonClick();
				game.blinkActor(event.getTarget(),  new Runnable() {
					@Override
					public void run() {
						hide();
						game.notifyEvent("CLICKED_ON_WATCHVIDEO_CROSS_BUTTON", true);
					}
				});
			}
		});
        
        Image watchButton = new Image(game.skin.getDrawable("watch"));
        watchButton.setPosition(1280 / 2 + 5 , background.getY() + 60, Align.center);
        addActor(watchButton);
        watchButton.addListener(new ClickListener() {
        	@Override
			public void clicked(InputEvent event, float x, float y) {
				event.handle();
				Analytics.onButtonClick();
				game.blinkActor(event.getTarget(),  new Runnable() {
					@Override
					public void run() {
						game.notifyEvent("CLICKED_ON_VIDEO_WATCH_BUTTON", true);
						// Checked before playing; the same true flag is passed to showVideoAd.
						if (game.isAdReady(true)) {
							game.showVideoAd(true, new BillingResult() {
									@Override
									public void onFailed() {

									}

									@Override
									public void onResult(boolean rewarded) {
										// Reported for every result, whether or not it was
										// rewarded.
										game.notifyEvent("CLICKED_ON_VIDEOB", true);
										// The result handling goes through Gdx.app.postRunnable,
										// so hiding and showing popups happens on the render
										// thread.
										Gdx.app.postRunnable(new Runnable() {
											@Override
											public void run() {
												// Without a reward the prompt stays open and no
												// chips are granted.
												if (rewarded) {
													hide();
													new FreeChipsPopup(game).show(stage);
												}
											}
										});
								}
							});

						} else {
							// Also closes the prompt, so the player must reopen it to try again.
							game.showToast("Wait for a while till we fetch video!");
							hide();
						}
					}
				});
			}
		});
	}

	/**
	 * Dims the popup bounds with a 60% black fill between ending and restarting the batch, then
	 * draws the actors on top.
	 */
	@Override
	public void draw(Batch batch, float parentAlpha) {
		
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, 0.60f);
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();
        
        batch.begin();
		super.draw(batch, parentAlpha);
	}
	@Override
	protected void onBackPressed() {
		// Reports the back key separately from the cross button before closing.
		game.notifyEvent("CLICKED_ON_VIDEOPROMPT_BACK_BUTTON", true);
		hide();
	}

	@Override
	public void hide(Action action) {
		// After hiding, nulls lobbyScreen.promotionDialog and the static
		// BuyChipsDialog.videoDialog, so neither keeps this dialog once it closes.
		super.hide(action);
		if(game.lobbyScreen.promotionDialog != null) {
			game.lobbyScreen.promotionDialog = null;
		}
		if(BuyChipsDialog.videoDialog != null) {
			BuyChipsDialog.videoDialog = null;
		}
		
	}
}
