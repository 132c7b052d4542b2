/*
 * Runs the main menu. The constructor loads the sprites and the play button's nine shine frames,
 * show lays them out and routes input through the stage and then this screen, and render draws
 * everything each frame while spinning the sun rays behind the logo. A released tap is tested
 * against the play, settings, rate, share and no-ads sprites in that order. Play switches to the
 * lobby, and settings toggles the three side buttons between a stack hidden behind it and a
 * fanned-out arc. The toggle runs as tween timelines on game.actionScheduler, and sideButtonsIdle
 * keeps a new timeline from starting until the previous one completes.
 */
package com.renreto.rummy.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.ui.AnimatedButton;
import com.renreto.rummy.popup.ExitConfirmDialog;
import com.renreto.rummy.popup.FeedbackDialog;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import java.util.ArrayList;

/**
 * Main menu screen with the play button and the settings, rate, share and no-ads buttons.
 */
public class MenuScreen implements Screen, InputProcessor {
    public RummyGame game;
    public Stage stage;

    public Sprite noAdsButton ;
    public Sprite shareButton ;
    public Sprite rateButton ;
    public Sprite settingsButton ;
    /**
     * Rotated a little every frame in render, about the centre that show sets as its origin.
     */
    private final Sprite sunRays;
    public Sprite background;
    public Sprite logo;

    private AnimatedButton playButton;

    /**
     * True when no side-button timeline is running; a settings tap clears it, and each timeline's
     * completion callback sets it again.
     */
    private boolean sideButtonsIdle;

    public MenuScreen(RummyGame game){
        this.game = game;
        ArrayList<TextureRegion> playShine = new ArrayList<>();
         // Collects the frames named play shine/1 through play shine/9, in order.
         for(int i =0 ; i<9;i++){
            playShine.add(game.skin.getRegion("play shine/"+ (i+1)));
        }
        playButton = new AnimatedButton(game.skin.getSprite("play1"), null, playShine);


        playButton = new AnimatedButton(game.skin.getSprite("play1"),game.skin.getSprite("play1") ,game.skin.getSprite("play"), playShine);
        playButton.setFrameDelay(0.1f);
        playButton.setScale(2);
        playButton.setLoops(-1);
        playButton.setLooping(false);

                noAdsButton  = game.skin.getSprite("no-ads");
                shareButton  = game.skin.getSprite("share");
                rateButton  = game.skin.getSprite("rate-us");
                settingsButton  = game.skin.getSprite("settinGp");
                background  = game.skin.getSprite("bg-menu");
                logo = game.skin.getSprite("name");
                 sunRays = game.skin.getSprite("sun-rays");



        // The stage stretches a fixed 1280 by 720 world over the window and shares game.camera, so
        // the sprite hit tests and the dialogs use the same coordinates.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, game.camera));
    }
    @Override
    public void show() {
        stage.clear();
        // The stage comes first, so dialogs such as the exit confirmation get input before this
        // screen's handlers.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inputMultiplexer);
        background.setPosition(0, 0);


        // Centres the play button across the 1280-wide world, 60 units above the bottom; the logo
        // is centred in both directions and then lifted 20 units.
        playButton.setPosition((1280 - playButton.getWidth())/2, 60);
        logo.setPosition((1280 - logo.getWidth())/2, (720 - logo.getHeight())/2 +20);
        // Centres the rays on the logo, and the origin set next makes render's rotation spin them
        // about that centre instead of their corner.
        sunRays.setPosition(logo.getX() + (logo.getWidth() - sunRays.getWidth()) / 2, logo.getY() + (logo.getHeight() - sunRays.getHeight()) / 2);
        sunRays.setOriginCenter();
        settingsButton.setPosition(1205, -10);
        // Each show starts with the side buttons collapsed and marked idle.
        sideButtonsIdle = true;

        // The side buttons start collapsed behind the settings button
        shareButton.setPosition(1218, -6);
        rateButton.setPosition(1218, -6);
        noAdsButton.setPosition(1218, -6);


        // Reports the current music setting to analytics each time the menu is shown.
        if(game.isMusicEnabled()){
            Analytics.onMusicEnabled();
        }
        else{
            Analytics.onMusicDisabled();
        }
    }

