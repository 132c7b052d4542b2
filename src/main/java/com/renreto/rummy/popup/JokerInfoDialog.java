/*
 * Asks whether to pick a joker card that will count as a normal card. Only Okay calls the
 * listener, with true, and then hides. Not Now, a touch outside the box and the 10-second timeout
 * all hide without calling it. The timeout is counted in draw, which adds each frame's delta to
 * elapsed after dimming the dialog's bounds.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

public class JokerInfoDialog extends PopupDialog {

    /**
     * Seconds added up by draw, one frame delta at a time, so time counts only while the dialog is
     * drawn. Once the total reaches 10, draw calls hide.
     */
    float elapsed = 0;
    /**
     * One vector is reused across touches, so no new one is made on each press.
     */
    Vector3 touchPoint = new Vector3();
    private RummyGame game;

    public JokerInfoDialog(RummyGame game, final JokerChoiceListener listener) {
        super(game.font4, Color.WHITE);
        this.game = game;

        final Image dialogBox = new Image(game.skin.getDrawable("mode-box"));
        dialogBox.setWidth(dialogBox.getWidth() + 65);
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);
        // Close the dialog when touching outside its box
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Both x and y are in the dialog's local coordinates, which is the same frame as
                // dialogBox's position because the box is a child of the dialog. A press below the
                // box's bottom or above its top hides the dialog.
                touchPoint.set(x, y, 0);
                if (touchPoint.y < dialogBox.getY() || touchPoint.y > (dialogBox.getY() + dialogBox.getHeight())) {
                    hide();
                } else if (touchPoint.x < dialogBox.getX() || touchPoint.x > (dialogBox.getX() + dialogBox.getWidth())) {
                    hide();
                }
                // Returning false leaves this listener out of the rest of the touch. It only
                // checks where the press lands.
                return false;
            }
        });

        Label.LabelStyle titleStyle = new Label.LabelStyle(game.font10, game.whiteColor);
        Label title = new Label("This Joker Card will be treated as a normal card\n Want to pick?", titleStyle);
        title.setAlignment(Align.center);
        title.setWrap(true);
        title.setWidth(700);
        title.setPosition(640, dialogBox.getY() + 160, Align.center);
        addActor(title);

        Image okayButton = new Image(game.skin.getDrawable("oky"));
        okayButton.setPosition(500, dialogBox.getY() + 60, Align.center);
        addActor(okayButton);
        okayButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener, Okay only hides the dialog.
                        if (listener != null)
                            listener.onChoice(true);
                        hide();
                    }
                });
            }
        });
        Image notNowButton = new Image(game.skin.getDrawable("not-now"));
        notNowButton.setPosition(790, dialogBox.getY() + 60, Align.center);
        addActor(notNowButton);
        notNowButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Closes without calling the listener, so the caller gets no choice from
                        // Not Now.
                        hide();
                    }
                });
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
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
        // At 60 frames per second, for example, the 10-second limit takes about 600 drawn frames.
        elapsed += Gdx.graphics.getDeltaTime();
        if (elapsed >= 10) {
            hide();
        }
    }

    @Override
    protected void confirm() {
        hide();
    }

    /**
     * The callback for this dialog. In the code shown it is called only from Okay, always with
     * true.
     */
    public interface JokerChoiceListener {
        void onChoice(boolean choice);
    }
}
