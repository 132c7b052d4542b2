/*
 * Plays sound effects and the looping background music, all fetched by path from RummyGame's
 * AssetManager. init must run after those assets are loaded and before the music methods, because
 * music stays null until then. play does nothing until init has set game, and it also does nothing
 * while the game reports sound disabled.
 */
package com.renreto.rummy.analytics;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.renreto.rummy.RummyGame;

/**
 * The game's sound player: plays the sounds LoadingScreen loaded while the sound setting is on,
 * and starts or stops the background music.
 */
public class Analytics
{
	public static final String humanWon = "sounds/Winning_.mp3";
	public static final String botWon = "sounds/Declare_but_user_notwon.mp3";
	public static Music music;
	private static RummyGame game;

	/** Takes the loaded sounds and the music from the game's AssetManager. */
	public static void init(final RummyGame rummyGame){
		game = rummyGame;
		music = game.assetManager.get("sounds/game music sound.mp3", Music.class);
		music.setLooping(true);
	}

	public static void play(final String sound){
		if (game != null && game.isSoundEnabled()){
			// AssetManager.get throws if the path was never loaded, so every path passed here must
			// be among the sounds the game loaded.
			game.assetManager.get(sound, Sound.class).play();
		}
	}

	public static void onMusicEnabled(){
		music.play();
	}

	public static void onMusicDisabled(){
		music.stop();
	}

	public static void onButtonClick(){ play("sounds/click.mp3"); }
	public static void cardPicked(){ play("sounds/card-swipe.mp3"); }
	public static void cardDiscarded(){ cardPicked(); }
	public static void cardDealt(){ cardPicked(); }
	public static void turnStarted(){ play("sounds/playerTurn.mp3"); }
	public static void coinCollected(){ play("sounds/daily-coins.mp3"); }
	public static void onChipsCollected(){ play("sounds/timerCoins.mp3"); }
}