    private void hideButtons(){

        // The sequence runs the three 0.1-second moves one after another, about 0.3 seconds in
        // all, sending no-ads, share and rate back to the collapsed spot; the callback fires on
        // completion by default and marks the buttons idle again.
        Timeline sequence = Timeline.createSequence();
        Tween move = Tween.to(noAdsButton, 1, 0.1f);
        move.target(1218, -6);
        sequence.push(move);
        move = Tween.to(shareButton, 1, 0.1f);
        move.target(1218, -6);
        sequence.push(move);
        move = Tween.to(rateButton, 1, 0.1f);
        move.target(1218, -6);
        sequence.push(move);
        sequence.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
               sideButtonsIdle = true;
            }
        });
        // start registers the timeline with game.actionScheduler, and it advances only as that
        // manager is updated.
        sequence.start(game.actionScheduler);
    }


    private void showButtons(){

        // Fans the buttons out in the reverse order, rate, share and then no-ads. The touch checks
        // rely on these positions: rate ends below y 30 but left of x 1200, while share and no-ads
        // end above y 30.
        Timeline sequence = Timeline.createSequence();
        Tween move = Tween.to(rateButton, 1, 0.1f);

        move.target(1085, 19);
        sequence.push(move);
        move = Tween.to(shareButton, 1, 0.1f);
        move.target(1124, 97);
        sequence.push(move);
        move = Tween.to(noAdsButton, 1, 0.1f);
        move.target(1195, 137);
        sequence.push(move);
        sequence.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                sideButtonsIdle = true;
            }
        });
        sequence.start(game.actionScheduler);
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Both Escape and the Back key show the interstitial ad and then an exit confirmation
        // dialog on the stage.
        if(keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            game.showInterstitialAd();
            new ExitConfirmDialog(game).show(stage);
        }
       return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // Converts the window touch position, whose y axis points down, into the camera's world
        // coordinates before any bounds test.
        Vector3 touchPoint = new Vector3();
        touchPoint.set(screenX, screenY, 0);
        game.camera.unproject(touchPoint);
        // Because of the else-if chain, only the first sprite hit reacts, tested as play,
        // settings, rate, share, no-ads. The collapsed side buttons at (1218, -6) sit next to
        // settings at (1205, -10), so wherever they overlap it, settings wins.
        if(playButton.getBounds().contains(touchPoint.x, touchPoint.y)){

            Analytics.onButtonClick();
            game.notifyEvent("CLICKED_ON_PLAY-SS", true);
            game.notifyScreenChange(LobbyScreen.class);

            // Game.setScreen hides this screen and then shows the lobby screen.
            game.setScreen(game.lobbyScreen);

        }
        else if(settingsButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)){
            Analytics.onButtonClick();
            game.playSpriteFade(settingsButton, new TweenCallback() {
                @Override
                public void onEvent(int i, BaseTween<?> action) {
                    game.notifyEvent("CLICKED_ON_SETTINGS-SS", true);
                    // Ignored while a timeline is still running, so repeated taps cannot start
                    // competing tweens on the same sprites.
                    if(sideButtonsIdle) {
                        sideButtonsIdle = false;
                        // No-ads sits at y 137 when fanned out and at -6 when collapsed, so a y
                        // above 12 means the buttons are out and should be hidden.
                        if (noAdsButton.getY() > 12) {
                            hideButtons();
                        }
                        else{
                            showButtons();
                        }
                    }
                    // Restores alpha and rotation after the fade effect, so the button looks
                    // normal for the next tap.
                    settingsButton.setAlpha(1);
                    settingsButton.setRotation(0);
                }
            });


        }
        else if(rateButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)){
            Analytics.onButtonClick();
            // Rate's fanned-out y is 19, under the 30 threshold used for the other two, so its
            // state is read from x instead: 1085 when out, 1218 when collapsed.
            if(rateButton.getX() < 1200) {
                game.playSpritePulse(rateButton, new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> action) {
                        game.notifyEvent("CLICKED_ON_RATE-SS", true);
                        new FeedbackDialog(game, stage).show(stage);
                        rateButton.setAlpha(1);
                        rateButton.setRotation(0);
                    }
                });
            }
        }
        else if(shareButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)){
            Analytics.onButtonClick();
            // Share and no-ads respond only when fanned out, at y 97 and 137, not at the collapsed
            // y of -6.
            if(shareButton.getY() > 30) {
                game.playSpritePulse(shareButton, new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> action) {
                        game.notifyEvent("CLICKED_ON_SHARE-SS", true);
                        game.shareGame();
                        shareButton.setAlpha(1);
                        shareButton.setRotation(0);
                    }
                });

            }
        }
        else if(noAdsButton.getBoundingRectangle().contains(touchPoint.x, touchPoint.y)){
            Analytics.onButtonClick();
            if(noAdsButton.getY() > 30) {
                game.playSpritePulse(noAdsButton, new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> action) {
                        game.notifyEvent("CLICKED_ON_NOADS-SS", true);
                        game.notifyResume();
                        noAdsButton.setAlpha(1);
                        noAdsButton.setRotation(0);
                    }
                });

            }
        }

        // Runs on every touch release, whichever branch matched, or none.
        game.gameState.setCardSprites(game.skin.getSprite("FD-blue"));

        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 1, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        // The draw order sets the layering: the rays are drawn after the play button and under the
        // logo, and the side buttons go before settings so the collapsed stack stays under it.
        background.draw(game.batch);
        playButton.draw(game.batch);
        sunRays.draw(game.batch);
        logo.draw(game.batch);
        shareButton.draw(game.batch);
        rateButton.draw(game.batch);
        noAdsButton.draw(game.batch);
        settingsButton.draw(game.batch);
        // Ends the sprite batch so the stage can draw with its own batch, then begins it again so
        // render returns the batch in the begun state it arrived in.
        game.batch.end();

        game.batch.begin();
        stage.act();
        stage.draw();
        // The rotation is per frame, not per second, so the spin speed follows the frame rate: at
        // 60 frames per second it turns 30 degrees a second, clockwise.
        sunRays.rotate(-0.5f);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {
        // This only requests a garbage collection, and the JVM may ignore it.
        System.gc();
    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        stage.dispose();

    }
}
