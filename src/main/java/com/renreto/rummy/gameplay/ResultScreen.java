/*
 * Shows the round results. Each frame, render counts the static restartTimer down and draws the
 * background, strip and points label, and for fewer than four players it draws hands through the
 * game state; the Stage then draws its actors. show must run first, because it places the sprites,
 * clears the stage and, for four players, builds a scroll pane with a PlayerMelds row per player.
 * handleRestart turns the countdown into a two-step restart: the first expiry opens a
 * RestartDialog and rearms the timer to 10, and the next hides it and restarts the game. Input
 * reaches the stage before this screen.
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
import com.renreto.rummy.bot.PlayerMelds;
import com.renreto.rummy.bot.PlayerSlot;
import com.renreto.rummy.popup.PopupDialog;
import com.renreto.rummy.popup.RestartDialog;

/**
 * Screen shown after a round ends. It runs a restart countdown and, with four players, lists each
 * player's melds in a scrolling table.
 */
public class ResultScreen implements Screen, InputProcessor {
    public Sprite background;
    public Sprite resStrip;
    public Sprite pointsLabel;
    /**
     * Static, so every ResultScreen shares one countdown. It is
     * decremented in render and rearmed to 10 when the restart dialog opens.
     */
    public static float restartTimer = 5;

    /**
     * Null until the first countdown expiry opens a dialog, and show resets it to null;
     * handleRestart uses null versus set to choose between opening the dialog and closing it.
     */
    public PopupDialog restartDialog;

    public Sprite modeBox1;
    public Sprite modeBox2;

    public Sprite winnerBanner;
    public Sprite amountTop;
    public Sprite amountMid;
    public Sprite amountLow;
    public Sprite amountBottom;

    public RummyGame game;
    public Stage stage;

    /**
     * Set to true in show when the game state is paused; nothing in this class sets it back to
     * false.
     */
    public boolean isReady;

    public ResultScreen(RummyGame game) {
        this.game = game;

        background = game.skin.getSprite("bg-menu");

        resStrip = new Sprite(game.skin.getSprite("res-strip"));
        pointsLabel = new Sprite(game.skin.getSprite("pointf"));

        modeBox1 = new Sprite(game.skin.getSprite("mode-box-no-1"));
        modeBox1.setSize(120,120);

        winnerBanner = game.skin.getSprite("winner");
        modeBox2 = new Sprite(game.skin.getSprite("mode-box-no-2"));
        // Box 2 is 113 square, 7 smaller than box 1's 120, and show places it 4 right and 3 up
        // from box 1, which nearly centres it inside (an exact centre would be 3.5 in).
        modeBox2.setSize(113,113);
         amountTop = new Sprite(game.skin.getSprite("500"));
         amountMid = new Sprite(game.skin.getSprite("500"));
         amountLow = new Sprite(game.skin.getSprite("500"));
         amountBottom = new Sprite(game.skin.getSprite("500"));
         new Sprite(game.skin.getSprite("500"));
        // The stage stretches a fixed 1280 by 720 world over the window and shares game.camera, so
        // sprite coordinates and stage actors line up.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, game.camera));
    }


    private void drawTable(SpriteBatch batch) {
        // The game state draws hands only for fewer than four players; with four, the melds appear
        // in the PlayerMelds rows that show adds to the stage.
        if (game.gameState.getPlayerCount() < 4) {
            game.gameState.drawHands(batch);
        }
    }


    private void resetGame(){
        game.gameState.restartGame();;
    }

    public void handleRestart(float timeLeft) {
        // The cast truncates toward zero, so the branch fires once the timer falls below 1: from
        // the initial 5 that takes about 4 seconds.
        if ((int) timeLeft <= 0) {
            // First expiry: open the dialog and rearm the timer to 10, which keeps the dialog up
            // for about nine seconds until the next expiry.
            if (restartDialog == null) {
                restartTimer = 10;
                System.out.println("restart was null i got opened");
                RestartDialog dialog = new RestartDialog(game);
                dialog.show(stage);
                restartDialog = dialog;
            } else {
                // Second expiry: close the dialog and restart the game, leaving restartDialog and
                // restartTimer unchanged; show is where the field is cleared.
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
        // Frame time comes from Gdx.graphics rather than the delta parameter, and it is subtracted
        // before handleRestart so the expiry test sees this frame's value.
        restartTimer -= Gdx.graphics.getDeltaTime();
        handleRestart(restartTimer);
        background.draw(game.batch);
        resStrip.draw(game.batch);
        pointsLabel.draw(game.batch);


        if (game.gameState.getPlayerCount() < 4) {
            drawTable(game.batch);
        }

        // Ends the sprite batch so the stage can draw with its own batch, then begins it again,
        // since render must return the batch in the begun state it arrived in.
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
        // The clear removes any earlier dialog, so the next countdown expiry opens a fresh one
        // instead of hiding one from an earlier round.
        restartDialog = null;
        InputMultiplexer inputMultiplexer = new InputMultiplexer();
        // The stage is added first, so the dialog and scroll pane get input before this screen's
        // handlers.
        inputMultiplexer.addProcessor(stage);
        inputMultiplexer.addProcessor(this);

        Gdx.input.setInputProcessor(inputMultiplexer);
        background.setPosition(0, 0);

        resStrip.setPosition(0, 654);
        pointsLabel.setPosition(1070, 675);

        modeBox1.setPosition(1115, 500);
        modeBox2.setPosition(1119, 503);

        winnerBanner.setPosition(1108,451);

         amountTop.setPosition(1100,555);
         amountMid.setPosition(1100,345);
         amountLow.setPosition(1100,135);
         amountBottom.setPosition(1100,100);


        if(game.gameState.isPaused()){
            isReady = true;
        }

        // Only exactly four players get scrolling PlayerMelds rows; fewer players fall to the else
        // branch.
        if (game.gameState.getPlayerCount() == 4) {
            Table t = new Table();
            t.align(Align.center | Align.top);
            ScrollPane scroll = new ScrollPane(t);
            // leftOver is the 66 units above the strip (720 - 654), so the pane fills the
            // background below it with a 10-unit gap; for a 720-tall background it is 644 tall.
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

            // Only the top row, where the expanded player now sits, also gets attachSeat called
            // with that player.
            PlayerMelds seat = new PlayerMelds(game.gameState.getPlayers().get(0));
            seat.attachSeat(game.gameState.getPlayers().get(0));
            t.add(seat).width(1200).height(210);
            t.row();

            // Each later row is guarded by the list size, so a shorter list yields fewer rows
            // instead of an out-of-range get.
            if( game.gameState.getPlayers().size > 1) {
                t.add(new PlayerMelds(game.gameState.getPlayers().get(1))).width(1200).height(210);
                t.row();
            }
            if( game.gameState.getPlayers().size > 2) {
                t.add(new PlayerMelds(game.gameState.getPlayers().get(2))).width(1200).height(210);
                t.row();
            }
            if( game.gameState.getPlayers().size > 3) {
                t.add(new PlayerMelds(game.gameState.getPlayers().get(3))).width(1200).height(210);
                t.row();
            }

        } else {



                // The size checks keep get(1) and get(2) within the bounds of the player list.
                if(game.gameState.getPlayers().size >= 2) {
                     int points = game.gameState.getPlayers().get(1).points;
                }

                if(game.gameState.getPlayers().size == 3) {
                       int points = game.gameState.getPlayers().get(2).points;
                }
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

        amountMid.getBoundingRectangle().contains(touchPoint.x, touchPoint.y);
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
