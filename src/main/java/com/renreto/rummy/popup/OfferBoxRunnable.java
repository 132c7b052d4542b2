/*
 * Runs once the blink ends and asks the game to buy chips_1l_discounted, with the popup as the
 * purchase callback.
 */
package com.renreto.rummy.popup;

class OfferBoxRunnable implements Runnable {
    final OfferBoxListener listener;

    OfferBoxRunnable(OfferBoxListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.game.purchaseItem("chips_1l_discounted", listener.popup);
    }
}
