/*
 * Click handler for the music switch in the settings popup. On a click it marks the event handled,
 * records a button click with Analytics and passes the target to game.blinkActor together with a
 * MusicToggleRunnable. The runnable reads game and images through this listener's package-visible
 * fields.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

class MusicToggleListener extends ClickListener {
    final RummyGame game;
    final Image[] images;

    MusicToggleListener(SettingsDialog dialog, RummyGame game, Image[] images) {
        this.game = game;
        this.images = images;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        event.handle();
        Analytics.onButtonClick();
        game.blinkActor(event.getTarget(), new MusicToggleRunnable(this));
    }
}
