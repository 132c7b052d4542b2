/*
 * Click listener for the special offer button. It consumes the click, blinks the target, then runs
 * an OfferButtonRunnable, which starts the same purchase as the chips box.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.renreto.rummy.RummyGame;

class OfferButtonListener extends ClickListener {
    final SpecialOfferPopup popup;
    final RummyGame game;

    OfferButtonListener(SpecialOfferPopup specialOfferPopup, RummyGame game) {
        this.popup = specialOfferPopup;
        this.game = game;
    }

    @Override
    public void clicked(InputEvent event, float x, float y) {
        event.handle();

        game.blinkActor(event.getTarget(), new OfferButtonRunnable(this));
    }
}
