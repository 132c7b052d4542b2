/*
 * Draws a countdown ring with ShapeRenderer while a SpriteBatch is in use. The ring's width,
 * segment count, warning threshold and opacity are static state set through configure and shared
 * by every instance. draw works out the share of time left from the clock on each frame. The batch
 * must already be begun, because draw ends it and then begins it again.
 */
package com.renreto.rummy.effects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * The turn timer: a ring around the player's photo whose arc shrinks as the turn's time runs out,
 * green turning red.
 */
public class GlowEffect
{
	private static int ringWidth = 10;
	private static int segments = 60;
	private static int warnPercent = 30;
	private static int alphaPercent = 100;

	/** Ring width, segments of the full circle, the share of time left (%) where red starts, and the ring's opacity (%). */
	public static void configure(final int width, final int segmentCount, final int warn, final int alpha){
		ringWidth = width;
		segments = segmentCount;
		warnPercent = warn;
		alphaPercent = alpha;
	}

	/**
	 * Draws the ring for a turn that started at startMillis and lasts durationMillis. Ends and
	 * restarts the open batch around the shapes.
	 */
	public void draw(final Batch batch, final ShapeRenderer shapes, final Camera camera, final float x, final float y,
			final float radius, final long startMillis, final long durationMillis, final boolean clockwise, final boolean full){
		// Example: 3000 ms into a 10000 ms turn gives left 0.7; past the end it clamps to 0 and
		// nothing is drawn. full forces a whole ring.
		final float left = full ? 1 : Math.max(0, 1 - TimeUtils.timeSinceMillis(startMillis) / (float)durationMillis);
		if (left <= 0){
			return;
		}
		batch.end();
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapes.setProjectionMatrix(camera.combined);
		shapes.begin(ShapeRenderer.ShapeType.Filled);
		// left runs from 0 to 1 and is scaled to a percentage to compare with warnPercent: with
		// 30, a left of 0.25 gives 25, which draws red.
		shapes.setColor(left * 100 < warnPercent ? Color.RED : Color.GREEN);
		shapes.getColor().a = alphaPercent / 100f;
		// The arc spans 360 * left degrees, split into equal segments. Each segment starts from 90
		// degrees, the top, turning the way clockwise picks, and is filled as two triangles
		// between radius and radius + ringWidth.
		final float step = 360f * left / segments;
		for (int i = 0; i < segments; i++){
			final float a1 = 90 + (clockwise ? -1 : 1) * step * i, a2 = a1 + (clockwise ? -step : step);
			final float c1 = (float)Math.cos(Math.toRadians(a1)), s1 = (float)Math.sin(Math.toRadians(a1));
			final float c2 = (float)Math.cos(Math.toRadians(a2)), s2 = (float)Math.sin(Math.toRadians(a2));
			final float outer = radius + ringWidth;
			shapes.triangle(x + c1 * radius, y + s1 * radius, x + c1 * outer, y + s1 * outer, x + c2 * outer, y + s2 * outer);
			shapes.triangle(x + c1 * radius, y + s1 * radius, x + c2 * outer, y + s2 * outer, x + c2 * radius, y + s2 * radius);
		}
		shapes.end();
		batch.begin();
	}
}
