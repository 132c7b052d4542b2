/*
 * Shows a reward dialog that pays out 500 chips as an animation. When show is called, ten coin
 * sprites tween in parallel toward one point, and each arrival calls awardChips, which takes 50
 * from the on-screen counter and adds 50 to the game wallet. At the same time playAnimeIntro grows
 * and then fades animeSprite in sequence. Both timelines run on game.actionScheduler, so they
 * advance only while that scheduler is updated. Each frame, draw dims the popup area, paints the
 * sprites under the child actors and spins boxSprite above them. The done button hides the dialog
 * and reports an event.
 */
package com.renreto.rummy.popup;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;

public class FreeChipsPopup extends PopupDialog {

    private RummyGame game;
    /**
     * Counter shown in chipsLabel. It starts at 500 and drops by 50 per landed coin, so it reaches
     * 0 after the ten tweened coins. It is for display only; the wallet is credited separately in
     * awardChips.
     */
    int chips ;
    /**
     * All coins use the coinage region, but each is its own Sprite copy, so position and alpha can
     * change per coin.
     */
    private Sprite animeSprite, coin1, coin2, coin3, coin4, coin5, coin6, coin7, coin8, coin9, coin10,coin11;

	Label chipsLabel;
    /**
     * Angle in degrees for boxSprite. It rises by 0.5 on every draw call and is never reset.
     */
    float rotation = 0.0f;
    /**
     * Bottom Y of the centred background. awardChips uses it to place each replacement label at
     * the height of the first one.
     */
    float baseY;
    Sprite boxSprite;


