/*
 * Shows a reward popup for a chip grant: a widened box with a greeting, a fixed message, a
 * spinning coin, a countdown of the chip amount and a done button. When shown, it runs eleven coin
 * tweens one after another on the game's actionScheduler and a parallel intro tween on
 * animeSprite. As each of the first ten coins finishes, updateChipsLabel lowers the displayed
 * amount, and when the whole sequence ends the stored reward is added to the wallet and the lobby
 * screen's timer and icons are reset. Independently, draw counts frame time and hides the dialog
 * after three seconds unless the done button hides it first.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class FreeChipsDialog extends PopupDialog {
    float angle = 0f;
    /**
     * Seconds accumulated in draw; reset to 0 and followed by autoHide once it reaches 3.
     */
    float elapsed = 0f;
    private RummyGame game;
    /**
     * The amount currently displayed; it counts down by chipStep as the coin tweens complete, so
     * it must not be used for the payout.
     */
    int chips;
    /**
     * Fixed copy of the constructor's chips, credited to the wallet when the coin sequence ends,
     * whatever chips has counted down to.
     */
    private final int reward;
    /**
     * Integer tenth of the amount, subtracted once per coin for the first ten coins; 500 gives 50,
     * so the label goes 500, 450, ... down to 0.
     */
    private int chipStep;
    private Sprite animeSprite,coinSprite1,coinSprite2,coinSprite3,coinSprite4,coinSprite5,coinSprite6,coinSprite7,coinSprite8,coinSprite9,coinSprite10,coinSprite11;
    /**
     * Bottom Y of the box after centering, kept so updateChipsLabel can place new labels without
     * the local box reference.
     */
    float boxY;
    Label chipsLabel;

    public FreeChipsDialog(RummyGame game, int chips, String message) {
        super(game.font1, Color.WHITE);
        this.game = game;
        this.chips = chips;
        this.reward = chips;
        // Integer division drops the remainder, so 305 gives a step of 30 and the label stops at
        // 5, and any amount below 10 gives 0 and the label never changes.
        this.chipStep = chips/10;

        animeSprite = game.skin.getSprite("anime");

        // Each coin is its own Sprite copy, so its tween and alpha affect only that coin.
        coinSprite1 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite2 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite3 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite4 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite5 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite6 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite7 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite8 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite9 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite10 = new Sprite(game.skin.getSprite("coinage"));
        coinSprite11 = new Sprite(game.skin.getSprite("coinage"));

        // animeSprite starts at scale 0; runIntroAnimation tweens it once the dialog is shown.
        animeSprite.setScale(0);

        animeSprite.setPosition(300,50);

        // All eleven coins start stacked on the same point, so they appear as one pile until their
        // tweens move them one at a time.
        coinSprite1.setPosition(400,400);
        coinSprite2.setPosition(400,400);
        coinSprite3.setPosition(400,400);
        coinSprite4.setPosition(400,400);
        coinSprite5.setPosition(400,400);
        coinSprite6.setPosition(400,400);
        coinSprite7.setPosition(400,400);
        coinSprite8.setPosition(400,400);
        coinSprite9.setPosition(400,400);
        coinSprite10.setPosition(400,400);
        coinSprite11.setPosition(400,400);
        animeSprite.setAlpha(1);
        Image box = new Image(game.skin.getDrawable("mode-box"));
        // The width is enlarged before setPosition so the center alignment accounts for the extra
        // 35 pixels.
        box.setWidth(box.getWidth() + 35);
        box.setPosition(640, 350, Align.center);
        addActor(box);
        boxY = box.getY();



        Label congratsLabel = new Label("Congratulations", new Label.LabelStyle(game.font7, game.whiteColor));
        congratsLabel.setAlignment(Align.center);
        congratsLabel.setWrap(true);
        congratsLabel.setWidth(700);
        congratsLabel.setPosition(730, box.getY() + 170, Align.center);
        addActor(congratsLabel);

        Label messageLabel;

        // The message string only picks between two fixed texts; the amount they name does not
        // come from chips, and any value other than "time" gets the second text.
        if (message.equals("time")) {
            messageLabel = new Label("You have Recieved 300 chips", new Label.LabelStyle(game.font8, game.whiteColor));
        } else {
            messageLabel = new Label("You have Recieved 500 chips", new Label.LabelStyle(game.font8, game.whiteColor));
        }
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        messageLabel.setWidth(700);
        messageLabel.setPosition(720, box.getY() + 90, Align.center);
        addActor(messageLabel);

        // Add coin image centered and animated
        Image coinImage = new Image(game.skin.getDrawable("coin-final")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // Rotate a little on every frame
                this.rotateBy(0.5f);
            }
        };

        // Center the coin image
        coinImage.setPosition(450, 350, Align.center);

        // Set origin for rotation to center of the image
        coinImage.setOrigin(Align.center);

        // Add coin image to the scene
        addActor(coinImage);

        // The done button closes the dialog early, before the three-second auto hide in draw.
        Image doneButton = new Image(game.skin.getDrawable("done-2"));
        doneButton.setPosition(650, box.getY() + 3, Align.center);
        addActor(doneButton);
        doneButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marks the click handled before the blink starts.
                event.handle();
                Analytics.onButtonClick();
                // hide and the event notification run in the runnable given to blinkActor, so they
                // happen only when blinkActor invokes it.
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide(); // Hide the dialog after clicking.
                        game.notifyEvent("CLICKED_ON_FREECHIPS_DONE_BUTTON",true);
                    }
                });

            }
        });
        // Initial countdown label; updateChipsLabel replaces this field with a new Label on each
        // coin.
        chipsLabel = new Label(""+chips, new Label.LabelStyle(game.font9, game.whiteColor));
        chipsLabel.setAlignment(Align.center);
        chipsLabel.setWrap(true);
        chipsLabel.setWidth(700);
        chipsLabel.setPosition(450,box.getY()+120,Align.center);
        addActor(chipsLabel);
    }
    /**
     * Builds a sequence of eleven 0.2-second tweens, one per coin, so the coins move strictly in
     * turn, and the whole timeline lasts 2.2 seconds, which is less than the 3 seconds after which
     * draw hides the dialog.
     */
    private void startCoinAnimation() {
        Timeline ab = Timeline.createSequence();
        // Tween type 1 on coinSprite1 with two target values over 0.2 seconds; the other ten coins
        // repeat this pattern.
        Tween sa = Tween.to(coinSprite1, 1, 0.2f);
        sa.target(230, 650);
        // A tween's callback fires on completion by default, so the label drops and the coin
        // vanishes only when it arrives.
        sa.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                updateChipsLabel();
                coinSprite1.setAlpha(0);
            }
        });
        ab.push(sa);

        Tween sa1 = Tween.to(coinSprite2, 1, 0.2f);
        sa1.target(230, 650);
        sa1.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite2.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa1);

        Tween sa2 = Tween.to(coinSprite3, 1, 0.2f);
        sa2.target(230, 650);
        sa2.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite3.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa2);

        Tween sa3 = Tween.to(coinSprite4, 1, 0.2f);
        sa3.target(230, 650);
        sa3.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite4.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa3);

        Tween sa4 = Tween.to(coinSprite5, 1, 0.2f);
        sa4.target(230, 650);
        sa4.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite5.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa4);

        Tween sa5 = Tween.to(coinSprite6, 1, 0.2f);
        sa5.target(230, 650);
        sa5.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite6.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa5);

        Tween sa6 = Tween.to(coinSprite7, 1, 0.2f);
        sa6.target(230, 650);
        sa6.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite7.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa6);

        Tween sa7 = Tween.to(coinSprite8, 1, 0.2f);
        sa7.target(230, 650);
        sa7.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite8.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa7);

        Tween sa8 = Tween.to(coinSprite9, 1, 0.2f);
        sa8.target(230, 650);
        sa8.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite9.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa8);

        Tween sa9 = Tween.to(coinSprite10, 1, 0.2f);
        sa9.target(230, 650);
        sa9.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                coinSprite10.setAlpha(0);
                updateChipsLabel();
            }
        });
        ab.push(sa9);

        // The eleventh coin gives ten label updates in total, matching chipStep being a tenth of
        // the amount.
        Tween sa10 = Tween.to(coinSprite11, 1, 0.2f);
        sa10.target(230, 650);
        sa10.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // Last coin only fades out, the label is not updated
                coinSprite11.setAlpha(0);
            }
        });
        ab.push(sa10);
        // Timeline callback, fired once after all eleven coins have finished.
        ab.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                // These lines hide all eleven coins at once, credit the chips the dialog was given
                // to the wallet and restart the lobby's countdown at 03:00.
                coinSprite3.setColor(coinSprite3.getColor().r, coinSprite3.getColor().g, coinSprite3.getColor().b, 0f);
                coinSprite4.setColor(coinSprite4.getColor().r, coinSprite4.getColor().g, coinSprite4.getColor().b, 0f);
                coinSprite2.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite5.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite6.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite7.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite8.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite9.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite10.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite11.setColor(coinSprite2.getColor().r, coinSprite2.getColor().g, coinSprite2.getColor().b, 0f);
                coinSprite1.setAlpha(0);
                game.lobbyScreen.elapsedTime = 0;
                game.lobbyScreen.lastTickTime = 0;
                game.lobbyScreen.timerText = "03:00";
                // reward is used instead of chips because chips has been counted down by then;
                // with 500 it is 0, while reward is still 500.
                game.setWallet(game.getWallet() + reward);
                game.lobbyScreen.collectSprite.setAlpha(0);
                game.lobbyScreen.chipIcon.setAlpha(1);
            }
        });

        // The timeline moves only when actionScheduler is updated; each call to show starts a new
        // sequence, and each completed sequence adds reward again.
        ab.start(game.actionScheduler);
    }
    /**
     * Replaces the label instead of editing it: lowers chips by chipStep, removes the old label
     * and adds a new one with the same style, width and position.
     */
    private void updateChipsLabel() {
        chips -= chipStep;
        // Removing the old label first keeps a single countdown label on screen.
        chipsLabel.remove();
        chipsLabel = new Label("" + chips, new Label.LabelStyle(game.font9, game.whiteColor));
        chipsLabel.setAlignment(Align.center);
        chipsLabel.setWrap(true);
        chipsLabel.setWidth(700);
        chipsLabel.setPosition(450, boxY + 120, Align.center);
        addActor(chipsLabel);
    }

    /**
     * Draws the sprites first and then the dialog's actors, so the coins and animeSprite appear
     * behind the box and labels.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        animeSprite.draw(batch);
        coinSprite1.draw(batch);
        coinSprite2.draw(batch);
        coinSprite3.draw(batch);
        coinSprite4.draw(batch);
        coinSprite5.draw(batch);
        coinSprite6.draw(batch);
        coinSprite7.draw(batch);
        coinSprite8.draw(batch);
        coinSprite9.draw(batch);
        coinSprite10.draw(batch);
        coinSprite11.draw(batch);
        super.draw(batch, parentAlpha);
        angle += 0.5f;

        // Frame delta time adds up to seconds; at 3 seconds the counter resets and autoHide closes
        // the dialog.
        elapsed += Gdx.graphics.getDeltaTime();
        if (elapsed >= 3f) {
            elapsed = 0;
            autoHide();
        }
    }

    /**
     * Auto hide here simply calls hide, the same as the done button.
     */
    @Override
    protected void autoHide() {
        hide();
    }

    @Override
    public PopupDialog show(Stage stage, Action action) {
        startCoinAnimation();
        runIntroAnimation();
        super.show(stage, action);
        return this;
    }

    /**
     * Runs two tweens on animeSprite together in a parallel timeline: type 3 to (1, 1) over 1
     * second and type 5 to 0 over 2 seconds, so the timeline lasts 2 seconds.
     */
    public void runIntroAnimation() {
        Timeline ab = Timeline.createParallel();
        Tween sa = Tween.to(animeSprite, 3, 1f);
        sa.target(1, 1);
        ab.push(sa);
        Tween fadeOutSa = Tween.to(animeSprite, 5, 2f);
        fadeOutSa.target(0);
        ab.push(fadeOutSa);
        // The completion callback does nothing.
        ab.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
            }
        });
        ab.start(game.actionScheduler);
    }
}
