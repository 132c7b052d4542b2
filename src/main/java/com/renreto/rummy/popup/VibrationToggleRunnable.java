/*
 * Flips the vibration setting through setVibrate, then reads it back so the on or off drawable set
 * on images[0] matches the value the game now reports.
 */
package com.renreto.rummy.popup;

class VibrationToggleRunnable implements Runnable {
    final VibrationToggleListener listener;

    VibrationToggleRunnable(VibrationToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.game.setVibrate(!listener.game.isVibrateEnabled());
        if (listener.game.isVibrateEnabled()) {
            listener.images[0].setDrawable(listener.game.skin.getDrawable("on"));
        } else
            listener.images[0].setDrawable(listener.game.skin.getDrawable("off"));
    }
}