	public FreeChipsPopup(RummyGame game) {
		super(game.font1, Color.WHITE);
        this.game = game;
        chips = 500;
        animeSprite = game.skin.getSprite("anime");
        coin1 = new Sprite(game.skin.getSprite("coinage"));
        coin2 = new Sprite(game.skin.getSprite("coinage"));
        coin3 = new Sprite(game.skin.getSprite("coinage"));
        coin4 = new Sprite(game.skin.getSprite("coinage"));
        coin5 = new Sprite(game.skin.getSprite("coinage"));
        coin6 = new Sprite(game.skin.getSprite("coinage"));
        coin7 = new Sprite(game.skin.getSprite("coinage"));
        coin8 = new Sprite(game.skin.getSprite("coinage"));
        coin9 = new Sprite(game.skin.getSprite("coinage"));
        coin10 = new Sprite(game.skin.getSprite("coinage"));
        coin11 = new Sprite(game.skin.getSprite("coinage"));


        // Starts at scale 0, so the sprite cannot be seen until playAnimeIntro tweens it up.
        animeSprite.setScale(0f);
        animeSprite.setPosition(300, 50);
        // Every coin starts stacked at (400, 400), so before the animation they draw as a single
        // coin.
        coin1.setPosition(400, 400);
        coin2.setPosition(400, 400);
        coin3.setPosition(400, 400);
        coin4.setPosition(400, 400);
        coin5.setPosition(400, 400);
        coin6.setPosition(400, 400);
        coin7.setPosition(400, 400);
        coin8.setPosition(400, 400);
        coin9.setPosition(400, 400);
        coin10.setPosition(400, 400);
        coin11.setPosition(400, 400);

        animeSprite.setAlpha(1f);

        Image background = new Image(game.skin.getDrawable("mode-box"));
        background.setWidth(background.getWidth() + 35);
        // Centred on (640, 350). Labels and buttons below are placed relative to the resulting
        // bottom-left Y.
        background.setPosition(1280 / 2, 350, Align.center);
        addActor(background);


		boxSprite = new Sprite(game.skin.getSprite("mode-box-no-2"));
        boxSprite.setPosition(372, 272);


        // Read after setPosition, so it holds the bottom edge of the centred box rather than the
        // drawable's origin.
        baseY = background.getY();

        Label titleLabel = new Label("Congratulations",
                new Label.LabelStyle(game.font7, game.whiteColor));
        titleLabel.setAlignment(Align.center);
		titleLabel.setWrap(true);
        titleLabel.setWidth(700);
        titleLabel.setPosition(1280 / 2 + 90, background.getY() + 170, Align.center);

        addActor(titleLabel);


        Label messageLabel = new Label("You have Recieved 500 chips",
                new Label.LabelStyle(game.font8, game.whiteColor));
        messageLabel.setAlignment(Align.center);
        messageLabel.setWrap(true);
        messageLabel.setWidth(700);
        messageLabel.setPosition(1280 / 2 + 80, background.getY() + 90, Align.center);
        addActor(messageLabel);

        // Turns itself by 0.5 degrees each time it is drawn, so its speed follows the frame rate:
        // at 60 frames per second that is 30 degrees per second.
        Image image = new Image(game.skin.getDrawable("mode-box-no-1")) {
            @Override
            public void draw(Batch batch, float parentAlpha) {
                super.draw(batch, parentAlpha);
                rotateBy(0.5f);
            }
        };
        image.setPosition(450, 350, Align.center);
        // Moving the origin to the centre makes rotateBy spin the image in place instead of around
        // its corner.
        image.setOrigin(Align.center);
        addActor(image);


        Image continueButton = new Image(game.skin.getDrawable("done-2"));
        continueButton.setPosition(1280 / 2 + 10, background.getY() + 3, Align.center);
        addActor(continueButton);

        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
				event.handle();
				Analytics.onButtonClick();
				// The hide and the event notice run only after blinkActor finishes its effect and
				// calls the Runnable.
				game.blinkActor(event.getTarget(), new Runnable() {
					@Override
					public void run() {
                        hide();
                        game.notifyEvent("CLICKED_ON_FREECHIPS_DONE_BUTTON", true);
					}
				});
			}
        });


        // The initial text matches the starting chips value. awardChips replaces this label with a
        // new one for every coin.
        chipsLabel = new Label("500",
                new Label.LabelStyle(game.font9, game.whiteColor));
        chipsLabel.setAlignment(Align.center);
        chipsLabel.setWrap(true);
        chipsLabel.setWidth(700);
        chipsLabel.setPosition(450, background.getY() + 120, Align.center);
        addActor(chipsLabel);

    }
	/**
	 * Builds a parallel timeline, so all ten coin tweens start together and each lasts 0.2. Tween
	 * type 1 is read by whatever Sprite accessor is registered with the engine. Each tween's
	 * callback fires when that tween completes; it awards 50 chips and hides its coin by setting
	 * alpha to 0.
	 */
	private void animateCoins() {
        Timeline builder = Timeline.createParallel();
		Tween action;
        action = Tween.to(coin1, 1, 0.2f);
        // Every coin heads for the same point, (230, 650).
        action.target(230, 650);

        action.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int id, BaseTween<?> action) {
                // This coin awards before it hides, while the others hide first. The order does
                // not change the total.
                awardChips();
                coin1.setAlpha(0f);
            }
        });
        builder.push(action);


        action = Tween.to(coin2, 1, 0.2f);
        action.target(230, 650);

        action.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int id, BaseTween<?> action) {
                coin2.setAlpha(0f);
                awardChips();
            }
        });
        builder.push(action);

        action = Tween.to(coin3, 1, 0.2f);
        action.target(230, 650);

        action.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int id, BaseTween<?> action) {
                coin3.setAlpha(0f);
                awardChips();
            }
        });
        builder.push(action);

        action = Tween.to(coin4, 1, 0.2f);
        action.target(230, 650);

        action.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int id, BaseTween<?> action) {
                coin4.setAlpha(0f);
                awardChips();
            }
        });
        builder.push(action);

        action = Tween.to(coin5, 1, 0.2f);
		action.target(230, 650);

        action.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int id, BaseTween<?> action) {
				coin5.setAlpha(0f);
				awardChips();
			}
        });
        builder.push(action);

		action = Tween.to(coin6, 1, 0.2f);
		action.target(230, 650);

		action.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int id, BaseTween<?> action) {
				coin6.setAlpha(0f);
				awardChips();
			}
		});
		builder.push(action);

		action = Tween.to(coin7, 1, 0.2f);
		action.target(230, 650);

		action.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int id, BaseTween<?> action) {
				coin7.setAlpha(0f);
				awardChips();
			}
		});
		builder.push(action);

		action = Tween.to(coin8, 1, 0.2f);
		action.target(230, 650);

		action.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int id, BaseTween<?> action) {
				coin8.setAlpha(0f);
				awardChips();
			}
		});
		builder.push(action);

		action = Tween.to(coin9, 1, 0.2f);
		action.target(230, 650);

		action.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int id, BaseTween<?> action) {
				coin9.setAlpha(0f);
				awardChips();
			}
		});
		builder.push(action);

		action = Tween.to(coin10, 1, 0.2f);
		action.target(230, 650);

		action.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int id, BaseTween<?> action) {
				coin10.setAlpha(0f);
				awardChips();
			}
		});
		builder.push(action);

        // Runs once the whole parallel timeline completes. It zeroes the alpha of every coin,
        // including coin11, which no tween moves. It then hides collectSprite and shows chipIcon
        // on the lobby screen.
        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int id, BaseTween<?> action) {
                coin3.setColor(coin3.getColor().r, coin3.getColor().g, coin3.getColor().b, 0);
                coin4.setColor(coin4.getColor().r, coin4.getColor().g, coin4.getColor().b, 0);
                coin2.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
                coin5.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
				coin6.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
				coin7.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
				coin8.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
				coin9.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
				coin10.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
                coin11.setColor(coin2.getColor().r, coin2.getColor().g, coin2.getColor().b, 0);
                coin1.setAlpha(0f);
                game.lobbyScreen.collectSprite.setAlpha(0f);
                game.lobbyScreen.chipIcon.setAlpha(1f);
            }
        });

        // Nothing moves until game.actionScheduler is updated. From here on that scheduler drives
        // the timeline.
        builder.start(game.actionScheduler);
    }

    /**
     * Called once per coin, ten times per animation. The counter goes 500, 450, …, 0 while the
     * wallet rises by 50 each time, 500 in total. The label is removed and rebuilt rather than
     * edited, so the chipsLabel field always points at the one label still on the dialog.
     */
    private void awardChips() {
        chips = chips - 50;
        chipsLabel.remove();
        chipsLabel = new Label(chips + "",
                new Label.LabelStyle(game.font9, game.whiteColor));
        chipsLabel.setAlignment(Align.center);
        chipsLabel.setWrap(true);
        chipsLabel.setWidth(700);
        chipsLabel.setPosition(450, baseY + 120, Align.center);
        addActor(chipsLabel);
        game.setWallet(game.getWallet() + 50);
    }

    /**
     * Ends the batch so ShapeRenderer can draw, and enables blending so the 60% black fill dims
     * whatever lies behind the popup's bounds. Then the batch is restarted. The coin and anime
     * sprites are drawn before super.draw, so the child actors paint over them. boxSprite is drawn
     * last, on top.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {

        batch.end();
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        game.shapeRenderer.setProjectionMatrix(game.camera.combined);
        game.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        game.shapeRenderer.setColor(0, 0, 0, 0.60f);
        game.shapeRenderer.rect(getX(), getY(), getWidth(), getHeight());
        game.shapeRenderer.end();

        batch.begin();

        animeSprite.draw(batch);
        coin1.draw(batch);
        coin2.draw(batch);
        coin3.draw(batch);
        coin4.draw(batch);
        coin5.draw(batch);
        coin6.draw(batch);
        coin7.draw(batch);
        coin8.draw(batch);
        coin9.draw(batch);
		coin10.draw(batch);
        coin11.draw(batch);

        super.draw(batch, parentAlpha);

        boxSprite.draw(batch);
        // The new angle is set after drawing, so each frame shows the rotation computed on the
        // previous frame.
        boxSprite.setRotation(rotation);
        rotation += 0.5f;

    }

    @Override
    protected void onBackPressed() {
        hide();
    }

    /**
     * Starts both timelines before the dialog is added to the stage, so the payout begins as the
     * dialog appears.
     */
    @Override
    public PopupDialog show(Stage stage, Action action) {
        animateCoins();
        playAnimeIntro();
        super.show(stage, action);

        return this;
    }

    /**
     * Runs a sequence: tween type 3 to (1, 1) over 1, then tween type 5 to 0 over 2, so the whole
     * intro lasts 3. The completion callback does nothing.
     */
    public void playAnimeIntro() {
        Timeline builder = Timeline.createSequence();
        Tween spriteAction = Tween.to(animeSprite, 3, 1);
        spriteAction.target(1, 1);
        builder.push(spriteAction);
        spriteAction = Tween.to(animeSprite, 5, 2);
        spriteAction.target(0);
        builder.push(spriteAction);
        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int id, BaseTween<?> action) {

            }
        });
        builder.start(game.actionScheduler);
    }
}
