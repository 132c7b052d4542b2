/*
 * Test helper that plays the running game by feeding touch and key events straight into the
 * current input processor, always inside GameRunner.onGame so the events run on the render thread.
 * Every tap variant reduces its target (a sprite, an actor, or an image found by skin drawable) to
 * a world point and ends in tap(x, y), which flips y into screen space. The find and top searches
 * walk scene2d children and must also run on the render thread, so the public entry points wrap
 * them in onGame. The until methods poll a value through GameRunner.waitFor, reading it on the
 * render thread at each poll. Tune is a Music implementation that only records play and loop
 * state.
 */
package com.renreto.rummy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import java.util.concurrent.Callable;

import static com.renreto.rummy.GameRunner.onGame;

/**
 * Plays the started game as a player does: taps and keys go through the game's own input
 * processor (the screen's multiplexer: stage first, then the screen), on the render thread.
 */
final class Player
{
	/**
	 * Must be assigned before find(Group, String) or tap(Group, String) runs, since those read
	 * game.skin; nothing in this class assigns it.
	 */
	static RummyGame game;

	/** Taps the world point (x, y); the window is 1280x720, so screen y = 720 - y. */
	static void tap(final float x, final float y) throws Exception {
		// Down and up are sent in one render-thread call with pointer 0, so no frame runs between
		// them; world (640, 100) becomes screen (640, 620).
		onGame(() -> {
			final InputProcessor in = Gdx.input.getInputProcessor();
			// The int casts truncate, so a fractional point such as 100.7 lands on pixel 100.
			in.touchDown((int)x, (int)(720 - y), 0, Input.Buttons.LEFT);
			in.touchUp((int)x, (int)(720 - y), 0, Input.Buttons.LEFT);
		});
	}

	/** Taps the sprite's middle, or the middle of its part inside the window. */
	static void tap(final Sprite sprite) throws Exception {
		// The bounding rectangle is read on the render thread, after any rotation or scale the
		// sprite carries.
		final Rectangle r = onGame(sprite::getBoundingRectangle);
		// Only the vertical extent is clipped to 0..720; for r.y = -40 and height 100 the tap goes
		// to y 30 rather than the off-screen middle at 10, while x is never clipped.
		final float bottom = Math.max(r.y, 0), top = Math.min(r.y + r.height, 720);
		tap(r.x + r.width / 2, (bottom + top) / 2);
	}

	/**
	 * The actor's centre is converted from its local space to stage coordinates on the render
	 * thread, and those are taken as world coordinates for the tap.
	 */
	static void tap(final Actor actor) throws Exception {
		final Vector2 p = onGame(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		tap(p.x, p.y);
	}

	/** Taps the image showing that skin drawable inside the dialog. */
	static void tap(final Group dialog, final String drawable) throws Exception {
		// Fails with an AssertionError from find when no image in the dialog shows that drawable.
		tap(find(dialog, drawable));
	}

	/**
	 * Key down and key up go through the same processor in one render-thread call, so nothing sees
	 * the key held across a frame.
	 */
	static void key(final int keycode) throws Exception {
		onGame(() -> {
			Gdx.input.getInputProcessor().keyDown(keycode);
			Gdx.input.getInputProcessor().keyUp(keycode);
		});
	}

	static void type(final String text) throws Exception {
		// Each character is posted in its own render-thread call; an empty string sends nothing.
		for (final char c : text.toCharArray()) onGame(() -> Gdx.input.getInputProcessor().keyTyped(c));
	}

	static Image find(final Group group, final String drawable) throws Exception {
		// The drawable is resolved from the skin and the search run on the render thread; the
		// search matches by identity, so only an Image holding that exact skin object is found.
		final Actor found = onGame(() -> find(group, game.skin.getDrawable(drawable)));
		if (found == null) throw new AssertionError("no " + drawable + " in " + group);
		// The cast cannot fail, because the private search only ever returns Image instances.
		return (Image)found;
	}

	/**
	 * Depth-first in child order: each child is tested as an image before its own children are
	 * searched, and the first hit ends the walk; returns null when nothing matches, including for
	 * an empty group.
	 */
	private static Actor find(final Group group, final Object drawable) {
		for (final Actor a : group.getChildren()) {
			if (a instanceof Image && ((Image)a).getDrawable() == drawable) return a;
			if (a instanceof Group) {
				final Actor inner = find((Group)a, drawable);
				if (inner != null) return inner;
			}
		}
		return null;
	}

	/** The topmost actor of that type on the stage, or null. */
	static <T extends Actor> T shown(final Stage stage, final Class<T> type) throws Exception {
		return onGame(() -> top(stage, type));
	}

	/**
	 * Scans from the last stage actor to the first, because later actors are drawn above earlier
	 * ones; returns null on an empty stage.
	 */
	private static <T extends Actor> T top(final Stage stage, final Class<T> type) {
		for (int i = stage.getActors().size - 1; i >= 0; i--)
			if (type.isInstance(stage.getActors().get(i))) return type.cast(stage.getActors().get(i));
		return null;
	}

	/** Waits (up to 5 s) for the value to be non-null and not false, read on the render thread. */
	static <T> T until(final Callable<T> value) throws Exception {
		return until(value, 5);
	}

	static <T> T until(final Callable<T> value, final int seconds) throws Exception {
		// The one-element array carries the last value read out of the lambda, since a captured
		// local must stay effectively final.
		final Object[] got = new Object[1];
		GameRunner.waitFor(() -> {
			try {
				got[0] = onGame(value);
			} catch (Exception e) {
				// A checked exception from the render-thread read is rethrown unchecked, because
				// the poll condition cannot throw it.
				throw new RuntimeException(e);
			}
			// Any value that is neither null nor Boolean.FALSE ends the wait, so an Integer 0 or
			// Boolean.TRUE both count as reached.
			return got[0] != null && !Boolean.FALSE.equals(got[0]);
		}, seconds);
		@SuppressWarnings("unchecked") final T t = (T)got[0];
		return t;
	}

	/**
	 * Waits up to 5 s for the topmost actor of that type to appear.
	 */
	static <T extends Actor> T until(final Stage stage, final Class<T> type) throws Exception {
		return until(() -> top(stage, type));
	}

	static void gone(final Actor dialog) throws Exception {
		// The condition yields Boolean.FALSE while the actor is still on a stage, so polling
		// continues until it is detached.
		until(() -> dialog.getStage() == null);
	}

	/** Stands in for the sound device (the runner disables audio): records whether it plays. */
	static final class Tune implements Music
	{
		/**
		 * Set by play and cleared by pause and stop; nothing else changes it.
		 */
		boolean playing;
		boolean looping;
		public void play() { playing = true; }
		public void pause() { playing = false; }
		public void stop() { playing = false; }
		public boolean isPlaying() { return playing; }
		public void setLooping(final boolean isLooping) { looping = isLooping; }
		public boolean isLooping() { return looping; }
		/**
		 * Volume and pan are ignored, so getVolume always reports 1 and getPosition always 0.
		 */
		public void setVolume(final float volume) { }
		public float getVolume() { return 1; }
		public void setPan(final float pan, final float volume) { }
		public void setPosition(final float position) { }
		public float getPosition() { return 0; }
		public void dispose() { }
		public void setOnCompletionListener(final OnCompletionListener listener) { }
	}
}
