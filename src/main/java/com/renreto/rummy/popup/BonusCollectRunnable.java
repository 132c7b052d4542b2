/*
 * Pays the daily bonus once per day. The first run sets the received flag, logs the click and
 * starts the dialog's collect animation for the current day. It also adds that day's image to the
 * dialog. A run after the bonus is taken only fades the collect button.
 */
package com.renreto.rummy.popup;

import com.renreto.rummy.analytics.Analytics;

class BonusCollectRunnable implements Runnable {
	final BonusCollectListener listener;

	BonusCollectRunnable (BonusCollectListener listener) {
		this.listener = listener;
	}

	@Override
	public void run () {
		// The received flag is checked only here, and set at once, so a second tap during the
		// animation pays nothing.
		if (!listener.game.isDailyBonusReceived()) {
			listener.game.setDailyBonusReceived(true);
			Analytics.onButtonClick();
			// Days 1 to 7 map to 300, 400, 500, 600, 1000, 1500 and 2000 coins. Any other day
			// value still sets the received flag but starts no animation and adds no image.
			if (listener.game.getDay() == 1) {
				listener.dialog.animateCollect(listener.dialog.prizeSprites300, 300);
				// Adding the day image here is what marks today's slot after collecting, since the
				// dialog constructor only adds it when the bonus was already received.
				listener.dialog.addActor(listener.image300);

			} else if (listener.game.getDay() == 2) {
				listener.dialog.animateCollect(listener.dialog.prizeSprites400, 400);
				listener.dialog.addActor(listener.image400);

			} else if (listener.game.getDay() == 3) {
				listener.dialog.animateCollect(listener.dialog.prizeSprites500, 500);
				listener.dialog.addActor(listener.image500);
			} else if (listener.game.getDay() == 4) {
				listener.dialog.animateCollect(listener.dialog.prizeSprites600, 600);
				listener.dialog.addActor(listener.image600);

			} else if (listener.game.getDay() == 5) {
				listener.dialog.animateCollect(listener.dialog.prizeSprites1000, 1000);
				listener.dialog.addActor(listener.image1000);

			} else if (listener.game.getDay() == 6) {
				listener.dialog.animateCollect(listener.dialog.prizeSprites1500, 1500);
				listener.dialog.addActor(listener.image1500);
			} else if (listener.game.getDay() == 7) {
				listener.dialog.animateCollect(listener.dialog.prizeSprites2000, 2000);
				listener.dialog.addActor(listener.image2000);
			}
		} else {
			// Keeps the RGB and sets alpha 0.5, matching how the dialog constructor shows an
			// already collected bonus.
			listener.dialog.collectButton.setColor(listener.dialog.collectButton.getColor().r,
				listener.dialog.collectButton.getColor().g, listener.dialog.collectButton.getColor().b, 0.5f);
		}
	}
}
