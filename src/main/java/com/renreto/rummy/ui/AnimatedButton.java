/*
 * Draws a sprite and, on each draw call, a shine animation over it at the same position, size,
 * scale and rotation, then an optional label sprite on top. The animation clock advances inside
 * draw from the frame delta, so it moves only while the button is being drawn.
 */
package com.renreto.rummy.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;

/**
 * A button sprite with a shine that plays its frames over it: loops is the number of runs
 * (-1 for ever); looping plays them back to back, else each run waits the length of one run.
 */
public class AnimatedButton extends Sprite
{
	private final Sprite label;
	private final Array<TextureRegion> frames;
	private float frameDelay = 0.1f;
	private int loops = 1;
	private boolean looping = true;
	private float time;

	public AnimatedButton(final Sprite button, final Sprite pressed, final ArrayList<TextureRegion> shine){
		this(button, pressed, null, shine);
	}

	public AnimatedButton(final Sprite button, final Sprite pressed, final Sprite label, final ArrayList<TextureRegion> shine){
		super(button);
		this.label = label;
		// The list is copied into a libGDX Array, so later changes to shine do not affect the
		// button.
		this.frames = new Array<TextureRegion>(shine.toArray(new TextureRegion[0]));
	}

	public void setFrameDelay(final float frameDelay){
		this.frameDelay = frameDelay;
	}

	public void setLoops(final int loops){
		this.loops = loops;
	}

	public void setLooping(final boolean looping){
		this.looping = looping;
	}

	public Rectangle getBounds(){
		return getBoundingRectangle();
	}

	@Override
	public void draw(final Batch batch){
		super.draw(batch);
		// Example: 8 frames at 0.1 s give a run of 0.8 s when looping and 1.6 s otherwise. Frames
		// are drawn only in the first 0.8 s, so the second half of each 1.6 s run is a pause.
		final float run = frameDelay * frames.size * (looping ? 1 : 2);
		time += Gdx.graphics.getDeltaTime();
		if (time >= run && loops != 0){
			time -= run;
			if (loops > 0){
				loops--;
			}
		}
		final int frame = (int)(time / frameDelay);
		// Once loops reaches 0, time keeps growing past run, so the shine stops after the last
		// run; with -1, loops never reaches 0.
		if (frame < frames.size && (loops != 0 || time < run)){
			drawOver(batch, frames.get(frame));
		}
		if (label != null){
			drawOver(batch, label);
		}
	}

	private void drawOver(final Batch batch, final TextureRegion region){
		batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
	}
}
