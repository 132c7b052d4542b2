/*
 * Draws a progress bar from one white pixel stretched and tinted twice: first a dark grey track at
 * full width, then a fill in the background colour whose width is the progress share. Callers set
 * size, position, progress and colour before render, and dispose frees the texture.
 */
package com.renreto.rummy.utils;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.TimeUtils;

/**
 * The loading animation: a bar under the logo that fills with the loading progress; with loop on,
 * its colour pulses while it waits.
 */
public class LogoSplash
{
	private final Texture pixel;
	private final Color background = new Color(Color.WHITE);
	private boolean loop;
	private float x, y, width, height, progress;

	public LogoSplash(){
		// A 1×1 white texture can take any shade from the batch colour, and the pixmap can be
		// freed once the texture is built.
		final Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
		pixmap.setColor(Color.WHITE);
		pixmap.fill();
		pixel = new Texture(pixmap);
		pixmap.dispose();
	}

	public void setBackground(final Color color){
		background.set(color);
	}

	public void setLoop(final boolean loop){
		this.loop = loop;
	}

	public void setWidth(final float width){
		this.width = width;
	}

	public void setHeight(final float height){
		this.height = height;
	}

	/** From 0 to 100. */
	public void setProgress(final float progress){
		this.progress = Math.max(0, Math.min(100, progress));
	}

	public void setPosition(final float x, final float y){
		this.x = x;
		this.y = y;
	}

	public void render(final Batch batch, final Camera camera){
		batch.setProjectionMatrix(camera.combined);
		// The bar sits 40 units below y and is a sixteenth of the height tall, but never less than
		// 8: height 64 gives 8, and height 320 gives 20.
		final float barY = y - 40, barHeight = Math.max(8, height / 16);
		batch.setColor(0.25f, 0.25f, 0.25f, 1);
		batch.draw(pixel, x, barY, width, barHeight);
		// The pulse swings between 0.5 and 1, a full cycle about every 942 ms (2π × 150), so the
		// fill darkens and brightens.
		final float pulse = loop ? 0.75f + 0.25f * (float)Math.sin(TimeUtils.millis() / 150.0) : 1;
		batch.setColor(background.r * pulse, background.g * pulse, background.b * pulse, 1);
		batch.draw(pixel, x, barY, width * progress / 100, barHeight);
		// Resets the tint so later draws on the same batch are not coloured.
		batch.setColor(Color.WHITE);
	}

	public void dispose(){
		pixel.dispose();
	}
}
