/*
 * Runs the lobby menu: it draws fixed sprites straight into game.batch, turns taps into pulse
 * animations whose callbacks open dialogs or toggle settings, runs a free-chips countdown, and can
 * pop up the daily bonus. show must run before render, because it positions every sprite, installs
 * input handling and builds the daily bonus delay. render advances the static elapsedTime, and
 * tickTimer uses it to step timerText down one second at a time. When the text reaches "00:00", a
 * tap on timerCoin pays out chips and blanks timerText so the countdown stays finished. The busy
 * flags block repeat taps while a pulse is still running.
 */
package com.renreto.rummy.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.popup.BonusDialog;
import com.renreto.rummy.popup.BuyChipsDialog;
import com.renreto.rummy.popup.EditProfileDialog;
import com.renreto.rummy.popup.FreeChipsDialog;
import com.renreto.rummy.popup.ModeSelectDialog;
import com.renreto.rummy.popup.PopupDialog;
import com.renreto.rummy.popup.RulesDialog;
import com.renreto.rummy.popup.WatchVideoPopup;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;

/**
 * The type Lobby screen.
 */
public class LobbyScreen implements Screen, InputProcessor {
    /**
     * The Start delay seconds.
     */
    private float startDelaySeconds = 1;
    /**
     * The Elapsed time.
     */
    public static float elapsedTime;
    /**
     * The Coin rotation.
     */
    public static float coinRotation;
    /**
     * The Last tick time.
     */
    public static float lastTickTime;
    /**
     * Built by scheduleDailyBonus and advanced only in render; it stays null when no automatic
     * bonus popup is due.
     */
    DelayAction dailyBonusDelay;
    /**
     * The timer busy.
     */
    boolean timerBusy;

    /**
     * Set when a tap starts a pulse and cleared in that pulse's callback, so taps during the
     * animation are ignored.
     */
    private boolean dailyBonusBusy, nameBarBusy;

    /**
     * Shared by both chip-bar checks in touchUp, so a single tap on the chip bar starts at most
     * one pulse and one dialog.
     */
    private boolean basketBusy;
    /**
     * Guards the help button the same way, from tap until the pulse callback has opened the rules
     * dialog.
     */
    private boolean helpBusy;
    /**
     * The Game.
     */
    public RummyGame game;
    /**
     * The Background.
     */
    public Sprite background, /**
     * The Volume on.
     */
    volumeOn, /**
     * The Volume off.
     */
    volumeOff, /**
     * The Point rummy button.
     */
    pointRummyButton, /**
     * The Offline button.
     */
    offlineButton, /**
     * The Private table button.
     */
    privateTableButton, /**
     * The Music on.
     */
    musicOn, /**
     * The Music off.
     */
    musicOff, /**
     * The Timer coin.
     */
    timerCoin, /**
     * The Daily bonus button.
     */
    dailyBonusButton, /**
     * The Name bar.
     */
    nameBar, /**
     * The Help button.
     */
    helpButton, /**
     * The Chip bar.
     */
    chipBar, /**
     * The Promotion button.
     */
    promotionButton, /**
     * The Collect sprite.
     */
    collectSprite, /**
     * The Chip icon.
     */
    chipIcon;
    /**
     * The Stage.
     */
    public Stage stage;
    /**
     * The Timer text.
     */
    public String timerText;
    /**
     * Whole seconds of elapsedTime, refreshed in render just before tickTimer compares it with
     * lastTickTime.
     */
    int elapsedSeconds;
    /**
     * The Coinage 1.
     */
    public Sprite coinage1, /**
     * The Coinage 2.
     */
    coinage2, /**
     * The Coinage 3.
     */
    coinage3, /**
     * The Coinage 4.
     */
    coinage4, /**
     * The Coinage 5.
     */
    coinage5, /**
     * The Coinage 6.
     */
    coinage6, /**
     * The Coinage 7.
     */
    coinage7, /**
     * The Coinage 8.
     */
    coinage8, /**
     * The Coinage 9.
     */
    coinage9, /**
     * The Coinage 10.
     */
    coinage10;
    /**
     * Passed to the constructor; together with game.isDailyBonusReceived it decides whether show
     * schedules the automatic bonus popup.
     */
    private boolean dailyBonusDue;

