/*
 * Builds the profile popup, where the player edits their name and picks one of seven avatars, laid
 * out at fixed positions taken from the dialog box image. A tap on an avatar updates the game's
 * avatar number and three sprite holders at once. The name is saved only by confirm or by the
 * cross's SaveProfileTask, and both keep the old name when the field is empty. Hiding through the
 * hide(Action) override clears lobbyScreen.nameDialog and tells the game that LobbyScreen is
 * current.
 */
package com.renreto.rummy.popup;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.gameplay.LobbyScreen;
import com.renreto.rummy.analytics.Analytics;

public class EditProfileDialog extends PopupDialog {
    /**
     * Holds the field text read by the last save attempt. It is written both by confirm and by
     * SaveProfileTask through package access.
     */
    public String editedName;
    private RummyGame game;
    /**
     * Package-visible so SaveProfileTask can read the typed text when the cross is tapped.
     */
    final TextField nameField;
    Image avatarImage;

    public EditProfileDialog(final RummyGame game) {
        super(game.font4, Color.WHITE);
        this.game = game;
        Image dialogBox = new Image(game.skin.getDrawable("dailybox"));
        dialogBox.setPosition(640, 330, Align.center);
        addActor(dialogBox);

        Label.LabelStyle titleStyle = new Label.LabelStyle(game.font3, Color.GOLD);
        final Label title = new Label("My Profile", titleStyle);
        title.setAlignment(Align.center);
        title.setWrap(true);
        title.setWidth(500);
        title.setPosition(650, dialogBox.getTop() - 50, Align.center);
        addActor(title);
        // The avatar drawable key is "p" plus game.getAvatarNo(), so that value also serves as the
        // avatar number. For example, 3 gives "p3".
        avatarImage = new Image(game.skin.getDrawable("p" + game.getAvatarNo()));
        avatarImage.setPosition(dialogBox.getX() + (dialogBox.getWidth() / 2), 380, Align.center);
        addActor(avatarImage);

        TextField.TextFieldStyle style = new TextField.TextFieldStyle();
        style.background = game.skin.getDrawable("edit profile bar ");
        // These insets pad the text 10 px on the left, 30 px on the right and 5 px at top and
        // bottom, which keeps typing clear of the right end, where the pencil icon is drawn.
        style.background.setLeftWidth(10);
        style.background.setRightWidth(30);
        style.background.setBottomHeight(5);
        style.background.setTopHeight(5);
        style.fontColor = Color.valueOf("#ffffff");
        style.font = game.font5;
        style.messageFontColor = Color.GOLD;
        // Builds a 2x33 px solid bar in the font colour to serve as the text cursor. The Pixmap
        // can be disposed right after the Texture is built, because the Texture has already taken
        // its pixel data.
        Pixmap pixmap = new Pixmap(2, 33, Pixmap.Format.RGBA8888);
        pixmap.setColor(style.fontColor);
        pixmap.fill();
        style.cursor = new TextureRegionDrawable(new Texture(pixmap));
        pixmap.dispose();
        nameField = new TextField(game.getName(), style);
        nameField.setSize(230, 40);
        // Centred on the dialog box horizontally, with the field's centre 15 px below the avatar's
        // bottom edge, since getY is the bottom.
        nameField.setPosition(dialogBox.getX() + (dialogBox.getWidth() / 2), avatarImage.getY() - 15, Align.center);
        addActor(nameField);

        Image pencilImage = new Image(game.skin.getDrawable("pencil"));
        // Puts the pencil's right edge on the field's right edge, with both bottom edges level, so
        // the pencil overlays the padded end of the field.
        pencilImage.setPosition(nameField.getRight() - pencilImage.getWidth(), nameField.getY());
        addActor(pencilImage);
        final Drawable rightIcon = game.skin.getDrawable("right");
        // All seven thumbnails share this one listener. It finds which avatar was tapped from the
        // target's user object instead of capturing a loop index.
        ClickListener listener = new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                event.handle();
                Analytics.onButtonClick();
                // The user object holds a key such as "p4". substring(1) drops the "p", so 4 is
                // stored through setAvatarNo, and the same key picks the drawable and the sprites.
                String avatarKey = (String) event.getTarget().getUserObject();
                game.setAvatarNo(Integer.parseInt(avatarKey.substring(1)));
                avatarImage.setDrawable(game.skin.getDrawable(avatarKey));
                // Each holder gets its own new Sprite copy of the same skin sprite, so the three
                // are independent objects.
                game.lobbyScreen.setAvatarSprite(new Sprite(game.skin.getSprite(avatarKey)));
                game.gameState.playerOneSprite = new Sprite(game.skin.getSprite(avatarKey));
                game.gameState.playerOnePhoto = new Sprite(game.skin.getSprite(avatarKey));
            }
        };
        Table avatarTable = new Table();
        avatarTable.setSize(700, 100);
        // Seven 100x100 thumbnails, p1 to p7, go into one table row, and 7 × 100 fills the table's
        // 700 px width exactly.
        for (int i = 0; i < 7; i++) {
            Image avatarImg = new Image(game.skin.getDrawable("p" + (i + 1))) {
                @Override
                public void draw(Batch batch, float parentAlpha) {
                    super.draw(batch, parentAlpha);
                    // Mark the currently selected avatar with a tick
                    if (((String) getUserObject()).endsWith(game.getAvatarNo() + ""))
                        rightIcon.draw(batch, getX() + (getWidth() - rightIcon.getMinWidth()) / 2, getY() + (getHeight() - rightIcon.getMinHeight()) / 2, rightIcon.getMinWidth(), rightIcon.getMinHeight());
                }
            };
            // This key is read by both the shared click listener and the tick check in draw.
            avatarImg.setUserObject("p" + (i + 1));
            avatarImg.setSize(100, 100);
            avatarImg.addListener(listener);
            avatarTable.add(avatarImg);
        }
        avatarTable.setPosition(dialogBox.getX() + (dialogBox.getWidth() / 2), dialogBox.getY() + 70, Align.center);
        addActor(avatarTable);

        final Image cross = new Image(game.skin.getDrawable("cross"));
        // Centres the cross on a point 10 px inside the box's top-right corner.
        cross.setPosition(dialogBox.getRight() - 10, dialogBox.getTop() - 10, Align.center);
        addActor(cross);
        cross.addListener(new CrossClickListener(this, game));
    }

    @Override
    protected void confirm() {
        // An empty field leaves the current name unchanged. Otherwise the text goes to both the
        // lobby screen and the game, and the dialog hides in either case.
        editedName = nameField.getText();
        if (editedName.length() != 0) {
            if (editedName != null) {
                game.lobbyScreen.playerName = editedName;
                game.setName(editedName);
            }
        }
        hide();
    }

    @Override
    public void hide(Action action) {
        // After the base hide, this drops the lobby's reference to the name dialog and notifies
        // the game of a change to LobbyScreen.
        super.hide(action);
        if (game.lobbyScreen.nameDialog != null)
            game.lobbyScreen.nameDialog = null;
        game.notifyScreenChange(LobbyScreen.class);
    }
}
