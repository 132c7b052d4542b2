/*
 * Shows a popup centered near (630, 350) that offers two ways to get chips: opening the
 * BuyChipsDialog store, or watching a rewarded video for 500 chips. A cross and the back action
 * close it through hide(). draw dims the area behind the popup with a translucent black fill
 * before drawing its actors. The store opens on game.lobbyScreen.stage after this popup hides. The
 * video reward is credited on the render thread, and only when the ad reports a reward.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.util.BillingResult;

public class NoCoinsDialog extends PopupDialog {
    private RummyGame game;

    public NoCoinsDialog(final RummyGame game){
        super(game.font1, Color.WHITE);
        this.game = game;
        Image image = new Image(game.skin.getDrawable("mode-box2"));
        image.setPosition(630,350, Align.center);
        addActor(image);

        Image text = new Image(game.skin.getDrawable("no-coins_text"));
        text.setPosition(image.getX()+image.getWidth()/2, image.getTop()-30, Align.center);
        addActor(text);

        Image cross = new Image(game.skin.getDrawable("cross"));
        // The cross is centered 10 units in from the box's top-right corner, so it partly overlaps
        // the corner.
        cross.setPosition(image.getRight()-10, image.getTop()-10, Align.center);
        addActor(cross);

        cross.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Unlike the video button, the cross and buy-chip taps send no
                // Analytics.onButtonClick.
                event.handle();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            }
        });

        Image buyChip = new Image(game.skin.getDrawable("buy-chip"));
        // Both buttons use fixed x positions, 495 here and 755 for the video button, rather than
        // the box's edges; both sit 80 above the box's bottom.
        buyChip.setPosition(495,  image.getY() + 80, Align.center);
        addActor(buyChip);

        buyChip.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                    game.blinkActor(event.getTarget(), new Runnable() {
                        @Override
                        public void run() {
                            hide();
                            // This dialog hides before the store opens, and the store goes on
                            // game.lobbyScreen.stage rather than this dialog's own stage.
                            new BuyChipsDialog(game, game.lobbyScreen.stage).show(game.lobbyScreen.stage);
                        }
                    });

            }
        });

        final Image getFreeChips = new Image(game.skin.getDrawable("watch-video_no-coins"));
        getFreeChips.setPosition(755,  image.getY() + 80, Align.center);
        addActor(getFreeChips);

        getFreeChips.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Ad readiness is checked only at tap time; this button's opacity is never
                        // changed to reflect it.
                        if (game.isAdReady(true)) {
                            game.showVideoAd(true, new BillingResult() {
                                @Override
                                public void onResult(boolean rewarded) {
                                    game.notifyEvent("CLICKED_ON_VIDEOB", true);
                                    // postRunnable moves the hide and the wallet update onto the
                                    // libGDX render thread, whichever thread delivers the ad
                                    // result.
                                    Gdx.app.postRunnable(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A rewarded result hides the popup and adds 500, so a
                                            // balance of 0 becomes 500. With no reward, or after
                                            // onCancel, the popup stays open and the wallet is
                                            // unchanged.
                                            if (rewarded) {
                                                hide();
                                                game.setWallet(game.getWallet() + 500);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                        else {
                            game.showToast("NO VIDEO AVAILABLE! TRY LATER :(");
                        }
                    }
                });

            }
        });
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // As in the leave dialog, the batch is paused so the ShapeRenderer can draw a 0.6-alpha
        // black rectangle over the popup's bounds with blending on. The batch is then resumed and
        // the children are drawn over it.
        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA,
                GL20.GL_ONE_MINUS_SRC_ALPHA);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, 0.6f);
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();
        batch.begin();
        super.draw(batch, parentAlpha);
    }

    @Override
    protected void onBack() {
        // The back action closes the popup the same way the cross does.
        hide();
    }
}
