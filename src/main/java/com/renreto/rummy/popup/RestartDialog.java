/*
 * Popup asking whether to restart the game: a box, a countdown label and two buttons. Continue
 * hides the popup, restarts the game state and requests an interstitial ad. Not Now and the device
 * back key both hide it, clear the table and switch to the lobby; Not Now also calls showVideoAd.
 * The countdown is kept in secondsLeft and only moves while the label is being drawn.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

public class RestartDialog extends PopupDialog {
    private RummyGame game;
    /**
     * Countdown value in seconds, starting at 10. It is lowered by the frame time inside the
     * label's draw and stops changing once it reaches zero or less, so it can end a fraction of a
     * frame below zero.
     */
    public float secondsLeft = 10f;

    public RestartDialog(final RummyGame game) {
        super(game.font4, Color.WHITE);
        this.game = game;

        final Image modeBox = new Image(game.skin.getDrawable("mode-box"));
        modeBox.setPosition(640f, 360f, Align.center);
        addActor(modeBox);

        // The text leaves blank spaces where the number belongs, and draw paints the number over
        // them. Outside points mode the text gains a second line about the bet.
        Label timeLeft =new Label(game.gameState.pointsMode ? "Game Restarts in       Seconds" : "Game Restarts in       Seconds \n Bet Amount is 500 Chips",new Label.LabelStyle(game.font6, game.whiteColor)) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                // Counting happens in draw, so the countdown follows rendered frames: at 60 frames
                // a second each frame removes about 0.0167 seconds.
                if(secondsLeft>0) {
                    secondsLeft -= Gdx.graphics.getDeltaTime();
                }
                // font6 is shared with other drawing, so its colour is set again before the number
                // is drawn.
                game.font6.setColor(game.whiteColor);
                // The number's offset from the label origin depends on which text the label holds:
                // (400, 45) for the one-line points text and (395, 100) for the two-line text.
                if (game.gameState.pointsMode) {
                    game.font6.draw(batch, formatTime(secondsLeft), getX()+400f, getY()+45f);
                }else{
                    game.font6.draw(batch, formatTime(secondsLeft), getX()+395f, getY()+100f);
                }
            }
        };
        timeLeft.setAlignment(Align.center);
        timeLeft.setWrap(true);
        timeLeft.setWidth(700f);
        timeLeft.setPosition(640f, modeBox.getY() + 160f, Align.center);
        addActor(timeLeft);

        final Image cont = new Image(game.skin.getDrawable("cont"));
        // Continue sits at x 790 and Not Now at x 500, both 60 units above the box's bottom edge.
        cont.setPosition(790f, modeBox.getY() + 60f, Align.center);
        addActor(cont);
        cont.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(),new Runnable() {
                    @Override
                    public void run() {
                        // The popup is hidden before restartGame runs, and the interstitial ad is
                        // requested last.
                        hide();
                        game.gameState.restartGame();
                        game.showInterstitialAd();

                    }
                });
            }
        });

        final Image notNow = new Image(game.skin.getDrawable("not-now-2"));
        notNow.setPosition(500f, modeBox.getY() + 60f, Align.center);
        addActor(notNow);
        notNow.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(),new Runnable() {
                    @Override
                    public void run() {
                        // Skipping also switches to the lobby and shows an interstitial ad (false,
                        // no callback).
                        hide();
                        game.gameState.clearTable();
                        game.setScreen(game.lobbyScreen);
                        game.showVideoAd(false,null);
                    }
                });
            }
        });
    }

    @Override
    protected void onBackPressed() {
        // Same steps as Not Now, but without the showVideoAd call.
        hide();
        game.gameState.clearTable();
        game.setScreen(game.lobbyScreen);
    }

    @Override
    public PopupDialog show(Stage stage) {
        // Delegates to PopupDialog.show and returns this dialog.
        super.show(stage);
        return this;
    }


    // Formats a second count as "ss", "mm : ss" or "hh : mm : ss", padding single digits with a zero.
    public String formatTime(float secondsLeft) {
        String text = "";
        // The cast truncates toward zero, so 9.7 shows as 9, and a small negative remainder such
        // as -0.01 shows as 0.
        int seconds = (int) secondsLeft;
        // The thresholds are strict: 60 seconds stays "60", while 61 becomes "01 : 01". For 125
        // seconds, minutes = 2 and seconds = 5, giving "02 : 05".
        if (seconds > 60) {
            int minutes = seconds / 60;
            seconds = seconds % 60;
            // 3725 seconds gives 62 minutes, so hours = 1 and minutes = 2, and the text is "01 :
            // 02 : 05". Exactly 3600 seconds stays in the minutes branch as "60 : 00".
            if (minutes > 60) {
                int hours = minutes / 60;
                minutes = minutes % 60;
                text += (hours >= 10 ? hours + "": "0" + hours) + " : ";
                text += (minutes >= 10 ? minutes + "": "0" + minutes) + " : ";
                text += seconds >= 10 ? seconds + "": "0" + seconds;

            }else{
                text += (minutes >= 10 ? minutes + "" : "0" + minutes) + " : ";
                text += seconds >= 10 ? seconds + "" : "0" + seconds;
            }

        }else{
            // Under the minute threshold only seconds are shown: 9 becomes "09" and 0 becomes
            // "00".
            text +=  (seconds >= 10 ?  seconds + "" : "0" + seconds);
        }

        return text;
    }
}
