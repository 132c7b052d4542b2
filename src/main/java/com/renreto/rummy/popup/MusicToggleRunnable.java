package com.renreto.rummy.popup;

import com.renreto.rummy.analytics.Analytics;

class MusicToggleRunnable implements Runnable {
    final MusicToggleListener listener;

    MusicToggleRunnable(MusicToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Reads the setting back after flipping, so both the image and the music
        // match the stored state.
        listener.game.setMusicStatus(!listener.game.isMusicEnabled());
        if (listener.game.isMusicEnabled()) {
            listener.images[0].setDrawable(listener.game.skin.getDrawable("on"));
            Analytics.onMusicEnabled();
        } else {
            listener.images[0].setDrawable(listener.game.skin.getDrawable("off"));
            Analytics.onMusicDisabled();
        }
    }
}
