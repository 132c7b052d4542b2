/*
 * Holds one static current toast, which draw renders centred across the width at y 110 over a 75%
 * black box until its duration passes. show replaces any toast still showing, and draw does
 * nothing until apply has set a font. The white one-pixel texture for the box is made on the first
 * draw and then kept.
 */
package com.renreto.rummy.util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * The in-game toast: make(text, ms).show() shows the text near the bottom of the 1280x720 world
 * for ms milliseconds; draw(batch) draws the current one; apply(font) sets its font.
 */
public class FontSetup
{
	private static BitmapFont font;
	private static Texture pixel;
	private static FontSetup current;
	private final String text;
	private final long duration;
	private long shownAt;

	private FontSetup(final String text, final long duration){
		this.text = text;
		this.duration = duration;
	}

	public static FontSetup make(final String text, final long duration){
		return new FontSetup(text, duration);
	}

	public static void apply(final BitmapFont bitmapFont){
		font = bitmapFont;
	}

	public void show(){
		shownAt = TimeUtils.millis();
		current = this;
	}

	public static void draw(final Batch batch){
		if (current == null || font == null){
			return;
		}
		// Expiry is checked only at draw time, so a toast is cleared on the first frame after its
		// time runs out.
		if (TimeUtils.timeSinceMillis(current.shownAt) > current.duration){
			current = null;
			return;
		}
		if (pixel == null){
			final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			pixmap.setColor(Color.WHITE);
			pixmap.fill();
			pixel = new Texture(pixmap);
			pixmap.dispose();
		}
		final GlyphLayout layout = new GlyphLayout(font, current.text);
		final float x = (1280 - layout.width) / 2, y = 110;
		batch.setColor(0, 0, 0, 0.75f);
		// The box pads the text by 24 on each side and 18 above and below. font.draw treats y as
		// the top of the text, so the box starts layout.height + 18 below it.
		batch.draw(pixel, x - 24, y - layout.height - 18, layout.width + 48, layout.height + 36);
		batch.setColor(Color.WHITE);
		font.setColor(Color.WHITE);
		font.draw(batch, layout, x, y);
	}
}
