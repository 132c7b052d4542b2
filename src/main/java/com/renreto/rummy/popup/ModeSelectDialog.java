/*
 * Builds the mode-choice popup: a background box and three animated boxes for two, three and four
 * players, centred at x 471, 640 and 805 on the 1280x720 stage. A tap plays the click sound and
 * blinks the tapped actor through game.blinkActor. When the blink ends, the wallet is checked
 * against the current mode. A short wallet opens a NoCoinsDialog on the same stage; otherwise a
 * round starts with that player count and the game switches to gameplayScreen. AnimatedModeBox
 * gives each box a spinning layer and a bouncing player figure.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.gameplay.GameplayScreen;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.forever;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class ModeSelectDialog extends PopupDialog {

    public ModeSelectDialog(final RummyGame game, final Stage stage) {
        // PopupDialog's constructor does not use the font or the colour, and this popup shows only
        // images.
        super(game.font1, Color.WHITE);
        game.actionScheduler.killAll();

        // Added first, so it lies beneath the three mode boxes, which are drawn in the order they
        // are added.
        final Actor modeBox = new Image(game.skin.getDrawable("mode-box"));
        modeBox.setPosition(640f, 350f, Align.center);
        addActor(modeBox);

        // Each box takes its size from "mode-box-no-1", and setPosition with Align.center places
        // its centre, so the boxes stay centred whatever that drawable's size.
        Actor b = new AnimatedModeBox(game.skin.getDrawable("mode-box-no-1"), game.skin.getSprite("mode-box-no-2"), game.skin.getSprite("player2"));
        b.setPosition(471f, 350f, Align.center);
        addActor(b);
        b.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();

                // The balance check and screen switch run only after the blink finishes, so the
                // wallet is read then, not at click time.
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // In bet mode a game needs at least 500 coins, otherwise any positive balance
                        if(!game.gameState.pointsMode
                        ){
                            // Example: a wallet of 499 opens NoCoinsDialog, and 500 starts the
                            // round.
                            if(game.getWallet() < 500L)
                            {
                                // A short wallet keeps this popup open and stacks the low-balance
                                // dialog on the same stage.
                                new NoCoinsDialog(game).open(stage);
                            }else{
                                // The screen is announced as GameplayScreen before startRound and
                                // as SettingsDialog after it, and only then is gameplayScreen set.
                                game.notifyScreenChange(GameplayScreen.class);
                                // The number passed to startRound matches the player count shown on
                                // this box, which uses the player2 sprite.
                                game.gameState.startRound(2);
                                game.notifyScreenChange(SettingsDialog.class );
                                // startRound has already run, so gameState holds the new round by
                                // the time gameplayScreen is set.
                                game.setScreen(game.gameplayScreen);
                            }
                        }
                        else{

                            // In points mode the only check is a positive wallet: 1 starts a
                            // round, while 0 or a negative balance opens NoCoinsDialog.
                            if(game.getWallet() <= 0L)
                            {
                                // The dialog goes onto the stage passed to the constructor, so it
                                // stacks above this popup only if that is the stage the popup was
                                // shown on.
                                new NoCoinsDialog(game).open(stage);
                            }else{
                                game.notifyScreenChange(GameplayScreen.class);
                                game.gameState.startRound(2);
                                game.notifyScreenChange(SettingsDialog.class );
                                game.setScreen(game.gameplayScreen);
                            }

                        }

                    }
                });
            }
        });

        // b is reused for each box. Each listener blinks the actor it reads from its event, not
        // from b, so reassigning b does not change what an earlier listener acts on.
        b = new AnimatedModeBox(game.skin.getDrawable("mode-box-no-1"), game.skin.getSprite("mode-box-no-2"), game.skin.getSprite("player3"));
        // The middle box shares the modeBox's centre at 640, 350; the other two sit at x 471 and
        // 805.
        b.setPosition(640f, 350f, Align.center);
        addActor(b);
        b.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();

                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        if(!game.gameState.pointsMode
                        )
                        {
                            if(game.getWallet() < 500L)
                            {
                                new NoCoinsDialog(game).open(stage);
                            }else{
                                game.notifyScreenChange(SettingsDialog.class );
                                // Three-player box, matching the player3 sprite.
                                game.gameState.startRound(3);
                                game.setScreen(game.gameplayScreen);
                            }
                        }else{
                            if(game.getWallet() <= 0L)
                            {
                                new NoCoinsDialog(game).open(stage);
                            }else{
                                game.notifyScreenChange(SettingsDialog.class );
                                game.gameState.startRound(3);
                                game.setScreen(game.gameplayScreen);
                            }

                        }

                    }
                });
            }
        });

        b = new AnimatedModeBox(game.skin.getDrawable("mode-box-no-1"), game.skin.getSprite("mode-box-no-2"), game.skin.getSprite("player-4"));
        b.setPosition(805f, 350f, Align.center);
        addActor(b);
        b.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();

                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        if(!game.gameState.pointsMode
                        ){
                            if(game.getWallet() < 500L)
                            {
                                new NoCoinsDialog(game).open(stage);
                            }else{
                                game.notifyScreenChange(GameplayScreen.class);
                                // Four-player box, matching the player-4 sprite.
                                game.gameState.startRound(4);
                                game.notifyScreenChange(SettingsDialog.class );
                                game.setScreen(game.gameplayScreen);
                            }
                        }
                        else{
                            if(game.getWallet() <= 0L)
                            {
                                new NoCoinsDialog(game).open(stage);
                            }else{
                                game.notifyScreenChange(SettingsDialog.class );
                                game.gameState.startRound(4);
                                game.setScreen(game.gameplayScreen);
                            }
                        }

                    }
                });
            }
        });

    }

    @Override
    protected void onCancel() {
        // Cancelling only hides the popup; no mode or player count is set.
        hide();
    }

    @Override
    public PopupDialog show(Stage stage, Action action) {
        // Returns this dialog rather than the parent's result, so chained calls stay on this popup.
        super.show(stage,action);
        return this;
    }

    /**
     * An inner, non-static class that stacks, in drawing order, a base image, a spinner image and
     * a player figure.
     */
    class AnimatedModeBox extends WidgetGroup{
        private final Image spinner;

        public AnimatedModeBox(Drawable drawable1, Sprite sprite2, Sprite playerSprite) {
            // The box takes the base drawable's natural size, and the player figure is centred on
            // that size.
            setSize(drawable1.getMinWidth(), drawable1.getMinHeight());
            addActor(new Image(drawable1));
            // Added after the base, so it draws over it; it sits at the group's origin, at the
            // sprite's own size.
            spinner = new Image(sprite2);
            addActor(spinner);
            // The Image has already sized itself to the sprite, so the centre origin makes the
            // spinner turn in place rather than about its corner.
            spinner.setOrigin(Align.center);

            Actor player = new Image(playerSprite);
            // Centred with Align.center on the box size set above; the bounce actions then move it
            // relative to this spot.
            player.setPosition(getWidth()/2, getHeight()/2, Align.center);
            addActor(player);
            // Rises 22 then drops the same 22, so each cycle ends where it started and the figure
            // never drifts. The random pause of 0 to 1 second is picked once here, so it stays
            // fixed per box but differs between boxes.
            player.addAction(forever(sequence(
                    Actions.moveBy(0, 22, 0.5f, Interpolation.bounce),
                    Actions.moveBy(0, -22, 2f, Interpolation.bounceOut),
                    delay(MathUtils.random())
            )));
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            super.draw(batch, parentAlpha);
            // Rotates half a degree per draw call, so spin speed follows frame rate: at 60 fps
            // that is 30 degrees a second. Rotating after drawing means the change shows on the
            // next frame.
            spinner.rotateBy(0.5f);
        }
    }


}
