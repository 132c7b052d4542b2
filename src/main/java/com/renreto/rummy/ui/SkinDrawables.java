/*
 * Each call creates a new tinted drawable from the skin's "table" region, so every caller gets its
 * own.
 */
package com.renreto.rummy.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

/**
 * Drawables built from the skin's textures.
 */
public class SkinDrawables
{
	/** The table background tinted half dark, for dimming what lies behind a popup. */
	public static Drawable getDrawable(final Skin skin){
		return skin.newDrawable("table", new Color(0, 0, 0, 0.5f));
	}
}
