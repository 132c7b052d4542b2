/*
 * Holds one shared rectangle at x 0, y 50, 1280 wide and 158 high.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.math.Rectangle;

public class TableBounds
{
  public static final Rectangle bounds = new Rectangle(0.0F, 50.0F, 1280.0F, 158.0F);
}
