/*
 * Handles a tap on the daily bonus collect button. It marks the event handled and passes the
 * tapped actor to game.blinkActor together with a BonusCollectRunnable built on this listener.
 * That runnable later reads the listener's game, dialog and seven day images to pay out and mark
 * the day.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.rummy.RummyGame;

class BonusCollectListener extends ClickListener {
	final RummyGame game;
	/**
	 * One image per reward day, built by BonusDialog; the runnable adds only the image for the
	 * current day, after a first collect.
	 */
	final Image image300;
	final Image image400;
	final Image image500;
	final Image image600;
	final Image image1000;
	final Image image1500;
	final Image image2000;
	final BonusDialog dialog;

	BonusCollectListener (BonusDialog dialog, RummyGame game, Image image300, Image image400, Image image500, Image image600,
		Image image1000, Image image1500, Image image2000) {
		super();
		this.dialog = dialog;
		this.game = game;
		this.image300 = image300;
		this.image400 = image400;
		this.image500 = image500;
		this.image600 = image600;
		this.image1000 = image1000;
		this.image1500 = image1500;
		this.image2000 = image2000;
	}

	@Override
	public void clicked (InputEvent event, float x, float y) {
		event.handle();
		// The runnable keeps a reference to this listener instead of copies of its fields.
		game.blinkActor(event.getTarget(), new BonusCollectRunnable(this));
	}
}
