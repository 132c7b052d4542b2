/*
 * Flips the sound setting, then reads it back to choose the on or off drawable for images[0], the
 * switch Image that SettingsDialog wraps in a one-element array. Unlike music, no Analytics call
 * is made here.
 */
package com.renreto.rummy.popup;

class SoundToggleRunnable implements Runnable {
    final SoundToggleListener listener;

    SoundToggleRunnable(SoundToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.game.setSoundStatus(!listener.game.isSoundEnabled());
        if (listener.game.isSoundEnabled()) {
            listener.images[0].setDrawable(listener.game.skin.getDrawable("on"));
        } else
            listener.images[0].setDrawable(listener.game.skin.getDrawable("off"));
    }
}
