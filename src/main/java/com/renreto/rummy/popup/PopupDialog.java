/*
 * A base popup: a Group that, once show adds it to a Stage, swallows input and holds keyboard
 * focus until hide hands focus back. show saves the focus holder it replaces in previousFocus.
 * hide restores that holder only when focus is still this popup, one of its children, or nobody,
 * and when the saved holder is still on the same stage. The skin field is static and set once
 * through init for all popups.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

/**
 * Base of the popups: a group covering the whole 1280x720 stage that takes every tap and key
 * while shown, so nothing behind it reacts. It draws nothing of its own. The back key goes to
 * onBack, whose default passes it on along onBackPressed, onCancel, confirm and autoHide to hide():
 * each dialog overrides the one of these names it uses.
 */
public class PopupDialog extends Group {
    static Skin skin;
    private boolean shown;
    /**
     * The actor that had keyboard focus when show ran; hide clears it so the popup keeps no
     * reference to it.
     */
    private Actor previousFocus;

    /** The font and colour are those the dialogs pass; the dialogs build their own labels. */
    public PopupDialog(BitmapFont font, Color color) {
        setSize(1280, 720);
        addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch, so touches anywhere in the 1280x720 area stop
                // here, and the later drag and up events come to this popup.
                return true;
            }

            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                return true;
            }

            /** On key up, as the screens do, so the key's release does not reach the screen. */
            @Override
            public boolean keyUp(InputEvent event, int keycode) {
                // Key events reach this listener only while the popup or a child holds keyboard
                // focus, which show sets up; every other key is swallowed without effect.
                if (keycode == Keys.BACK || keycode == Keys.ESCAPE) onBack();
                return true;
            }

            @Override
            public boolean keyTyped(InputEvent event, char character) {
                return true;
            }
        });
    }

    public static void init(Skin skin) {
        PopupDialog.skin = skin;
    }

    public PopupDialog show(Stage stage) {
        return show(stage, null);
    }

    public PopupDialog open(Stage stage) {
        return show(stage);
    }

    /** Adds the dialog on top of the stage and takes the keys; action, if any, runs on it. */
    public PopupDialog show(Stage stage, Action action) {
        shown = true;
        stage.addActor(this);
        // Read before setKeyboardFocus, so the holder being replaced is saved rather than this
        // popup.
        previousFocus = stage.getKeyboardFocus();
        stage.setKeyboardFocus(this);
        if (action != null) addAction(action);
        return this;
    }

    /** Does nothing once hidden, so the hide(Action) overrides run once. */
    public void hide() {
        if (shown) hide(null);
    }

    /** Gives the keys back to whoever had them and removes the dialog, after action if any. */
    public void hide(Action action) {
        shown = false;
        Stage stage = getStage();
        if (stage != null) {
            Actor focus = stage.getKeyboardFocus();
            // If focus has moved to an actor outside the popup, it is left alone. A saved holder
            // that has left the stage is not restored, and focus becomes null instead.
            if (focus == null || focus.isDescendantOf(this))
                stage.setKeyboardFocus(previousFocus != null && previousFocus.getStage() == stage ? previousFocus : null);
        }
        previousFocus = null;
        // With an action, removal is queued after it, so the popup stays on the stage, still
        // taking input, until the action ends.
        if (action != null) addAction(Actions.sequence(action, Actions.removeActor()));
        else remove();
    }

    protected void onBack() {
        onBackPressed();
    }

    protected void onBackPressed() {
        onCancel();
    }

    protected void onCancel() {
        confirm();
    }

    protected void confirm() {
        autoHide();
    }

    protected void autoHide() {
        hide();
    }
}
