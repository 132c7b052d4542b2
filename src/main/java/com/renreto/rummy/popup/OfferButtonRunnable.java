/*
 * Starts the chips_1l_discounted purchase once the button blink ends, reporting the result back to
 * the popup.
 */
package com.renreto.rummy.popup;

class OfferButtonRunnable implements Runnable {
    final OfferButtonListener listener;

    OfferButtonRunnable(OfferButtonListener listener) {
        this.listener = listener;
    }


    @Override
    public void run() {
        listener.game.purchaseItem("chips_1l_discounted", listener.popup);

    }
}
