/*
 * Public mutable holder of a card's bounds, selection flag, label, index and optional card.
 */
package com.renreto.rummy.bot;

public class CardWidget {
    public float posX;
    public float posY;
    public float width;
    public float height;
    public boolean selected;
    public String label;
    public int index;
    public CardActor card = null;
}
