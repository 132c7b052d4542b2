/*
 * Asks the player to confirm leaving the current table and shows what leaving will cost, based on
 * the mode, discard count and pick state in game.gameState. Confirming switches to the lobby, sets
 * GameTable.stopped, clears the table and deducts the chips shown; declining only hides the
 * dialog. A refund button plays a rewarded video when an ad is ready; if the video is rewarded, it
 * leaves the same way but deducts nothing. draw paints a translucent black layer behind the
 * dialog's children, and hiding clears the gameplay screen's backDialog.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.bot.GameTable;
import com.renreto.rummy.gameplay.LobbyScreen;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.util.BillingResult;

public class LeaveGameDialog extends PopupDialog {
    private RummyGame game;

    /**
     * The label text and loss are fixed from the game state when the dialog is built, while the
     * yes handler reads pointsMode and isPickDone again at click time.
     */
    public LeaveGameDialog(final RummyGame game){
        super(game.font4, Color.WHITE);
        this.game = game;
        Image image = new Image(game.skin.getDrawable("mode-box"));
        image.setPosition(640,350, Align.center);
        addActor(image);

        Label label;

// When pointsMode is false, the text shows 200 for a discard count of 1 and 400 otherwise. When it
// is true, the text shows 50 once a pick is done, otherwise a plain question.
final int loss = game.gameState.getDiscardCount() == 1 ? 200 : 400;
if (!game.gameState.pointsMode){
            if (game.gameState.getDiscardCount() == 1) {
                label = new Label("If you leave you will loose\n" +
                        "200 chips", new Label.LabelStyle(game.font6, game.whiteColor));
            }else{
                label = new Label("If you leave you will loose\n" +
                        "400 chips", new Label.LabelStyle(game.font6, game.whiteColor));
            }
            label.setAlignment(Align.center);
        }else{
            if (game.gameState.isPickDone()){
                label = new Label("If you leave you will loose\n" +
                        "50 chips", new Label.LabelStyle(game.font6, game.whiteColor));
            }else {
                label = new Label("You want to leave? ", new Label.LabelStyle(game.font6, game.whiteColor));
            }
            label.setAlignment(Align.center);
        }
        label.setAlignment(Align.center);
        // Wrapping inside a 700-wide label keeps long text in the box; the label is centered
        // horizontally at 640 and 160 above the box's bottom.
        label.setWrap(true);
        label.setWidth(700);
        label.setPosition(640, image.getY()+160, Align.center);
        addActor(label);

        Image buttonYes = new Image(game.skin.getDrawable("yes"));
        buttonYes.setPosition(500,  image.getY() + 60, Align.center);
        // The second setPosition replaces the first, so yes sits at 20% of the box width. Not-now
        // sits at 50% and refund at 80%, all 60 above the box's bottom.
        buttonYes.setPosition(image.getX()+image.getWidth()*0.2f,  image.getY() + 60, Align.center);

        addActor(buttonYes);

        buttonYes.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Order: notify, hide, set GameTable.stopped, clear the table, charge,
                        // then switch to game.lobbyScreen.
                        game.notifyScreenChange(LobbyScreen.class);
                        hide();
                        GameTable.stopped = true;
                        game.gameState.clearTable();
                        // With pointsMode false the deduction is the 200 or 400 the text showed,
                        // e.g. 1000 becomes 800. With pointsMode true it is 50 only after a pick,
                        // otherwise nothing.
                        if (!game.gameState.pointsMode) {
                            game.setWallet(game.getWallet() - loss);
                        } else if(game.gameState.isPickDone()){
                            game.setWallet(game.getWallet() - 50);
                        }
                        // Because the screen switch comes last, the wallet is already charged when
                        // game.lobbyScreen becomes the active screen.
                        game.setScreen(game.lobbyScreen);

                    }
                });
            }
        });

        Image buttonNo = new Image(game.skin.getDrawable("not-now"));
        buttonNo.setPosition(image.getX()+image.getWidth()/2,  image.getY() + 60, Align.center);

        addActor(buttonNo);

        buttonNo.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Declining only hides the dialog and changes no game state, wallet or
                        // screen.
                        hide();
                    }
                });
            }
        });

        final Image refundButton = new Image(game.skin.getDrawable("refund"));
        refundButton.setPosition(image.getX()+image.getWidth()*0.8f,  image.getY() + 60, Align.center);
        addActor(refundButton);

        // The refund button's opacity shows ad readiness at construction, and every tap refreshes
        // it before the ad check runs.
        if (game.isAdReady(true)){
            refundButton.setColor(refundButton.getColor().r, refundButton.getColor().g, refundButton.getColor().b, 1f);
        }else{
            refundButton.setColor(refundButton.getColor().r, refundButton.getColor().g, refundButton.getColor().b, 0.5f);
        }

        refundButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        if (game.isAdReady(true)) {
                            refundButton.setColor(refundButton.getColor().r, refundButton.getColor().g, refundButton.getColor().b, 1f);
                        } else {
                            refundButton.setColor(refundButton.getColor().r, refundButton.getColor().g, refundButton.getColor().b, 0.5f);
                        }

                        if (game.isAdReady(true)) {
                            // showVideoAd gets the same true flag that isAdReady was checked with,
                            // and the BillingResult receives whether the video earned its reward.
                            game.showVideoAd(true, new BillingResult() {
                                @Override
                                public void onResult(boolean rewarded) {
                                    // The event is sent for every result, rewarded or not, before
                                    // the result is acted on.
                                    game.notifyEvent("CLICKED_ON_VIDEOB", true);
                                    // postRunnable defers the work to the libGDX render thread, so
                                    // the hide, table clearing and screen switch run there
                                    // whichever thread delivers the ad result.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A rewarded refund leaves like yes but skips any
                                            // wallet deduction. An unrewarded result, or onCancel,
                                            // leaves the dialog open and the table untouched.
                                            if(rewarded){
                                                hide();
                                                game.notifyScreenChange(LobbyScreen.class);
                                                hide();
                                                GameTable.stopped = true;
                                                game.gameState.clearTable();
                                                game.setScreen(game.lobbyScreen);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }else{
                            game.showToast("NO VIDEO AVAILABLE! TRY LATER :(");

                        }
                    }
                });

            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The batch is ended because the ShapeRenderer needs its own begin/end pass. The batch is
        // begun again before super.draw so the children render through it.
        batch.end();
        // Blending has to be on for the 0.6 alpha fill to darken what lies behind it instead of
        // painting opaque black.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, 0.6f);
        // The rectangle covers this actor's bounds in camera coordinates and is drawn before
        // super.draw, so the box, label and buttons appear on top of it.
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();
        batch.begin();
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBack() {
        // The back action behaves like the not-now button and only hides the dialog.
        hide();
    }

    /**
     * Clears game.gameplayScreen.backDialog after hiding.
     */
    @Override
    public void hide(Action action) {
        super.hide(action);
        // backDialog is nulled whenever it is set, so the gameplay screen no longer holds a back
        // dialog once this one is hidden.
        if (game.gameplayScreen.backDialog != null){
            game.gameplayScreen.backDialog = null;
        }
    }
}
