/*
 * Shows the rules as one Image with two pages that share a single actor. The arrow's
 * RulesFlipListener switches that Image to page two and sets flipped. The back button's
 * RulesBackListener returns to page one, or hides the dialog when already on page one. Each hide
 * through hide(Action) then notifies a screen change, drops the gameplay screen's rulesDialog
 * reference and requests an interstitial ad.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.gameplay.GameplayScreen;
import com.renreto.rummy.gameplay.LobbyScreen;

public class RulesDialog extends PopupDialog {

    /**
     * True while page two is showing; it is package-visible so both runnables can read and set it.
     */
    boolean flipped = false;
    private RummyGame game;
    private final String returnScreen;

    public RulesDialog(final RummyGame game, String returnScreen) {
        super(game.font1, Color.WHITE);
        this.game = game;
        this.returnScreen = returnScreen;


        final Image rule = new Image(game.skin.getDrawable("Rule-1"));
        rule.setPosition(640f, 360f, Align.center);
        addActor(rule);


        final Image rightArrow = new Image(game.skin.getDrawable("arrow"));
        rightArrow.setRotation(180);
        rightArrow.setPosition(1250f, rule.getY() + 490f, Align.center);
        addActor(rightArrow);
        rightArrow.addListener(new RulesFlipListener(this,game,rule));


        Image back = new Image(game.skin.getDrawable("back-2"));
        back.setPosition(50f, rule.getY() + 670f, Align.center);
        addActor(back);
        back.addListener(new RulesBackListener(this,game,rule));
    }

    @Override
    protected void onBackPressed() {
        hide();
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        // A returnScreen of "gam" notifies GameplayScreen and "men" notifies LobbyScreen; null or
        // any other value sends no screen change.
        if (returnScreen != null) {
            if (returnScreen.equals("gam")) {
                game.notifyScreenChange(GameplayScreen.class);
            } else if (returnScreen.equals("men")) {
                game.notifyScreenChange(LobbyScreen.class);
            }
        }
        // The reference is cleared on every hide through this overload, whether or not this
        // instance is the one stored there.
        if (game.gameplayScreen.rulesDialog != null) {
            game.gameplayScreen.rulesDialog = null;
        }
        game.showInterstitialAd();
    }

    @Override
    public PopupDialog show(Stage stage, Action action) {
        super.show(stage, action);
        return this;
    }
}
