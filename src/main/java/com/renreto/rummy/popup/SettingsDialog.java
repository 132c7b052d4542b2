/*
 * Builds the settings popup: a panel image with on/off switches for sound, music and vibration, a
 * rate button and, unless the IS_ADS_REMOVED preference is true, a no-ads button. Each switch's
 * first drawable comes from the game's current setting. Its listener holds that Image in a
 * one-element array so the matching toggle runnable can swap the drawable after flipping the
 * setting. A touch outside the panel, the back key or the rate button hides the dialog, and
 * hide(Action) clears the gameplay screen's settingsDialog reference. draw dims the dialog's whole
 * area before the children are drawn.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

public class SettingsDialog extends PopupDialog {
    private RummyGame game;

    public SettingsDialog(final RummyGame game) {
        super(game.font1, Color.WHITE);
        this.game = game;


        final Image settingsImage = new Image(game.skin.getDrawable("settings"));
        settingsImage.setPosition(640f, 350f, Align.center);
        addActor(settingsImage);

        // Closes the dialog when a touch lands outside the settings panel.
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // x and y arrive in this dialog's local coordinates, the same space that
                // settingsImage is positioned in, so the two can be compared directly. touchPoint
                // is one reused vector, so no object is created per touch.
                touchPoint.set(x, y, 0);
                // For example, with a panel spanning y 100 to 600, a touch at y 650 hides the
                // dialog, while one at y 300 falls through to the x test.
                if (touchPoint.y < settingsImage.getY() ||
                        touchPoint.y > settingsImage.getY() + settingsImage.getHeight()) {
                    hide();
                } else if (touchPoint.x < settingsImage.getX() ||
                        touchPoint.x > settingsImage.getX() + settingsImage.getWidth()) {
                    hide();
                }
                // Returning false leaves the touch unclaimed, so this listener gets no touchUp or
                // drag events for it.
                return false;
            }
        });


        // The sound, music and vibration switches share x 800, with rows 220, 165 and 113 units
        // above the panel's bottom edge. The text images at x 500 use the same row heights.
        Image sound;
        if (game.isSoundEnabled()) {
            sound = new Image(game.skin.getDrawable("on"));
        } else {
            sound = new Image(game.skin.getDrawable("off"));
        }
        sound.setPosition(800f, settingsImage.getY() + 220f, Align.center);
        addActor(sound);
        sound.addListener(new SoundToggleListener(this,game,new Image[] {sound}));


        Image vibrate;
        if (game.isVibrateEnabled()) {
            vibrate = new Image(game.skin.getDrawable("on"));
        } else {
            vibrate = new Image(game.skin.getDrawable("off"));
        }
        vibrate.setPosition(800f, settingsImage.getY() + 113f, Align.center);
        addActor(vibrate);
        vibrate.addListener(new VibrationToggleListener(this,game,new Image[] {vibrate}));


        Image music;
        if (game.isMusicEnabled()) {
            music = new Image(game.skin.getDrawable("on"));
        } else {
            music = new Image(game.skin.getDrawable("off"));
        }
        music.setPosition(800f, settingsImage.getY() + 165f, Align.center);
        addActor(music);
        music.addListener(new MusicToggleListener(this,game,new Image[] {music}));

        final Image rateUs = new Image(game.skin.getDrawable("rate-us-2"));
        rateUs.setPosition(800f, settingsImage.getY() + 60f, Align.center);
        addActor(rateUs);
        rateUs.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(),new Runnable() {
                    @Override
                    public void run() {
                        // The settings dialog hides first, and then a new FeedbackDialog opens on
                        // the gameplay screen's stage.
                        hide();
                        new FeedbackDialog(game,game.gameplayScreen.stage).show(game.gameplayScreen.stage);
                    }
                });
            }
        });


        Image soundText = new Image(game.skin.getDrawable("sound"));
        soundText.setPosition(500f, settingsImage.getY() + 220f, Align.center);
        addActor(soundText);


        Image musicText = new Image(game.skin.getDrawable("music"));
        musicText.setPosition(500f, settingsImage.getY() + 165f, Align.center);
        addActor(musicText);

        Image vibrateText = new Image(game.skin.getDrawable("virbration"));
        vibrateText.setPosition(500f, settingsImage.getY() + 113f, Align.center);
        addActor(vibrateText);


        Image rateUsText = new Image(game.skin.getDrawable("rate us"));
        rateUsText.setPosition(500f, settingsImage.getY() + 55f, Align.center);
        addActor(rateUsText);

        // The preference is read once while the dialog is built, so the button stays shown or
        // hidden for as long as this dialog exists.
        if (!game.prefs.getBoolean("IS_ADS_REMOVED", false)) {
            final Image noAds = new Image(game.skin.getDrawable("no-ads-2"));
            // Centred 35 units in from the panel's left edge and one button height below its top
            // edge.
            noAds.setPosition(settingsImage.getX() + 35f, settingsImage.getTop() - noAds.getHeight(), Align.center);
            addActor(noAds);
            noAds.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    event.handle();
                    Analytics.onButtonClick();
                    // No blink and no hide. The event is sent and the remove-ads purchase starts.
                    game.notifyEvent("SETTING_NO_ADS_CLICKED", true);
                    game.notifyResume();
                }
            });
        }

    }

    /**
     * Scratch vector for touchDown. Java runs this initialiser before the constructor body, so it
     * already exists when the listener is created.
     */
    Vector3 touchPoint = new Vector3();

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended before ShapeRenderer begins, because only one of them may draw at a
        // time. It begins again so that super.draw can draw the children through it.
        batch.end();
        // Blending gives the 0.6 alpha its effect, so the black rectangle darkens what lies behind
        // the dialog rather than covering it.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0f, 0f, 0f, 0.6f);
        // The rectangle covers the dialog's own bounds in game.camera's projection; parentAlpha
        // does not affect it.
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
        // Cleared on every hide through this overload, whether or not this instance is the one
        // stored there.
        if (game.gameplayScreen.settingsDialog != null) {
            game.gameplayScreen.settingsDialog = null;
        }
    }
}
