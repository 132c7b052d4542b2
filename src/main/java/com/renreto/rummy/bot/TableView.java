/*
 * Wraps the table sprite, fetched by name from the game's skin. The constructor places it once at
 * a fixed position. draw renders it each time it is called, and getTableY returns its y.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.renreto.rummy.RummyGame;

public class TableView {
    private Sprite tableSprite;

    public TableView(RummyGame game) {
        // Table numbers 0 to 3 all request the same "table" sprite, and only these values assign
        // tableSprite before it is positioned.
        if (game.getTableNo()== 0) {
            tableSprite = game.skin.getSprite("table");
        } else if (game.getTableNo()== 1) {
            tableSprite = game.skin.getSprite("table");
        } else if (game.getTableNo()== 2) {
            tableSprite = game.skin.getSprite("table");
        }
        else if (game.getTableNo()== 3) {
            tableSprite = game.skin.getSprite("table");
        }

        tableSprite.setPosition(180, 130);
    }

    public void draw(SpriteBatch batch) {
        tableSprite.draw(batch);
    }

    public float getTableY() {
        return tableSprite.getY();
    }
}
