/*
 * Tells the player that no more than seven groups can be made. A listener on the whole dialog
 * means a tap anywhere on it, on the box or around it, blinks the tapped actor and then hides the
 * popup. draw dims the dialog's bounds first, and confirm also hides.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

public class GroupLimitDialog extends PopupDialog {
    private RummyGame game;

    public GroupLimitDialog(final RummyGame game) {
        super(game.font4, Color.WHITE);
        this.game = game;
        Image dialogBox = new Image(game.skin.getDrawable("mode-box"));
        // Widened by 105 px before it is centred, so the box stays centred at x 640.
        dialogBox.setWidth(dialogBox.getWidth() + 105);
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);

        Label.LabelStyle titleStyle = new Label.LabelStyle(game.font9, game.whiteColor);
        Label limitMsg = new Label("You cannot make more than 7 (seven) Groups!", titleStyle);
        limitMsg.setAlignment(Align.center);
        limitMsg.setWrap(true);
        limitMsg.setWidth(700);
        limitMsg.setPosition(640, dialogBox.getY() + 135, Align.center);
        addActor(limitMsg);

        // A tap anywhere on the dialog closes it
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                // The blinking actor is whatever was actually tapped, such as the message, the box
                // or the dialog itself, and the dialog hides only after that blink.
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ends the batch so the ShapeRenderer can draw the 60% black dim, then resumes it for the
        // label and box.
        batch.end();
        // Dim everything behind the dialog
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, .6f);
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();
        batch.begin();
        super.draw(batch, parentAlpha);
    }

    /**
     * Closing through confirm skips the blink and the click log.
     */
    @Override
    protected void confirm() {
        hide();
    }
}
