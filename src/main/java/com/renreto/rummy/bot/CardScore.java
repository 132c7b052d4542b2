package com.renreto.rummy.bot;

public class CardScore {
    CardActor card;
    float value=0;
    public CardScore(CardActor card){
        this.card=card;
        card.getFaceX();
        // value holds the card's face Y coordinate.
        value=card.getFaceY();
    }

}
