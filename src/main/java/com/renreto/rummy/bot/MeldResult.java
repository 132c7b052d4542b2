/*
 * Judges a group of cards once, at construction, and records the outcome as an icon sprite and a
 * status string. A run check is tried first, then a set check.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;

public class MeldResult {

    MeldChecker runChecker = new MeldChecker();
    SetChecker setChecker = new SetChecker();
    /**
     * Field initialisers run before the constructor body, so the skin is available there. The cast
     * fails if the running listener is not a RummyGame.
     */
    RummyGame game = (RummyGame) Gdx.app.getApplicationListener();
    Array<Sprite> sprites = new Array<>();
    Array<Integer> indices = new Array<>();
    Sprite sprite;
    String status;

    public MeldResult(Array<CardActor> cards) {
        if (runChecker.isValidGroup(cards)) {
            sprite = new Sprite(game.skin.getSprite("right"));
            status = "Valid";
        } else if (setChecker.isValidSet(cards)) {
            sprite = new Sprite(game.skin.getSprite("right"));
            status = "Valid";
        } else {
            sprite = new Sprite(game.skin.getSprite("wrong"));
            status = "Invalid";
        }
    }
}
