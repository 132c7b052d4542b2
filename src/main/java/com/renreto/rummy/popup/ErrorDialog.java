/*
 * Shows a message explaining why a declare was refused. The text depends only on whether cause is
 * null: null gives the invalid melds message, and any other value gives the 14-card message. A tap
 * anywhere on the dialog, or back, hides it. draw darkens the dialog's bounds with a translucent
 * black rectangle before drawing its children.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

public class ErrorDialog extends PopupDialog {
	private RummyGame game;

	public ErrorDialog (final RummyGame game, String cause) {
		super(game.font4, Color.WHITE);
		this.game = game;
		Actor board = new Image(game.skin.getDrawable("mode-box"));
		// Widened by 105 px before centering, so the centered position uses the new width.
		board.setWidth(board.getWidth() + 105);
		board.setPosition(1280 / 2, 350, Align.center);
		addActor(board);
		Label errorMessage;
		// cause is only tested for null; its text is never shown.
		if (cause == null)
			errorMessage = new Label("You cannot declare your cards as you dont have all valid melds!",
				new Label.LabelStyle(game.font9, game.whiteColor));
		else
			errorMessage = new Label("You cannot declare with 14 cards!", new Label.LabelStyle(game.font9, game.whiteColor));
		errorMessage.setAlignment(Align.center);
		errorMessage.setWrap(true);
		// Wrapping at 700 px breaks long text into centered lines around x = 640.
		errorMessage.setWidth(700);
		errorMessage.setPosition(1280 / 2, board.getY() + 135, Align.center);
		addActor(errorMessage);

		// Attached to the dialog itself, so a tap on any part of it closes it.
		addListener(new ClickListener() {
			@Override
			public void clicked (InputEvent event, float x, float y) {
				event.handle();
				Analytics.onButtonClick();
				hide();
			}

		});
	}

	@Override
	public void draw (Batch batch, float parentAlpha) {
		// The sprite batch is ended before the ShapeRenderer begins and restarted after it, so the
		// two do not draw at the same time. Blending is enabled so the 0.6 alpha darkens what lies
		// beneath.
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		game.shapeRenderer.setProjectionMatrix(game.camera.combined);
		game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
		game.shapeRenderer.setColor(0, 0, 0, 0.6f);
		game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
		game.shapeRenderer.end();
		batch.begin();

		// Children are drawn after the overlay, so the board and message stay undimmed.
		super.draw(batch, parentAlpha);
	}

	@Override
	protected void onBack () {
		hide();
	}
}
