/*
 * Pairs a card with its face Y, read once at construction.
 */
package com.renreto.rummy.bot;

public class CardScore {
    CardActor card;
    float faceY=0;
    public CardScore(CardActor card){
        this.card=card;
        faceY=card.getFaceY();
    }

}
