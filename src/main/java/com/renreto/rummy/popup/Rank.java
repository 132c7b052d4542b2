/*
 * Builds a popup from a resized box, a wrapped and centred message, and an okay image on the
 * 1280x720 stage. Tapping okay plays the click sound, blinks the tapped actor, and hides the popup
 * once the blink's Runnable runs. The back key reaches hide as well, through PopupDialog's default
 * chain.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

/**
 * Rate-us popup opened by FeedbackDialog's "Yes": a thank-you text and an okay button that closes
 * it.
 */
public class Rank extends PopupDialog {

    public Rank(final RummyGame game) {
        super(game.font4, Color.WHITE);

        Image dialogBox = new Image(game.skin.getDrawable("mode-box"));
        // Fixed at 566 by 234 whatever the drawable's own size, and centred at 640, 350, so its
        // bottom edge sits at y 233.
        dialogBox.setSize(566, 234);
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);

        Label message = new Label("Thank you! Please rate Rummy\n5 stars on the store.", new Label.LabelStyle(game.font6, game.whiteColor));
        message.setAlignment(Align.center);
        message.setWrap(true);
        message.setWidth(700);
        // Positioned from the box's bottom edge: 233 + 160 = 393 for the text's centre, and 233 +
        // 60 = 293 for the button's centre below.
        message.setPosition(640, dialogBox.getY() + 160, Align.center);
        addActor(message);

        Image okButton = new Image(game.skin.getDrawable("oky"));
        okButton.setPosition(640, dialogBox.getY() + 60, Align.center);
        addActor(okButton);
        okButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            }
        });
    }

    public void showOn(Stage stage) {
        show(stage);
    }
}
