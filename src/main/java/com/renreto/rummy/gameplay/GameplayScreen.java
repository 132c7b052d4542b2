/*
 * Runs the rummy table screen. Each frame it draws the background, the corner buttons and the
 * declare prompt, and it hands card logic, touch handling and timers to game.gameState. show()
 * routes input through an InputMultiplexer, resets positions and static flags, then deals the
 * cards. Touches are unprojected through game.camera into world units before gameState sees them.
 * touchUp also hit-tests the corner buttons and opens each dialog at most once per field. The
 * static fields declarSprite, starSprite, declareTimer and declaring keep their values across
 * screen instances.
 */
package com.renreto.rummy.gameplay;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import com.renreto.rummy.bot.CardLayout;
import com.renreto.rummy.bot.GameTable;
import com.renreto.rummy.effects.GlowEffect;
import com.renreto.rummy.popup.LeaveGameDialog;
import com.renreto.rummy.popup.PopupDialog;
import com.renreto.rummy.popup.RulesDialog;
import com.renreto.rummy.popup.SettingsDialog;
import com.renreto.rummy.popup.SpecialOfferPopup;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

/**
 * Serves as both the Screen and the InputProcessor placed after the stage in show(), so it gets
 * the events the stage does not consume.
 */
public class GameplayScreen implements Screen, InputProcessor {

	public Stage stage;
	/**
	 * Each dialog field stays null until its button is first clicked, and nothing here sets it
	 * back to null. A second click on the same button therefore does not create or show a new
	 * dialog.
	 */
	public PopupDialog  settingsDialog, extraDialog, rulesDialog, backDialog, offerDialog;
	private Sprite backgroundSprite,backSprite,settingSprite,helpSprite,offerSprite,offerBadgeSprite; 
	public Sprite circleSprite;
	public RummyGame game ;
	/**
	 * Holds the isBannerShown result from the previous frame so render can detect a change. It
	 * starts false and show() does not update it.
	 */
	public boolean lastBannerShown;
	public GlowEffect turnRing;
	private Sprite declareShadowSprite;
	
	
	public GameplayScreen(RummyGame game) {
		GlowEffect.configure(20, 20, 60, 60);
		this.game = game;
		// The stretch viewport maps a fixed 1280 by 720 world onto any window through game.camera.
		// All the hard-coded positions in this class are in that space.
		this.stage = new Stage(new ScalingViewport(Scaling.stretch, 1280, 720, game.camera));
		this.backgroundSprite = game.skin.getSprite("gameplay_bg");
		this.circleSprite = game.skin.getSprite("p-circle");
		declarSprite = game.skin.getSprite("declar");
		this.backSprite = game.skin.getSprite("back-2");
		this.settingSprite = game.skin.getSprite("setting");
		this.helpSprite = game.skin.getSprite("help-game-play");
		this.offerSprite = game.skin.getSprite("spl-offer-game-play");
		this.offerBadgeSprite = game.skin.getSprite("spl-offer-game-play-2");
		starSprite = game.skin.getSprite("star-new");
		// The three glow sprites are separate Sprite copies of one region, so each keeps its own
		// size, position and colour.
		glowSprite = new Sprite(game.skin.getSprite("glow"));
		glowSprite2 = new Sprite(game.skin.getSprite("glow"));
		goldGlowSprite = new Sprite(game.skin.getSprite("glow"));
		goldGlowSprite.setSize(129, 162);
		glowSprite2.setSize(97,126);
		handSprite = game.skin.getSprite("hand");
		turnRing = new GlowEffect();
		this.declareShadowSprite = game.skin.getSprite("declare_shadow");	
	}

	
	
