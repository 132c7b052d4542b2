/*
 * Asks the player to confirm quitting the application. Yes exits through Gdx.app.exit and Not Now
 * only hides the popup, and both buttons act only after their blink finishes. Before drawing its
 * children, draw covers the dialog's whole bounds with a 60% black rectangle, so whatever lies
 * behind appears dimmed.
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

public class ExitConfirmDialog extends PopupDialog {
    private RummyGame game;

    public ExitConfirmDialog(final RummyGame game) {
        super(game.font4, Color.WHITE);
        this.game = game;

        Image dialogBox = new Image(game.skin.getDrawable("mode-box2"));
        // Widened by 35 px before it is centred, so the wider box still stays centred at x 640.
        dialogBox.setWidth(dialogBox.getWidth() + 35);
        dialogBox.setPosition(640, 350, Align.center);
        addActor(dialogBox);


        Image exitImage = new Image(game.skin.getDrawable("exit_text"));
        // Centres the exit heading horizontally on the box, 30 px below its top edge.
        exitImage.setPosition(dialogBox.getX() + dialogBox.getWidth()/2, dialogBox.getTop()-30, Align.center);
        addActor(exitImage);


        Label.LabelStyle titleStyle = new Label.LabelStyle(game.font9, Color.valueOf("#ffffff"));
        Label title = new Label("You Really Want To Exit?", titleStyle);
        title.setAlignment(Align.center);
        title.setWrap(true);
        title.setWidth(700);
        title.setPosition(640, dialogBox.getY() + 140, Align.center);
        addActor(title);

        Image yesButton = new Image(game.skin.getDrawable("yes"));
        // Yes sits at x 500 and Not Now at x 790, with both buttons 60 px above the box's bottom.
        yesButton.setPosition(500, dialogBox.getY() + 60, Align.center);
        addActor(yesButton);
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Reached only after the blink finishes, so the press is shown before the
                        // application is asked to close.
                        Gdx.app.exit();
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
                        hide();
                    }
                });
            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch and the ShapeRenderer cannot draw at the same time, so the batch is ended
        // (which flushes it) before the rectangle and begun again afterwards for the children.
        batch.end();
        // Dim everything behind the dialog
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        // The rectangle uses the game camera's projection, so its coordinates are read in that
        // camera's space.
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, .6f);
        // The dim covers only the dialog actor's own bounds, so it reaches exactly as far as the
        // dialog extends.
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();
        batch.begin();
        // Children are drawn after the dim, so the box and buttons stay at full brightness.
        super.draw(batch, parentAlpha);
    }
}
