/*
 * Back step for the two-page rules. On page two it clears dialog.flipped and puts back the Rule-1
 * drawable; on page one it hides the dialog.
 */
package com.renreto.rummy.popup;

class RulesBackRunnable implements Runnable {
    final RulesBackListener listener;

    RulesBackRunnable(RulesBackListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.dialog.flipped) {
            listener.dialog.flipped = false;
            listener.image.setDrawable(listener.game.skin.getDrawable("Rule-1"));
        } else {
            listener.dialog.hide();
        }
    }
}
