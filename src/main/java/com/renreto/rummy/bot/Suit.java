/*
 * Lists four suits plus NONE; declaration order sets the ordinals SetChecker sorts by.
 */
package com.renreto.rummy.bot;

public enum Suit {
    HEARTS, DIAMONDS, CLUBS, SPADES, NONE
}
