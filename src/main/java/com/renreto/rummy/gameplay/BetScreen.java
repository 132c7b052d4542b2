/*
 * Shows the bet screen between rounds. Each frame, render counts down the shared static
 * restartTimer and draws the strip and bet label. With fewer than four players it also draws the
 * coin with the pot total and the players' hands. The Stage then draws any dialog or scroll pane
 * on top. show must run before render, because it places every sprite, clears the stage and, for
 * exactly four players, builds a scroll pane with one HandView per seat. The countdown feeds
 * handleRestart: the first expiry opens a RestartDialog and rearms the timer to 10, and the next
 * expiry hides the dialog and restarts the game.
 */
package com.renreto.rummy.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.bot.HandView;
import com.renreto.rummy.bot.PlayerSlot;
import com.renreto.rummy.popup.PopupDialog;
import com.renreto.rummy.popup.RestartDialog;

/**
 * Screen showing the pot (500 per player on the coin), a restart countdown and, with four players, every
 * player's hand.
 */
public class BetScreen implements Screen, InputProcessor {
    public Sprite background;
    public Sprite resStrip;
    public Sprite betSprite;
    /**
     * Static, so every BetScreen shares one countdown and it keeps running across show calls;
     * render subtracts the frame time and handleRestart rearms it to 10.
     */
    public static float restartTimer = 5;

    /**
     * Null until the first countdown expiry opens a dialog, and show sets it back to null;
     * handleRestart uses null versus set to choose between opening the dialog and closing it.
     */
    public PopupDialog restartDialog;

    public Sprite coinSprite;

    public Sprite winnerBanner;

    public Sprite amountTop;
    public Sprite amountSecond;
    public Sprite amountThird;
    public Sprite amountBottom;

    public RummyGame game;
    public Stage stage;

    /**
     * Set to true in show when the game state is paused, and while it is true render skips the
     * coin, banner and pot; nothing in this class sets it back to false.
     */
    public boolean isReady;

    public BetScreen(RummyGame game) {
        this.game = game;

        background = game.skin.getSprite("bg-menu");
        // The coin gets its own Sprite sized 120 by 120, and show and render use that size to
        // place it at the right edge and to centre the pot text and banner on it.
        this.coinSprite = new Sprite(game.skin.getSprite("coin-final"));
        resStrip = new Sprite(game.skin.getSprite("res-strip"));
        betSprite = new Sprite(game.skin.getSprite("betf"));
        coinSprite.setSize(120,120);
        winnerBanner = game.skin.getSprite("winner");
        amountTop = new Sprite(game.skin.getSprite("500"));
        amountSecond = new Sprite(game.skin.getSprite("500"));
        amountThird = new Sprite(game.skin.getSprite("500"));
        amountBottom = new Sprite(game.skin.getSprite("500"));
        new Sprite(game.skin.getSprite("500"));
        // The stage stretches a fixed 1280 by 720 world over the window and shares game.camera, so
        // sprite coordinates and stage actors use the same space.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, game.camera));
    }


    private void drawTable(SpriteBatch batch) {
        // The game state draws hands only for fewer than four players; with four, the hands appear
        // in the HandView rows that show adds to the stage.
        if (game.gameState.getPlayerCount() < 4) {
            game.gameState.drawHands(batch);
        }
    }


    private void resetGame(){
        game.gameState.restartGame();;
    }

