/*
 * Moves the rules to page two by setting dialog.flipped and showing the rule-2 drawable; repeated
 * flips change nothing.
 */
package com.renreto.rummy.popup;

class RulesFlipRunnable implements Runnable {
    final RulesFlipListener listener;

    RulesFlipRunnable(RulesFlipListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.dialog.flipped = true;
        listener.image.setDrawable(listener.game.skin.getDrawable("rule-2"));
    }
}
