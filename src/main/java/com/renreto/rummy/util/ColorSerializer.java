/*
 * Lets the Universal Tween Engine animate a Color's four channels. The type argument is ignored,
 * so every tween moves r, g, b and a together.
 */
package com.renreto.rummy.util;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.Color;

/**
 * Tween accessor for colours: r, g, b, a.
 */
public class ColorSerializer implements TweenAccessor<Color>
{
	public int getValues(final Color color, final int type, final float[] values){
		values[0] = color.r;
		values[1] = color.g;
		values[2] = color.b;
		values[3] = color.a;
		return 4;
	}

	public void setValues(final Color color, final int type, final float[] values){
		color.set(values[0], values[1], values[2], values[3]);
	}
}