    public void handleRestart(float timeLeft) {
        // The cast truncates toward zero, so the branch fires once the timer drops below 1 rather
        // than 0: starting from 5 it fires after about 4 seconds, and any value from 0.99 down to
        // -0.99 counts as expired.
        if ((int) timeLeft <= 0) {
            // First expiry: open the dialog and rearm the timer to 10, so the dialog stays up for
            // about nine seconds until the next expiry.
            if (restartDialog == null) {
                restartTimer = 10;
                System.out.println("restart was null i got opened");
                RestartDialog dialog = new RestartDialog(game);
                dialog.show(stage);
                restartDialog = dialog;
            } else {
                // Second expiry: close the dialog and restart the game. This branch leaves
                // restartDialog and restartTimer as they are; show is where the field is cleared.
                restartDialog.hide();
                System.out.println("new game started restart was null");
                resetGame();
            }

        }
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 1, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        game.batch.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        // Frame time comes from Gdx.graphics rather than the delta parameter, and the timer is
        // decremented before handleRestart so expiry is tested against this frame's value.
        restartTimer -= Gdx.graphics.getDeltaTime();
        handleRestart(restartTimer);
        // These sprites draw into game.batch, which must already be begun when render is called,
        // because batch.end below requires a begun batch.
        background.draw(game.batch);
        resStrip.draw(game.batch);
        betSprite.draw(game.batch);


        if (game.gameState.getPlayerCount() < 4) {
            if (!isReady) {
                coinSprite.draw(game.batch);

                winnerBanner.setPosition(
                        coinSprite.getX() + (coinSprite.getWidth() - winnerBanner.getWidth()) / 2,
                        coinSprite.getY() - winnerBanner.getHeight() - 10);  // Slightly below the sprite
                winnerBanner.draw(game.batch);


                // Draw the bet total on top of the coin
                game.font8.setColor(game.whiteColor);
                // The pot is 500 per entry in the player list, so three players give 1500. The
                // text is centred across the coin's 120-unit width, and placing its top half a cap
                // height above the coin's middle centres it vertically.
                game.font8.draw(game.batch,
                        game.gameState.getPlayers().size*500 + "",
                        coinSprite.getX(),
                        coinSprite.getY() + coinSprite.getHeight() / 2 + game.font8.getCapHeight() / 2,  // Centered vertically and horizontally
                        coinSprite.getWidth(),
                        Align.center,
                        false);
            }

            drawTable(game.batch);
        }

        // Ends the sprite batch so the stage can draw with its own batch, then begins it again so
        // render returns the batch in the begun state it arrived in.
        game.batch.end();

        game.batch.begin();
        stage.act();
        stage.draw();

    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    @Override
    public void show() {
        stage.clear();
        // The clear removes any earlier dialog, so the next expiry opens a new one rather than
        // hiding a previous one.
        restartDialog = null;
        // The stage is added first, so dialog buttons and the scroll pane get input before this
        // screen's handlers.
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
        background.setPosition(0, 0);

        resStrip.setPosition(0, 654);
        betSprite.setPosition(1050,675);
        // With the 120-wide coin, this gives x = 1280 - 120 - 30 = 1130, leaving a 30-unit right
        // margin.
        coinSprite.setPosition(1280 - coinSprite.getWidth() - 30, 500);

        amountTop.setPosition(1100,555);
        amountSecond.setPosition(1100,345);
        amountThird.setPosition(1100,135);
        amountBottom.setPosition(1100,100);


        if(game.gameState.isPaused()){
            isReady = true;
        }

        // Only exactly four players get scrolling HandView rows; fewer players fall through to the
        // sprite drawing in render.
        if (game.gameState.getPlayerCount() == 4) {
            Table t = new Table();
            t.align(Align.center | Align.top);
            ScrollPane scroll = new ScrollPane(t);
            // leftOver is the 66 units above the strip (720 - 654), so the pane fills the
            // background below the strip with a 10-unit gap; for a 720-tall background it is 644
            // tall.
            float leftOver = 720 - resStrip.getY();
            scroll.setSize(1280, (background.getHeight() - leftOver)-10);
            scroll.setPosition(0, 0);
            stage.addActor(scroll);

            // Move the expanded player to the top of the list
            for(int i=0;i< game.gameState.getPlayers().size ;i++){
                if(game.gameState.getPlayers().get(i).expanded){
                    // Reorders the list returned by getPlayers, and the break means only the first
                    // expanded player is moved to index 0.
                    PlayerSlot pl = game.gameState.getPlayers().removeIndex(i);
                    game.gameState.getPlayers().insert(0, pl);
                    break;
                }
            }

            // Indexes 0–3 are read unconditionally, so a count of 4 needs at least four players or get
            // throws IndexOutOfBoundsException.
            t.add(new HandView(game.gameState.getPlayers().get(0))).width(1200).height(210);
            t.row();
            t.add(new HandView(game.gameState.getPlayers().get(1))).width(1200).height(210);
            t.row();
            t.add(new HandView(game.gameState.getPlayers().get(2))).width(1200).height(210);
            t.row();
            t.add(new HandView(game.gameState.getPlayers().get(3))).width(1200).height(210);
            t.row();

        }

        game.notifyScreenChange(null);
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // Converts the window touch position, whose y axis points down, into the camera's 1280 by
        // 720 world coordinates.
        Vector3 touchPoint = new Vector3();
        touchPoint.set(screenX, screenY, 0);

        game.camera.unproject(touchPoint);

        amountSecond.getBoundingRectangle().contains(touchPoint.x, touchPoint.y);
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
    public void pause() {
    }

    @Override
    public void resume() {
    }

}
