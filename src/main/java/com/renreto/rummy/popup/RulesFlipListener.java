/*
 * Click handler for the arrow in the rules dialog. It marks the event handled, logs a button click
 * and hands the target to game.blinkActor with a RulesFlipRunnable. The runnable reaches dialog,
 * game and image through these package-visible fields.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

class RulesFlipListener extends ClickListener {
    final RulesDialog dialog;
    final RummyGame game;
    final Image image;

    RulesFlipListener(RulesDialog dialog, RummyGame game, Image image) {
        this.dialog = dialog;
        this.game = game;
        this.image = image;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        event.handle();
        Analytics.onButtonClick();
        game.blinkActor(event.getTarget(), new RulesFlipRunnable(this));
    }
}
