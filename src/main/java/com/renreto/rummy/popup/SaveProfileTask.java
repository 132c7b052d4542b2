package com.renreto.rummy.popup;

import com.renreto.rummy.gameplay.LobbyScreen;

/**
 * Runs after the cross button's blink. An empty name keeps the old one; otherwise the name goes to
 * both lobbyScreen.playerName and game.setName.
 */
class SaveProfileTask implements Runnable {
    final CrossClickListener listener;

    SaveProfileTask(CrossClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void run() {
        listener.dialog.editedName = listener.dialog.nameField.getText();
        if (listener.dialog.editedName.length() != 0) {
            if (listener.dialog.editedName != null) {
                listener.game.lobbyScreen.playerName = listener.dialog.editedName;
                listener.game.setName(listener.dialog.editedName);
            }
        }
        listener.game.notifyScreenChange(LobbyScreen.class);
        listener.dialog.hide();
    }
}
