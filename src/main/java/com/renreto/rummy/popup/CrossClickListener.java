/*
 * Handles a tap on the profile dialog's close cross. It consumes the event, logs and reports the
 * click, and after the cross blinks it runs a SaveProfileTask, which stores the typed name,
 * switches to the lobby and hides the dialog.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

class CrossClickListener extends ClickListener {
    final EditProfileDialog dialog;
    final RummyGame game;

    CrossClickListener(EditProfileDialog dialog, RummyGame game) {
        this.dialog = dialog;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        event.handle();
        Analytics.onButtonClick();
        game.notifyEvent("CLICKED_ON_EDITPROFILECROSS", true);
        game.blinkActor(event.getTarget(), new SaveProfileTask(this));
    }
}
