/*
 * Lets a tween engine animate sprite properties chosen by a type code: getValues copies the
 * current values into the array and returns how many slots it filled, and setValues writes
 * interpolated values back from the same slots, so each type must read and write the same number
 * of values in the same order.
 */
package com.renreto.rummy.util;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.graphics.g2d.Sprite;

/**
 * Tween accessor for sprites. Types: 1 x,y; 3 scaleX,scaleY; 4 rotation; 5 alpha; 6 the gold
 * glow's flash (brightness of its ffb500 colour); 8 y; 9 scale; 10 scaleX.
 */
public class SpriteSerializer implements TweenAccessor<Sprite>
{
	public int getValues(final Sprite sprite, final int type, final float[] values){
		switch (type){
			case 1: values[0] = sprite.getX(); values[1] = sprite.getY(); return 2;
			case 3: values[0] = sprite.getScaleX(); values[1] = sprite.getScaleY(); return 2;
			case 4: values[0] = sprite.getRotation(); return 1;
			case 5: values[0] = sprite.getColor().a; return 1;
			// Brightness is read back as green divided by 0.71, the inverse of the green factor
			// that setValues applies.
			case 6: values[0] = sprite.getColor().g / 0.71f; return 1;
			case 8: values[0] = sprite.getY(); return 1;
			case 9: values[0] = sprite.getScaleX(); return 1;
			case 10: values[0] = sprite.getScaleX(); return 1;
			// Unknown codes report zero values, and setValues ignores them.
			default: return 0;
		}
	}

	public void setValues(final Sprite sprite, final int type, final float[] values){
		switch (type){
			case 1: sprite.setPosition(values[0], values[1]); break;
			case 3: sprite.setScale(values[0], values[1]); break;
			case 4: sprite.setRotation(values[0]); break;
			case 5: sprite.setAlpha(values[0]); break;
			// Green grows with the value up to 1, and blue grows only past 1: value 1 gives green
			// 0.71 and blue 0, and value 2 gives green 1 and blue 0.25; red stays at 1 and alpha
			// is kept.
			case 6: sprite.setColor(1f, Math.min(1f, 0.71f * values[0]), Math.min(1f, (values[0] - 1f) / 4f), sprite.getColor().a); break;
			case 8: sprite.setY(values[0]); break;
			case 9: sprite.setScale(values[0]); break;
			case 10: sprite.setScale(values[0], sprite.getScaleY()); break;
		}
	}
}
