/*
 * Offers a discounted chip pack. The chips box and the offer button both start a purchase of
 * chips_1l_discounted, passing this popup as the purchase callback. onSuccess credits 100000 chips
 * when that id comes back. draw dims the popup area before drawing its actors, and hiding clears
 * the gameplay screen's offerDialog reference.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;

public class SpecialOfferPopup extends PopupDialog implements RummyGame.PurchaseCallback {

    private RummyGame game;

    public SpecialOfferPopup(final RummyGame game) {
        super(game.font4, Color.WHITE);
        this.game = game;


        Image background = new Image(game.skin.getDrawable("mode-box"));
        // Made 35 wider and 20 taller than the drawable, then centred on (640, 350).
        background.setSize(background.getWidth() + 35, background.getHeight() + 20);
        background.setPosition(1280 / 2 , 350, Align.center);
        addActor(background);

        Image chipsBox = new Image(game.skin.getDrawable("special-offer_box"));
        chipsBox.setPosition(500, background.getY() + 130, Align.center);
        addActor(chipsBox);

        // The box and the button use separate listener classes, but both lead to the same
        // purchase.
        chipsBox.addListener(new OfferBoxListener(this, game));

        Image button = new Image(game.skin.getDrawable("special-offer"));
        button.setPosition(790, background.getY() + 130, Align.center);
        addActor(button);

        button.addListener(new OfferButtonListener(this, game));

        Image closeButton = new Image(game.skin.getDrawable("cross"));
        closeButton.setPosition(1280 / 2 + 295, background.getY() + 250, Align.center);
        addActor(closeButton);
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                // Hides only after the blink finishes; no event is reported for this close.
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        SpecialOfferPopup.this.hide();
                    }
                });
            }
        });
    }

    /**
     * Same dim-then-draw order as the other popups: end the batch, fill the bounds with 60% black
     * using blending, restart the batch, then draw the actors.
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
        hide();
    }

    @Override
    public void hide(Action action) {
        super.hide(action);
        if (game.gameplayScreen.offerDialog != null) {
            game.gameplayScreen.offerDialog = null;
        }
    }

    @Override
    public void onSuccess(String purchase) {
        if (purchase == null) {
            return;
        }
        if (purchase.equals("chips_1l_discounted")) {
            game.setWallet(game.getWallet() + 100000);

        }
    }
}
