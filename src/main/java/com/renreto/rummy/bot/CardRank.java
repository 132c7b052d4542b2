/*
 * Lists card ranks in order, with JOKER first and NONE last.
 */
package com.renreto.rummy.bot;

public enum CardRank {
    JOKER, ACE, TWO, THREE, FOUR, FIVE, SIX, SEVEN,
    EIGHT, NINE, TEN, JACK, QUEEN, KING, NONE
}