	public Sprite glowSprite,glowSprite2,goldGlowSprite;
	public Sprite handSprite;
	public static Sprite declarSprite;
	public static Sprite starSprite;
	/**
	 * This is a static countdown that starts at 8 seconds. Only render decreases it, and no code
	 * here resets it.
	 */
	public static float declareTimer = 8.0f;
	public float rotation;
	public static boolean declaring ;
	/**
	 * Builds a sequence that moves handSprite, on tween type 8, to 390 and then to 350, taking 0.6
	 * seconds for each step.
	 */
	public void animateHand() {
		Timeline action = Timeline.createSequence();
		Tween sAction = Tween.to(handSprite, 8, 0.6f)
				.target(390);
		action.push(sAction);
		sAction= Tween.to(handSprite, 8, 0.6f)
		.target(350);
		action.push(sAction);
		action.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int param, BaseTween<?> action) {
				Tween
				.set(handSprite, 8)
				.target(350);
			}
		});
		action.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int param, BaseTween<?> action) {
				GameTable.showHint = false;
			}
		});
		
		// Repeats forever with no delay, and each repeat plays the sequence in reverse, so the
		// hand swings back and forth between the two targets.
		action.repeatYoyo(-1, 0);
		// The timeline advances only while game.actionScheduler is being updated.
		action.start(game.actionScheduler);
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Screen coordinates grow downward from the top-left corner. Unprojecting them through
		// game.camera turns them into the 1280 by 720 world units that gameState uses.
		Vector3 v = new Vector3();
		v.set(screenX, screenY, 0);
		game.camera.unproject(v);
		game.gameState.beginTouch(v,pointer);
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		Vector3 v = new Vector3();
		v.set(screenX, screenY, 0);
		game.camera.unproject(v);
		game.gameState.dragCard(v,pointer);
		return false;
	}

	@Override
	public void pause() {
		System.gc();
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	@Override
	public void hide() {
		// Sets the music volume back to full, reversing the 0.4 level that show() applies.
		Analytics.music.setVolume(1);
	}

	@Override
	public void show() {
		// Removes actors left over from an earlier visit, such as dialogs, before the screen is
		// used again.
		stage.clear();
		InputMultiplexer multiplexer = new InputMultiplexer();
		// The stage is added first, so dialogs shown on it get touches and keys before this
		// screen's touchUp and keyUp.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		
		backgroundSprite.setPosition(0, 0);
		GameplayScreen.declaring = false;
		// Points mode puts the declare prompt higher, at y 400 instead of 320.
		if(game.gameState.pointsMode)
			declarSprite.setPosition(500, 400);
		else
			declarSprite.setPosition(500, 320);
		// The prompt starts invisible. render copies its alpha to the shadow, so both appear
		// together.
		declarSprite.setAlpha(0);
		declareShadowSprite.setSize(630, 250);
		// Centres the shadow on the declare sprite both ways, then moves it 50 units lower.
		declareShadowSprite.setPosition(declarSprite.getX()+declarSprite.getWidth()/2 -declareShadowSprite.getWidth()/2,
				declarSprite.getY()-50 + (declarSprite.getHeight()-declareShadowSprite.getHeight())/2);
		// Passing true for noAnimation snaps the buttons into place instead of tweening them.
		layoutButtons(game.isBannerShown(GameplayScreen.class),true);
		handSprite.setPosition(350, 400);
		circleSprite.setPosition(685,
				game.gameState.getHud().getTableY() + 90 );
		starSprite.setPosition(530, 260);
		glowSprite2.setPosition(691,318);
		goldGlowSprite.setPosition(CardLayout.getBottomSlotX(13)-1.5f, 0);
		goldGlowSprite.setColor(Color.valueOf("ffb500"));
		// Cards are dealt only after every sprite position has been reset.
		game.gameState.dealCards();
		glowSprite.setSize(103, 143);
		glowSprite.setPosition(497,315);
		rotation =0;
		GameTable.jokerRevealed = false;
		GameTable.glowing=false;
		GlowEffect.configure(20, 20, 60, 60);
		game.notifyScreenChange(GameplayScreen.class);
		Analytics.music.setVolume(0.4f);
	}
	

	@Override
	public void render(float delta) {
		// Clears the frame to solid green before the background sprite covers it.
		Gdx.gl.glClearColor(0f, 1f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		game.batch.setProjectionMatrix(game.camera.combined);
		game.shapeRenderer.setProjectionMatrix(game.camera.combined);
		// Adds this frame's time to the lobby's static clock, so the lobby countdown keeps running
		// while this screen is shown.
		LobbyScreen.elapsedTime += Gdx.graphics.getDeltaTime();
		game.lobbyScreen.elapsedSeconds = (int)LobbyScreen.elapsedTime;
		// tickTimer runs unless the lobby text reads "00:00". It gets the total elapsed time and
		// the number of whole seconds since the last tick.
		if(!game.lobbyScreen.timerText.equals("00:00"))
			game.lobbyScreen.tickTimer(LobbyScreen.elapsedTime, (game.lobbyScreen.elapsedSeconds - LobbyScreen.lastTickTime));
		// Moves the tick mark forward once a whole second has passed. For example, elapsed 5.7
		// with lastTickTime 4 gives a difference of 1, so lastTickTime becomes 5.
		if((game.lobbyScreen.elapsedSeconds - LobbyScreen.lastTickTime) >= 1)
			LobbyScreen.lastTickTime = (int) LobbyScreen.elapsedTime;
		this.backgroundSprite.draw(game.batch);
		this.backSprite.draw(game.batch);
		this.settingSprite.draw(game.batch);
		this.helpSprite.draw(game.batch);
		offerBadgeSprite.draw(game.batch);
		this.offerSprite.draw(game.batch);
		offerBadgeSprite.setRotation(rotation);
		// The badge spins 0.5 degrees per frame, so its speed depends on the frame rate.
		rotation += 0.5;
		game.gameState.render(game.batch);
		game.gameState.drawPickHint(game.batch);
		declareShadowSprite.setAlpha(declarSprite.getColor().a);
		declareShadowSprite.draw(game.batch);
		declarSprite.draw(game.batch);
		if(declaring && game.gameState.pointsMode){
			// This static countdown drops by frame time only while both declaring and pointsMode
			// hold.
			declareTimer -= Gdx.graphics.getDeltaTime();
			game.font6.setColor(Color.WHITE);
			game.font6.draw(game.batch, "Declare your card within " + formatTime(declareTimer), 450, 380);
		}
		// render expects game.batch to be begun when it is called. It flushes the batch so the
		// stage draws on top, then begins it again for the caller.
		game.batch.end();
		game.batch.begin();
		stage.act();
		stage.draw();
		game.gameState.updateTimer();
		// Buttons re-layout with animation only when the isBannerShown result changes between frames;
		// lastBannerShown holds the previous frame's result.
		if(game.isBannerShown(GameplayScreen.class) != lastBannerShown){
			// transition of screen
			lastBannerShown = game.isBannerShown(GameplayScreen.class);
			layoutButtons(lastBannerShown,false);
		}
	}
	// formats seconds as "ss", "mm : ss" or "hh : mm : ss"
	public String formatTime(float timeInSec){
		String time_t = "";
		int timeLeft = (int) timeInSec;
		// Only values above 60 get a minutes field. For example, 60 gives "60", 61 gives "01 :
		// 01", 3600 gives "60 : 00" and 3661 gives "01 : 01 : 01".
		if(timeLeft > 60){
			int min_t = (timeLeft / 60);
			int sec_t =  timeLeft % 60;
			if(min_t > 60){
				// in hours
				int hours = min_t / 60;
				min_t = min_t % 60;
				time_t = hours >= 10 ? hours+"" : "0" + hours;
				time_t += " : ";
				time_t += min_t >= 10 ? min_t+"" : "0" + min_t;
				time_t += " : ";
				time_t += sec_t >= 10 ? sec_t+"" : "0" + sec_t;
			}else{
				// in minutes
				time_t = min_t >= 10 ? min_t+"" : "0" + min_t;
				time_t += " : ";
				time_t += sec_t >= 10 ? sec_t+"" : "0" + sec_t;
			}
		}else{
			// in seconds
			time_t = timeLeft >= 10 ? timeLeft+"" : "0" + timeLeft;
			time_t += "";
		}
		return time_t;
	}
	@Override
	public void resize(int width, int height) {
		stage.getViewport().update(width, height);
	}

	@Override
	public boolean keyUp (int keycode) {
		// Escape and the Android back key open a new leave dialog only once the cards no longer
		// need dealing. Returning true consumes the key.
		if (keycode == Keys.ESCAPE || 
				keycode == Keys.BACK) {
			// This path creates a fresh LeaveGameDialog each time rather than reusing backDialog,
			// and it shows an interstitial ad first.
			if(!game.gameState.needsDeal()){
				game.showInterstitialAd();
				new LeaveGameDialog(game).show(stage);
				return true;
			}
		}
		return false;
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
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}


	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
	public void layoutButtons(boolean bannerShown,boolean noAnimation){
		// With bannerShown the buttons shift down 60 units, e.g. the back button moves from y 640 to
		// 580.
		float heightOffsetForNavbar = bannerShown?-60:0;
		 offerBadgeSprite.setScale(0.9f);
		// Both branches use the same targets. The animated branch moves all five sprites at once
		// over 0.2 seconds, on tween type 1.
		if(noAnimation){
			backSprite.setPosition(20, 640+heightOffsetForNavbar);
			settingSprite.setPosition(1199, 640+heightOffsetForNavbar);
			offerSprite.setPosition(1190, 520+heightOffsetForNavbar);
			offerBadgeSprite.setPosition(1160, 493+heightOffsetForNavbar);
			helpSprite.setPosition(1130, 640+heightOffsetForNavbar);
		}else{
			Timeline grpAction = Timeline.createParallel();
			Tween spriteAction = Tween.to(backSprite, 1, 0.2f).target(20, 640+heightOffsetForNavbar);
			grpAction.push(spriteAction);
			spriteAction = Tween.to(settingSprite, 1, 0.2f).target(1199, 640+heightOffsetForNavbar);
			grpAction.push(spriteAction);
			spriteAction = Tween.to(offerSprite, 1, 0.2f).target(1190, 520+heightOffsetForNavbar);
			grpAction.push(spriteAction);
			spriteAction = Tween.to(offerBadgeSprite, 1, 0.2f).target(1160, 493+heightOffsetForNavbar);
			grpAction.push(spriteAction);
			spriteAction = Tween.to(helpSprite, 1, 0.2f).target(1130, 640+heightOffsetForNavbar);
			grpAction.push(spriteAction);
			grpAction.start(game.actionScheduler);
		}
	}
	@Override
	public boolean touchUp(final int screenX, final int screenY, int pointer, int button) {
		Vector3 v = new Vector3();
		v.set(screenX, screenY, 0);
		game.camera.unproject(v);
		// gameState always processes the release first. The corner buttons are hit-tested only
		// while hasJokerCard() returns true.
		game.gameState.handleTouch(v,pointer);
		if(game.gameState.hasJokerCard()){
			// The else-if chain acts on the first button whose bounds contain the point, checking
			// back, help, offer and settings in that order.
			if(backSprite.getBoundingRectangle().contains(v.x, v.y)){
				Analytics.onButtonClick();
				// The dialog opens in the callback that runs after the pulse. The callback then
				// restores the button's alpha, rotation and scale.
				game.playSpritePulse(backSprite, new TweenCallback() {
					
					@Override
					public void onEvent(int index, BaseTween<?> action) {
						game.notifyEvent("CLICKED_ON_BACKBUTTON-GP", true);
						if(backDialog == null){
							backDialog =  new LeaveGameDialog(game);
							backDialog.show(stage);
						}
						backSprite.setAlpha(1);
				          backSprite.setRotation(0);
				          backSprite.setScale(1, 1);
					}
				});
				
			}else if(helpSprite.getBoundingRectangle().contains(v.x, v.y)){
				Analytics.onButtonClick();
				game.playSpritePulse(helpSprite, new TweenCallback() {
					
					@Override
					public void onEvent(int index, BaseTween<?> action) {
						game.notifyEvent("CLICKED_ON_RULE-GP", true);
						// The screen-change notice goes out on every help click, even when
						// rulesDialog already exists and is not shown again.
						game.notifyScreenChange(RulesDialog.class);
						if(rulesDialog == null){
							rulesDialog = new RulesDialog(game,"gam");
							rulesDialog.show(stage);
						}
						helpSprite.setAlpha(1);
				          helpSprite.setRotation(0);
				          helpSprite.setScale(1, 1);
					}
				});
				
			}else if(offerSprite.getBoundingRectangle().contains(v.x, v.y)){
				Analytics.onButtonClick();
				game.playSpritePulse(offerSprite, new TweenCallback() {
					
					@Override
					public void onEvent(int index, BaseTween<?> action) {
						game.notifyEvent("CLICKED_ON_SPCLOFFER-GP", true);
							if(offerDialog == null){
								offerDialog =   new SpecialOfferPopup(game);
								offerDialog.show(stage);
							}
						offerSprite.setAlpha(1);
						offerSprite.setRotation(0);
						offerSprite.setScale(1, 1);
					}
				});
				
			}else if(settingSprite.getBoundingRectangle().contains(v.x, v.y)){
				Analytics.onButtonClick();
				game.playSpritePulse(settingSprite, new TweenCallback() {
					
					@Override
					public void onEvent(int index, BaseTween<?> action) {
						game.notifyEvent("CLICKED_ON_SETTING-GP", true);
					    if(settingsDialog == null){
					    	settingsDialog = new SettingsDialog(game);
							settingsDialog.show(stage);
					    }
					     settingSprite.setScale(1, 1);
						 settingSprite.setAlpha(1);
						 settingSprite.setRotation(0);
						
					}
				});
				
			}
			
			
		}
		return false;
	}
	
}
