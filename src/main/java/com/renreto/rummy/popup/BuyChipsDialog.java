/*
 * Shows a chip store popup with five chip packs, a watch-video tile and a close cross, all placed
 * relative to one box image. Tapping a pack blinks it, then asks the game to purchase that pack's
 * product id with this dialog as the callback, so onSuccess later adds the matching amount to the
 * wallet. The video tile opens a WatchVideoPopup only while an ad is ready and the static
 * videoDialog is still empty. Hiding the dialog clears the lobby screen's basketDialog and the
 * gameplay screen's extraDialog.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

/**
 * Implementing RummyGame.PurchaseCallback lets the same instance start every purchase and also
 * receive its result through onSuccess.
 */
public class BuyChipsDialog extends PopupDialog implements RummyGame.PurchaseCallback {
    private RummyGame game;
    // Keeps a second video popup from being opened while one exists
    public static PopupDialog videoDialog;

    /**
     * The stage argument is used only by the video tile's listener, which shows WatchVideoPopup on
     * it; the caller decides where this dialog itself is shown.
     */
    public BuyChipsDialog(final RummyGame game, final Stage stage){
        super(game.font1, Color.WHITE);
        this.game = game;
        Image image = new Image(game.skin.getDrawable("bus-chip-box"));
        // The box is centered at (640, 290), and every other actor below is placed from its edges,
        // so moving the box moves the whole layout with it.
        image.setPosition(640,290, Align.center);
        addActor(image);

        Image chips = new Image(game.skin.getDrawable("bus-chip-3"));
        // The chip art is centered 10 units right of the box's middle and 60 below its top.
        chips.setPosition(image.getX()+10 + image.getWidth()/2, image.getTop()-60, Align.center);
        addActor(chips);

        //adding cross image
        Image cross = new Image(game.skin.getDrawable("cross"));
        cross.setPosition(image.getRight()-45, image.getTop()-15, Align.center);
        addActor(cross);

        cross.addListener(new ClickListener(){

            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Marking the event handled lets the stage report this touch as consumed by the
                // dialog.
                event.handle();
                Analytics.onButtonClick();
                // Hiding is handed to blinkActor as a runnable instead of being called directly,
                // so the dialog closes only when blinkActor runs it.
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        hide();
                    }
                });
            }
        });

        Image chips20K = new Image(game.skin.getDrawable("bus-chip"));
        // The tiles form two rows, 380 and 150 above the box's bottom, in columns 250, 500 and 750
        // right of its left edge; the video tile takes the last slot of the lower row.
        chips20K.setPosition(image.getX()+250, image.getY() + 380, Align.center);
        addActor(chips20K);

        chips20K.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        // Passing BuyChipsDialog.this rather than the anonymous runnable makes
                        // this dialog the PurchaseCallback whose onSuccess credits the chips.
                        game.purchaseItem("chips_20k", BuyChipsDialog.this);
                    }
                });
            }
        });

        Image chips50K = new Image(game.skin.getDrawable("bus-chip-2"));
        chips50K.setPosition(image.getX()+500, image.getY() + 380, Align.center);
        addActor(chips50K);

        chips50K.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        game.purchaseItem("chips_50k", BuyChipsDialog.this);
                    }
                });
            }
        });

        Image chips1L = new Image(game.skin.getDrawable("bus-chip-4"));
        chips1L.setPosition(image.getX()+750, image.getY() + 380, Align.center);
        addActor(chips1L);

        chips1L.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        game.purchaseItem("chips_1l", BuyChipsDialog.this);
                    }
                });
            }
        });
        Image chips2L = new Image(game.skin.getDrawable("bus-chip-5"));
        chips2L.setPosition(image.getX()+250, image.getY() + 150, Align.center);
        addActor(chips2L);

        chips2L.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        game.purchaseItem("chips_2l", BuyChipsDialog.this);
                    }
                });
            }
        });
        Image chips4L = new Image(game.skin.getDrawable("bus-chip-6"));
        chips4L.setPosition(image.getX()+500, image.getY() + 150, Align.center);
        addActor(chips4L);

        chips4L.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                    @Override
                    public void run() {
                        game.purchaseItem("chips_4l", BuyChipsDialog.this);
                    }
                });
            }
        });

        Image watchVideoImage = new Image(game.skin.getDrawable("watch-video"));
        watchVideoImage.setPosition(image.getX()+750, image.getY() + 150, Align.center);
        addActor(watchVideoImage);

        // Ad readiness is sampled once at construction: full opacity when an ad is ready, half
        // opacity when not. The click handler checks again at tap time.
        if (game.isAdReady(true)){
            watchVideoImage.setColor(watchVideoImage.getColor().r, watchVideoImage.getColor().g, watchVideoImage.getColor().b, 1f);
        }else{
            watchVideoImage.setColor(watchVideoImage.getColor().r, watchVideoImage.getColor().g, watchVideoImage.getColor().b, 0.5f);
        }
        //watch video
        watchVideoImage.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                game.blinkActor(event.getTarget(), new Runnable() {
                        @Override
                        public void run() {
                            if (game.isAdReady(true)) {
                                // A popup opens only when videoDialog is null, and the new popup
                                // is then stored there, so further taps open nothing while the
                                // field stays set.
                                if (videoDialog == null) {
                                    PopupDialog dialog = new WatchVideoPopup(game, stage);
                                    dialog.show(stage);
                                    videoDialog = dialog;
                                }
                            }
                            else {
                                // When no ad is ready at tap time, the tile is dimmed even if it
                                // was bright at construction, and a toast tells the player.
                                watchVideoImage.setColor(watchVideoImage.getColor().r, watchVideoImage.getColor().g, watchVideoImage.getColor().b, 0.5f);
                                game.showToast("NO VIDEO AVAILABLE! TRY LATER :(");
                            }
                        }
                    });

            }
        });
    }
    /**
     * The back action closes the dialog through hide(), the same way the cross does.
     */
    @Override
    protected void onBack() {
        hide();
    }

    /**
     * Hiding clears both game.lobbyScreen.basketDialog and game.gameplayScreen.extraDialog, whichever
     * one held this dialog.
     */
    @Override
    public void hide(Action action) {
        super.hide(action);

        // Each check nulls its screen field whenever that field is set, without comparing it to
        // this instance.
        if (game.lobbyScreen.basketDialog != null){
            game.lobbyScreen.basketDialog = null;
        }
        if (game.gameplayScreen.extraDialog != null){
            game.gameplayScreen.extraDialog = null;
        }
    }

    @Override
    public void onSuccess(String productId) {
        // A null product id returns without touching the wallet. An unknown id matches no branch
        // and also changes nothing.
        if (productId == null) return;
        if (productId.equals("chips_20k")) {
            // Each known id adds a fixed amount to the current balance. For example, chips_50k on
            // a balance of 1000 sets the wallet to 51000.
            game.setWallet(game.getWallet() + 20000);
        }
        else if (productId.equals("chips_50k")) {
            game.setWallet(game.getWallet() + 50000);
        }
        else if (productId.equals("chips_1l")) {
            game.setWallet(game.getWallet() + 100000);
        }
        else if (productId.equals("chips_2l")) {
            game.setWallet(game.getWallet() + 200000);
        }
        else if (productId.equals("chips_4l")) {
            game.setWallet(game.getWallet() + 400000);
        }
    }
}