    /**
     * The Avatar.
     */
    public Sprite avatar;
    /**
     * The tap handlers open a dialog only while the matching field is null; dailyBonusDialog and
     * promotionDialog are filled in the first time their dialog opens.
     */
    public PopupDialog dailyBonusDialog, nameDialog, basketDialog, promotionDialog;
    /**
     * Drawn centred in the name bar; the constructor replaces the default with game.getName.
     */
    public String playerName = "You";

    /**
     * Instantiates a new Lobby screen.
     *
     * @param g        the game
     * @param dailyBonusDue whether the daily bonus is due
     */
    public LobbyScreen(RummyGame g, boolean dailyBonusDue) {
        game = g;

        // Sprites are looked up in game.skin by name; the positions of the fixed ones are set
        // later, in show.
        background = game.skin.getSprite("bg-menu");
        volumeOn = game.skin.getSprite("volume-on");
        volumeOff = game.skin.getSprite("volume_off");
        pointRummyButton = game.skin.getSprite("pointB");
        offlineButton = game.skin.getSprite("offline-mode");
        privateTableButton = game.skin.getSprite("private-table");
        musicOn = game.skin.getSprite("music-on");
        musicOff = game.skin.getSprite("music-off");
        timerCoin = game.skin.getSprite("coin-final");
        dailyBonusButton = game.skin.getSprite("daily-bonus");
        nameBar = game.skin.getSprite("name-bar");
        chipBar = game.skin.getSprite("chip-bar");
        helpButton = game.skin.getSprite("help");
        // The starting avatar follows the stored avatar number, so avatar 3 gives "p3"; show may
        // swap it again through showAvatarForPlayer.
        setAvatarSprite(new Sprite(game.skin.getSprite("p" + game.getAvatarNo())));
        promotionButton = game.skin.getSprite("free-chip-1");
        chipIcon = new Sprite(game.skin.getSprite("chip"));
        collectSprite = new Sprite(game.skin.getSprite("collect"));
        coinRotation = 0;
        // The stage shares game.camera with the batch and with touchUp's unproject, so dialogs,
        // sprites and taps all use the same stretched 1280x720 coordinates.
        stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, game.camera));
        // tickTimer reads this fixed "0M:SS" layout by character index, so the text must keep one
        // minute digit and two second digits.
        timerText = "03:00";
        elapsedSeconds = 0;

        coinage1 = new Sprite(game.skin.getSprite("coinage"));
        coinage2 = new Sprite(game.skin.getSprite("coinage"));
        coinage3 = new Sprite(game.skin.getSprite("coinage"));
        coinage4 = new Sprite(game.skin.getSprite("coinage"));
        coinage5 = new Sprite(game.skin.getSprite("coinage"));
        coinage6 = new Sprite(game.skin.getSprite("coinage"));
        coinage7 = new Sprite(game.skin.getSprite("coinage"));
        coinage8 = new Sprite(game.skin.getSprite("coinage"));
        coinage9 = new Sprite(game.skin.getSprite("coinage"));
        coinage10 = new Sprite(game.skin.getSprite("coinage"));

        // These counters are static, so building a new lobby restarts the countdown clock for
        // every instance.
        elapsedTime = 0;
        lastTickTime = 0;
        // The collect label stays hidden until the countdown reaches "00:00" and tickTimer swaps
        // it in for the chip icon.
        collectSprite.setAlpha(0);
        this.dailyBonusDue = dailyBonusDue;
        playerName = game.getName();
    }

    /**
     * Chains the ten coinage sprites into one sequence, each tween of type 1 toward 230, 650
     * lasting 0.2 s, so the coins leave one after another over about 2 s in total.
     */
    private void playCoinAnimation() {
        Timeline builder = Timeline.createSequence();
        Tween action = Tween.to(coinage1, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage2, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage3, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage4, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage5, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage6, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage7, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage8, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage9, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);
        action = Tween.to(coinage10, 1, 0.2f);
        action.target(230, 650);
        builder.push(action);

        // Runs when the sequence completes: it hides the collect label, shows the chip icon again
        // and puts the coins back at their start point.
        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                collectSprite.setAlpha(0);
                chipIcon.setAlpha(1);
                resetCoinPositions();
            }
        });
        // The timeline is handed to game.actionScheduler, which drives it; nothing in this class
        // updates it.
        builder.start(game.actionScheduler);
    }

    private void scheduleDailyBonus() {
        // Only the first visit with an unclaimed daily bonus gets the automatic popup. show calls
        // this every time the screen is shown, so the delay is rebuilt each time while
        // dailyBonusDue holds.
        if (dailyBonusDue && !game.isDailyBonusReceived()) {
            RunnableAction runnableAction = Actions.run(new Runnable() {

                @Override
                public void run() {
                    PopupDialog dialog = new BonusDialog(game);
                    dialog.open(stage);
                }
            });

            // The popup opens startDelaySeconds (1 s) after show, once render has fed enough frame
            // time into this delay.
            dailyBonusDelay = Actions.delay(startDelaySeconds, runnableAction);
        }
    }

    /**
     * Sets the lobby avatar from the sprite named p1, and gives the game state a fresh player-one
     * sprite and photo built from "p" + i.
     */
    private void showAvatar(int i, String p1, int i2, int i3, int i4) {
        setAvatarSprite(game.skin.getSprite(p1));
        game.gameState.playerOneSprite = new Sprite(game.skin.getSprite("p" + i));
        game.gameState.playerOnePhoto = new Sprite(game.skin.getSprite("p" + i));

    }

    /**
     * Handles avatar numbers 1 to 6 only; any other number leaves the avatar the constructor set.
     */
    private void showAvatarForPlayer() {
        if (game.getAvatarNo() == 1) {
            showAvatar(1, "p1", 2, 3, 4);
        } else if (game.getAvatarNo() == 2) {
            showAvatar(2, "p2", 1, 3, 4);
        } else if (game.getAvatarNo() == 3) {
            showAvatar(3, "p3", 2, 6, 1);
        } else if (game.getAvatarNo() == 4) {
            showAvatar(4, "p4", 6, 1, 5);
        } else if (game.getAvatarNo() == 5) {
            showAvatar(5, "p5", 4, 2, 3);
        } else if (game.getAvatarNo() == 6) {
            showAvatar(6, "p6", 2, 3, 4);
        }
    }

    /**
     * Puts every coin back at the same start point that show uses, so the next payout animation
     * begins from the chip bar.
     */
    private void resetCoinPositions() {
        coinage1.setPosition(349, 0);
        coinage2.setPosition(349, 0);
        coinage3.setPosition(349, 0);
        coinage4.setPosition(349, 0);
        coinage5.setPosition(349, 0);
        coinage6.setPosition(349, 0);
        coinage7.setPosition(349, 0);
        coinage8.setPosition(349, 0);
        coinage9.setPosition(349, 0);
        coinage10.setPosition(349, 0);
    }

    /**
     * This function counts the timer down, 1 second at a time
     *
     * @param currentTime the elapsed time
     * @param i           the seconds since the last tick
     * @return the timer text
     */
    public String tickTimer(float currentTime, float i) {

        // A blank timerText means the chips were already collected, so the drawn timer stays empty
        // and never counts again.
        if (timerText == null || timerText.length() == 0)
            return "";

        if (timerText.equals("00:00")) {
            return "00:00";
        } else {
            // Fails early when the seconds digits are not numeric
            Integer.parseInt("" + timerText.charAt(3));
            Integer.parseInt("" + timerText.charAt(4));
            // Ticks at most once per whole second. elapsedSeconds is the truncated elapsedTime set
            // in render before this call, so the difference reaches 1 or more once after each
            // second boundary, and lastTickTime then catches up to it.
            if (elapsedSeconds - lastTickTime >= 1) {
                lastTickTime = (int) currentTime;
                // A minute rolls over when the seconds read 00 and the minute digit is not 0; for
                // example "03:00" becomes "02:59".
                if ((Integer.parseInt("" + timerText.charAt(3)) == 0) && (Integer.parseInt("" + timerText.charAt(4)) == 0)
                        && (Integer.parseInt("" + timerText.charAt(1)) != 0)) {
                    int min = Integer.parseInt("" + timerText.charAt(1)) - 1;
                    timerText = "0" + min + ":59";
                    return "0" + min + ":59";
                } else {
                    // Otherwise one second is taken off: "02:59" gives 59 - 1 = 58, so the text
                    // becomes "02:58".
                    int min = Integer.parseInt("" + timerText.charAt(1));
                    int sec = (Integer.parseInt("" + timerText.charAt(3)) * 10) + Integer.parseInt("" + timerText.charAt(4));
                    --sec;
                    // Seconds under 10 are padded with a zero, so 9 gives "02:09" and the layout
                    // tickTimer parses stays intact.
                    if (sec >= 10)
                        timerText = "0" + min + ":" + sec;
                    else
                        timerText = "0" + min + ":0" + sec;

                    // Reaching zero, as from "00:01", hides the chip icon and shows the collect
                    // label that tells the player to tap the coin.
                    if (timerText.equals("00:00")) {
                        chipIcon.setAlpha(0);
                        collectSprite.setAlpha(1);
                    }
                    return timerText;
                }
            } else {
                // Between ticks the text is returned unchanged, so render draws the same value on
                // every frame of that second.
                return timerText;
            }
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        // Escape or the Android back key returns to the menu screen; the event is still returned
        // as unhandled.
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            game.notifyScreenChange(MenuScreen.class);
            game.setScreen(game.menuScreen);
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

    /**
     * Every avatar, whichever sprite it comes from, is sized 60x60 and placed at the top-left,
     * where touchUp hit-tests it together with the name bar.
     */
    public void setAvatarSprite(Sprite nSprite) {
        avatar = nSprite;
        avatar.setSize(60, 60);
        avatar.setPosition(30, 643);
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {

        // Screen pixels have y pointing down; unprojecting through game.camera turns them into the
        // 1280x720 world coordinates that the sprite rectangles use.
        Vector3 touchCords = new Vector3();
        touchCords.set(screenX, screenY, 0);
        game.camera.unproject(touchCords);

        // Only the first button whose rectangle contains the tap is handled in this chain; its
        // action runs in the pulse callback after the animation ends.
        if (pointRummyButton.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            Analytics.onButtonClick();

            // Sets points mode before opening the mode dialog, so the dialog can read which kind
            // of table was picked.
            game.playSpritePulse(pointRummyButton, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    game.notifyEvent("CLICKED_ON_PointRummy-MS", true);
                    game.gameState.pointsMode = true;
                    new ModeSelectDialog(game, stage).open(stage);
                    pointRummyButton.setAlpha(1.0f);
                }
            });

        } else if (nameBar.getBoundingRectangle().contains(touchCords.x, touchCords.y)
                || (avatar != null && avatar.getBoundingRectangle().contains(touchCords.x, touchCords.y))) {
            // A tap on either the name bar or the avatar opens the profile editor, at most once
            // per running pulse.
            if (!nameBarBusy) {
                nameBarBusy = true;
                Analytics.onButtonClick();
                // The avatar is only animated here; the dialog opens in the name bar's callback.
                if (avatar != null)
                    game.playSpritePulse(avatar, null);


                game.playSpritePulse(nameBar, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.notifyEvent("CLICKED_ON_NAMEBAR-MS", true);
                        // nameDialog gates the editor, so a profile dialog opens only while that
                        // field is null.
                        if (nameDialog == null)
                            new EditProfileDialog(game).open(stage);
                        nameBar.setAlpha(1.0f);
                        nameBar.setRotation(0.0f);
                        nameBarBusy = false;
                    }
                });
            }

        } else if (offlineButton.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            Analytics.onButtonClick();
            game.playSpritePulse(offlineButton, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    game.notifyEvent("CLICKED_ON_OFFLINE-MS", true);
                    game.gameState.pointsMode = false;
                    new ModeSelectDialog(game, stage).open(stage);
                    offlineButton.setAlpha(1.0f);
                }
            });

        } else if (volumeOn.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            // volumeOn and volumeOff sit at the same spot, so both are animated and the setting
            // flips just once, in volumeOff's callback.
            Analytics.onButtonClick();
            game.playSpritePulse(volumeOn, null);
            game.playSpritePulse(volumeOff, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    // Flips whatever is stored; render then draws volumeOn or volumeOff from the
                    // new value.
                    game.setSoundStatus(!game.isSoundEnabled());
                    volumeOn.setScale(1);
                    volumeOff.setScale(1);
                    volumeOn.setAlpha(1);
                    volumeOff.setAlpha(1);
                    game.notifyEvent("CLICKED_ON_VOL", true);
                }
            });
        } else if (musicOn.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            Analytics.onButtonClick();
            game.playSpritePulse(musicOn, null);
            game.playSpritePulse(musicOff, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    // The analytics event follows the value just stored, so turning music on
                    // reports onMusicEnabled.
                    game.setMusicStatus(!game.isMusicEnabled());
                    if (game.isMusicEnabled())
                        Analytics.onMusicEnabled();
                    else
                        Analytics.onMusicDisabled();
                    game.notifyEvent("CLICKED_ON_MUSIC", true);
                    musicOn.setScale(1);
                    musicOff.setScale(1);
                    musicOn.setAlpha(1);
                    musicOff.setAlpha(1);
                }
            });
        } else if (chipBar.getBoundingRectangle().contains(touchCords.x, touchCords.y) && !basketBusy) {
            // Marking the basket busy here makes the second chain below skip the chip bar for this
            // same tap.
            basketBusy = true;
            Analytics.onButtonClick();
            game.playSpritePulse(chipBar, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    game.notifyEvent("CLICKED_ON_BASKET-MS", true);
                    new BuyChipsDialog(game, stage).open(stage);
                    chipBar.setAlpha(1.0f);
                    basketBusy = false;
                }
            });
        }

        // Checked for every touch, independently of the buttons above
        if (chipBar.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            // Reached on its own for every tap on the chip bar; when the first chain has already
            // claimed the tap, basketBusy is true and nothing more happens.
            if (!basketBusy) {
                basketBusy = true;
                Analytics.onButtonClick();
                game.playSpritePulse(chipBar, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.notifyEvent("CLICKED_ON_BASKET-MS", true);
                        // basketDialog gates the purchase dialog in this path, so it opens only
                        // while that field is null.
                        if (basketDialog == null)
                            new BuyChipsDialog(game, stage).open(stage);

                        chipBar.setAlpha(1.0f);
                        chipBar.setRotation(0.0f);
                        basketBusy = false;
                        chipBar.setScale(1.0f, 1.0f);
                    }
                });
            }

        } else if (dailyBonusButton.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            if (!dailyBonusBusy) {
                dailyBonusBusy = true;
                Analytics.onButtonClick();
                game.playSpritePulse(dailyBonusButton, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.notifyEvent("CLICKED_ON_DAILYBONUSBUTTON-MS", true);
                        // The bonus dialog opens only while dailyBonusDialog is null; the new
                        // dialog is stored there, so later taps leave it alone.
                        if (dailyBonusDialog == null) {
                            PopupDialog dialog = new BonusDialog(game);
                            dialog.open(stage);
                            dailyBonusDialog = dialog;
                        }

                        dailyBonusButton.setAlpha(1.0f);
                        dailyBonusButton.setRotation(0.0f);
                        dailyBonusButton.setScale(1.0f, 1.0f);
                        dailyBonusBusy = false;
                    }
                });
            }

        } else if (promotionButton.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            Analytics.onButtonClick();
            game.notifyEvent("CLICKED_ON_promotionButton", true);
            // The promotion button has no pulse or busy flag; the video popup opens at once and is
            // stored so later taps do not open it again.
            if (promotionDialog == null) {
                PopupDialog dialog = new WatchVideoPopup(game, stage);
                dialog.open(stage);
                promotionDialog = dialog;
            }


        } else if (timerCoin.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            // The timer coin uses a fade instead of a pulse; timerBusy blocks taps until the fade
            // callback has run.
            if (!timerBusy) {
                timerBusy = true;
                // The callback restores the coin's alpha, scale and rotation, which the fade
                // changed while it ran.
                game.playSpriteFade(timerCoin, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.notifyEvent("CLICKED_ON_TIMER-MS", true);
                        timerCoin.setAlpha(1.0f);
                        timerCoin.setScale(1.0f, 1.0f);
                        timerCoin.setRotation(0.0f);
                        // Pays out only when the countdown has finished. Blanking timerText makes
                        // this check fail on later taps, so the 300 chips are granted once.
                        if (timerText.equals("00:00")) {
                            Analytics.onChipsCollected();
                            timerText = "";
                            new FreeChipsDialog(game, 300, "time").open(stage);
                            playCoinAnimation();
                        }

                        timerBusy = false;
                    }
                });
            }

        } else if (helpButton.getBoundingRectangle().contains(touchCords.x, touchCords.y)) {
            // The help button opens the rules dialog with the argument "men" after its pulse,
            // guarded by helpBusy.
            if (!helpBusy) {
                helpBusy = true;
                Analytics.onButtonClick();
                game.playSpritePulse(helpButton, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.notifyEvent("CLICKED_ON_RULE-MS", true);
                        game.notifyScreenChange(RulesDialog.class);

                        RulesDialog dialog = new RulesDialog(game, "men");
                        dialog.open(stage);

                        helpButton.setAlpha(1.0f);
                        helpButton.setRotation(0.0f);
                        helpButton.setScale(1.0f, 1.0f);
                        helpBusy = false;
                    }
                });
            }
        }
        // Returning false leaves the tap unhandled; since the stage comes first in the
        // multiplexer, touches the stage handles never reach this method.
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
    public void show() {
        // Clearing the stage drops any dialogs left from an earlier visit before new ones can be
        // added.
        stage.clear();

        // The stage is added before this screen, so open dialogs get input first and lobby buttons
        // only see events the stage does not handle.
        InputMultiplexer inMultiplexer = new InputMultiplexer();
        inMultiplexer.addProcessor(stage);
        inMultiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(inMultiplexer);

        background.setPosition(0, 0);
        volumeOn.setPosition(1200, 20);
        volumeOff.setPosition(1200, 20);
        pointRummyButton.setPosition(90, 210);
        offlineButton.setPosition(490, 210);
        privateTableButton.setPosition(890, 210);
        musicOn.setPosition(1120, 20);
        musicOff.setPosition(1120, 20);
        dailyBonusButton.setPosition(650, 0);
        nameBar.setPosition(5, 610);
        chipBar.setPosition(200, 640);
        timerCoin.setPosition(300, -49);
        // The help button is placed 50 units to the right of the chip bar's right edge, so it
        // moves with the chip bar's width.
        helpButton.setPosition(chipBar.getX() + chipBar.getWidth() + 50, 640);
        promotionButton.setPosition(0, -30);
        chipIcon.setPosition(349, 33);
        collectSprite.setPosition(340, 25);

        coinage1.setPosition(349, 0);
        coinage2.setPosition(349, 0);
        coinage3.setPosition(349, 0);
        coinage4.setPosition(349, 0);
        coinage5.setPosition(349, 0);
        coinage6.setPosition(349, 0);
        coinage7.setPosition(349, 0);
        coinage8.setPosition(349, 0);
        coinage9.setPosition(349, 0);
        coinage10.setPosition(349, 0);

        // Rebuilds the bonus delay on every show, so each time the screen comes back while the
        // bonus is due and unclaimed, the popup is scheduled again.
        scheduleDailyBonus();
        game.notifyScreenChange(LobbyScreen.class);
        // Runs after the layout, so the avatar swapped in gets setAvatarSprite's fixed size and
        // position.
        showAvatarForPlayer();
    }

    @Override
    public void hide() {

    }

    @Override
    public void render(float delta) {

        // The screen is cleared to pure green, and the background sprite then covers it.
        Gdx.gl.glClearColor(0.000f, 1.000f, 0.000f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        game.batch.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        // The countdown clock uses the frame delta from Gdx.graphics, while the bonus delay below
        // uses the delta passed to render.
        elapsedTime += Gdx.graphics.getDeltaTime();
        // Null when no popup was scheduled; otherwise it counts down and runs the popup action
        // once the delay has passed.
        if (dailyBonusDelay != null)
            dailyBonusDelay.act(delta);

        // Sprites are drawn back to front in this order, so the coins lie under the timer coin and
        // the chip bar.
        background.draw(game.batch);
        pointRummyButton.draw(game.batch);
        offlineButton.draw(game.batch);
        privateTableButton.draw(game.batch);
        if (game.isSoundEnabled())
            volumeOn.draw(game.batch);
        else
            volumeOff.draw(game.batch);
        if (game.isMusicEnabled())
            musicOn.draw(game.batch);
        else
            musicOff.draw(game.batch);
        dailyBonusButton.draw(game.batch);
        nameBar.draw(game.batch);

        coinage1.draw(game.batch);
        coinage2.draw(game.batch);
        coinage3.draw(game.batch);
        coinage4.draw(game.batch);
        coinage5.draw(game.batch);
        coinage6.draw(game.batch);
        coinage7.draw(game.batch);
        coinage8.draw(game.batch);
        coinage9.draw(game.batch);
        coinage10.draw(game.batch);

        timerCoin.draw(game.batch);
        chipBar.draw(game.batch);
        helpButton.draw(game.batch);

        // avatar must be non-null here; the constructor always sets it through setAvatarSprite.
        avatar.draw(game.batch);

        promotionButton.draw(game.batch);

        game.font5.setColor(Color.WHITE);
        game.titleFont.setColor(Color.WHITE);
        // BitmapFont draws from the top of the capitals, so adding half the cap height to the
        // bar's mid-line centres the name; a bar at y 610, height 60, cap height 20 gives 610 + 2
        // + 30 + 10 = 652.
        game.titleFont.draw(game.batch, playerName, nameBar.getX() + 10,
                nameBar.getY() + 2 + nameBar.getHeight() / 2 + game.titleFont.getCapHeight() / 2,
                nameBar.getWidth() - 20, Align.center, false);
        // The wallet amount is centred inside the chip bar, with 50 units of inset on each side
        // for the bar's icons.
        game.font5.draw(game.batch, game.getWallet() + "", chipBar.getX() + 50,
                chipBar.getY() + (chipBar.getHeight() + game.font5.getCapHeight()) / 2,
                chipBar.getWidth() - 100, Align.center, false);
        // Adds 0.3 degrees on each frame, so how fast the coin turns depends on the frame rate.
        timerCoin.setRotation(coinRotation);
        coinRotation += 0.3f;
        // Must be set before tickTimer runs, since tickTimer compares it with lastTickTime to
        // decide whether a second has passed.
        elapsedSeconds = (int) elapsedTime;
        game.font4.setColor(Color.BLACK);
        game.font10.setColor(game.brownColor);
        // Once the text reads "00:00", tickTimer is no longer called and no timer text is drawn.
        if (!timerText.equals("00:00"))
            game.font8.draw(game.batch, tickTimer(elapsedTime, (elapsedSeconds - lastTickTime)),
                    347, 33, 70, Align.center, false);
        // Keeps lastTickTime current even when tickTimer was skipped, so the time spent at "00:00"
        // never builds up into a pending tick.
        if ((elapsedSeconds - lastTickTime) >= 1)
            lastTickTime = (int) elapsedTime;

        chipIcon.draw(game.batch);
        collectSprite.draw(game.batch);
        // render draws without calling begin, so game.batch must already be drawing on entry; the
        // end and begin here flush the sprites and leave it drawing again.
        game.batch.end();

        game.batch.begin();
        // Stage actors, such as open dialogs, are updated and drawn last, so they appear above
        // every lobby sprite.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Only the stage viewport is updated; the sprites depend on game.camera, which this method
        // leaves alone.
        stage.getViewport().update(width, height);
    }

    @Override
    public void pause() {
    }

    /**
     * Game.setScreen hides the current screen and then runs show and resize on game.lobbyScreen,
     * so layout and input handling are set up again.
     */
    @Override
    public void resume() {
        // Resuming shows the lobby again.
        game.setScreen(game.lobbyScreen);
    }

    @Override
    public void dispose() {
        // Frees the stage; the sprites come from game.skin and are not disposed here.
        stage.dispose();
    }
}
