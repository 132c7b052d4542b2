/*
 * Asks whether the player loved the game and branches on the answer. Yes hides the popup, reports
 * CLICKED_ON_FEEDBACK_YES and opens a Rank popup on the given stage. No hides the popup, reports
 * CLICKED_ON_FEEDBACK_NO and hands over to the game's back-press handling. draw dims the dialog's
 * bounds before drawing its children, and confirm just hides.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

public class FeedbackDialog extends PopupDialog {
    private RummyGame game;

    /**
     * The stage is captured by the Yes listener so that the Rank popup opens on the same stage.
     */
    public FeedbackDialog(RummyGame game, final Stage stage) {
        super(game.font4, Color.WHITE);
        this.game = game;

        Image dialogBox = new Image(game.skin.getDrawable("mode-box"));
        // Given a fixed 566x234 size and centred at (640, 350), the box's bottom lands at 350 −
        // 117 = 233, so the message centre sits at 233 + 160 = 393.
        dialogBox.setSize(566, 234);
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);

        Label.LabelStyle titleStyle = new Label.LabelStyle(game.font6, game.whiteColor);
        Label message = new Label("Did you love Rummy?", titleStyle);
        message.setAlignment(Align.center);
        message.setWrap(true);
        message.setWidth(700);
        message.setPosition(640, dialogBox.getY() + 160, Align.center);
        addActor(message);

        Image yesButton = new Image(game.skin.getDrawable("oky"));
        // Here Yes is on the right at x 800 and No on the left at x 500, the reverse of the exit
        // dialog's layout.
        yesButton.setPosition(800, dialogBox.getY() + 60, Align.center);
        addActor(yesButton);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Hiding comes first, then the event is reported, then the Rank popup
                        // opens, so the two popups are never shown together.
                        hide();
                        game.notifyEvent("CLICKED_ON_FEEDBACK_YES", true);
                        new Rank(game).showOn(stage);
                    }
                });
            }
        });
        Image noButton = new Image(game.skin.getDrawable("no"));
        noButton.setPosition(500, dialogBox.getY() + 60, Align.center);
        addActor(noButton);
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide();
                        game.notifyEvent("CLICKED_ON_FEEDBACK_NO", true);
                        // After a No, control passes to the game's back-press handling rather than
                        // to another popup.
                        game.notifyBackPressed();
                    }
                });
            }
        });

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Ends the batch so the ShapeRenderer can draw the 60% black dim, then resumes it for the
        // children.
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
     * Closes without reporting any event, unlike either button.
     */
    @Override
    protected void confirm() {
        hide();
    }
}
