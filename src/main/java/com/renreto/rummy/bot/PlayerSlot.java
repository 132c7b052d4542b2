/*
 * Holds one seat's look at the table and draws it: avatar, photo frame, name and coin bars during
 * play, plus a row of that seat's melds for results. The constructor fixes every position from the
 * seat string: "human_local", "up", "left" or "right", with the last three also accepted behind an
 * "android-" prefix. Any other string leaves the anchors at 0 and no name bar. setAvatar must run
 * before drawMelds, which dereferences photo, and it reads the anchors the constructor set. The
 * hand and melds drawn here are inherited collections.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.renreto.rummy.RummyGame;

public class PlayerSlot extends MeldBoard {
    private String playerName;
    private Sprite avatar;
    public Sprite photo;
    public boolean active;
    /**
     * When true, drawMelds uses the expanded layout, and PlayerMelds shows the score differently.
     */
    public boolean expanded;
    /**
     * For the human seat this is drawn in a circle only in points mode and only while it lies
     * between 0 and 80 inclusive.
     */
    public int points=80;
    /**
     * Color.valueOf makes a new Color, so the constructor's alpha changes affect only these
     * instances: the name colour ends fully transparent and the other two at half alpha.
     */
    Color nameColor = Color.valueOf("ffca0b");
    Color highlightColor = Color.valueOf("ffca0b");
    Color alertColor = Color.valueOf("FF0000");

    RummyGame game2;

    private String seat;
    /** Avatar Border image **/
    public Sprite photoFrame;
    private Sprite topBar,bottomBar;
    public float originX;
    public float groupY;
    public float anchorX;
    public float anchorY;

    private Sprite nameBar;
    private Sprite coinIcon;
    /**
     * Every seat gets a 130 px frame and two 97 by 26 bars, the bottom one turned 180 degrees; the
     * branches below position them for each seat.
     */
    protected PlayerSlot(String seat) {
        super(seat);
        this.game2 = (RummyGame) Gdx.app.getApplicationListener();
        this.seat = seat;
        nameColor.a = 0f;
        highlightColor.a = 0.5f;
        alertColor.a = 0.5f;
        photoFrame = new Sprite(game2.skin.getSprite("photo-frame"));
        photoFrame.setSize(130,130);
        topBar = new Sprite(game2.skin.getSprite("semi"));
        bottomBar = new Sprite(game2.skin.getSprite("semi"));
        bottomBar.setRotation(180);
        topBar.setSize(97,26);
        bottomBar.setSize(97,26);
        if(this.seat.equals("human_local")){
            originX =550;
            groupY = 0;
            anchorX =551;
            anchorY =158;
            nameBar = game2.skin.getSprite("player-box-fs8");
            // The human frame is 126 px, matching the 126 px avatar set in setAvatar, and sits 5
            // px right of and 9 px above the anchor.
            photoFrame.setSize(126,126);
            photoFrame.setPosition(anchorX+5,anchorY+9);
            nameBar.setPosition(541,160);
            coinIcon = game2.skin.getSprite("coinage");
            coinIcon.setPosition(645,180);
            topBar.setPosition(anchorX+18,anchorY+96);
            bottomBar.setPosition(anchorX-12,anchorY+11);
        }else if(this.seat.equals("up") || this.seat.equals("android-up")){
            originX =590;
            anchorX =586;
            // This reads the table view, so gameState.hud must exist before an "up" slot is
            // built.
            anchorY =game2.gameState.hud.getTableY()+390;
            // This seat's meld row sits 40 px below the avatar anchor; the side seats use 1 px.
            groupY =anchorY-40;
            nameBar = new Sprite(game2.skin.getSprite("player-name-bar"));
            photoFrame.setPosition(anchorX,anchorY);
            nameBar.setPosition(580,601);
            topBar.setPosition(anchorX+16,anchorY+96);
            bottomBar.setPosition(anchorX-16,anchorY-2);
        }else if(this.seat.equals("left") || this.seat.equals("android-left")){
            originX =190;
            anchorX =147;
            anchorY =319;
            groupY =anchorY-1;
            nameBar = new Sprite(game2.skin.getSprite("player-name-bar"));
            photoFrame.setPosition(anchorX,anchorY);
            nameBar.setPosition(176,379);
            topBar.setPosition(anchorX+16,anchorY+96);
            bottomBar.setPosition(anchorX-16,anchorY-2);
        }else if(this.seat.equals("right") || this.seat.equals("android-right")){
            originX =1000;
            anchorX =1000;
            anchorY =319;
            groupY =anchorY-1;
            nameBar = new Sprite(game2.skin.getSprite("player-name-bar"));
            photoFrame.setPosition(anchorX,anchorY);
            nameBar.setPosition(995,379);
            topBar.setPosition(anchorX+16,anchorY+96);
            bottomBar.setPosition(anchorX-16,anchorY-2);
        }
    }

    /**
     * Offsets by half the size difference: a 114 px avatar in a 130 px frame sits 8 px in from
     * anchorX and anchorY.
     */
    private void centerAvatar() {
        // Centre the avatar within the photo frame.
        avatar.setPosition(anchorX + (photoFrame.getWidth() - avatar.getWidth()) / 2,
                anchorY + (photoFrame.getHeight() - avatar.getHeight()) / 2);
    }

    protected void drawSeat(SpriteBatch batch){
        RummyGame game = game2;
        if(getSeat().equals("human_local")){
            if (avatar != null) {
                // The human avatar is stretched to the frame's bounds at the frame's position, so
                // the centred position from setAvatar is not used here.
                batch.draw(avatar,photoFrame.getX(),photoFrame.getY(),0, 0,photoFrame.getWidth(), photoFrame.getHeight(), 1, 1, 0);
            }
            bottomBar.draw(game.batch);
            game.font5.setColor(game.whiteColor);
            // A seat with no name set draws its bars and avatar only.
            if(playerName !=null){
                game.font2.draw(batch,playerName,(bottomBar.getX()+25),(bottomBar.getY()+30),bottomBar.getWidth(),Align.center,false);
            }
            topBar.draw(game.batch);
            game.font4.setColor(Color.WHITE);
            // The top bar shows the wallet balance, centred across the bar's width.
            game.font2.draw(batch,game.getWallet()+"",topBar.getX(),(topBar.getY()+18),topBar.getWidth(),Align.center,false);

            // The circle is a shared sprite of the gameplay screen; the value is centred across
            // it, 13 px below its top edge.
            if(game.gameState.pointsMode && points <= 80 && points >= 0){
                game.gameplayScreen.circleSprite.draw(batch);
                game.font4.draw(batch,points+"",(game.gameplayScreen.circleSprite.getX()),(game.gameplayScreen.circleSprite.getY()+game.gameplayScreen.circleSprite.getHeight()-13),game.gameplayScreen.circleSprite.getWidth(),Align.center,false);
            }
        }else{
            if (avatar != null) {
                avatar.draw(batch);
            }
            bottomBar.draw(game.batch);
            game.font4.setColor(game.whiteColor);
            if(playerName !=null){
                game.font2.draw(batch,playerName,anchorX,anchorY+30,photoFrame.getWidth(),Align.center,false);
            }
        }
        // Only the human seat's hand is drawn, and after the decorations, so the cards appear on
        // top.
        if(getSeat().equals("human_local")) {
            for (CardActor ca : hand) {
                ca.drawCard(batch);
            }
        }
    }
    /**
     * The groupY parameter shadows the field and sets this row's baseline. Cards step 35 px from x
     * 200. After each meld the cursor moves 80 px plus 35 per card, and the result sprite goes 55
     * px left of the new cursor. For a three-card first meld the cards sit at 200, 235 and 270,
     * the cursor becomes 385 and the result sprite lands at 330.
     */
    public void drawMelds(SpriteBatch batch,int groupY){
        float cursorX = 200;
        float gap=35;
        RummyGame game = game2;
        if(expanded){
            // Expanded layout: the frame takes the photo's size, both sit 30 px above the
            // baseline, and the name is drawn 4 px below the photo's bottom edge.
            photoFrame.setSize(photo.getWidth(),photo.getHeight());
            photoFrame.setPosition(40,groupY + 30);
            photoFrame.draw( game.batch);

            photo.setPosition(40,groupY + 30);
            photo.draw(batch);
            game.font13.draw(game.batch, playerName,80,groupY+26);

            for (int i = 0; i < melds.size; i++) {
                for(int j = 0; j< melds.get(i).cards.size; j++) {

                    // This resizes the card's own face sprite, so the 99 by 141 size stays after
                    // this call.
                    melds.get(i).cards.get(j).getFaceSprite().setSize(99,141);
                    batch.draw(melds.get(i).cards.get(j).getFaceSprite(), (cursorX + j * gap), groupY);
                    if(melds.get(i).cards.get(j).hasJoker()){
                        Sprite sprite = new Sprite(melds.get(i).cards.get(j).getJokerSprite());
                        sprite.setSize(44,28);
                        // In the expanded layout the joker badge sits 114 px above the baseline;
                        // the compact layout uses 80 px.
                        if(i==0)
                            sprite.setPosition((cursorX + j * gap), groupY+34+80);
                        else
                            sprite.setPosition((cursorX + j * gap), groupY + 34+80);
                        sprite.draw(batch);
                    }
                }
                game.font4.draw(game.batch, melds.get(i).label, 40+cursorX, groupY-4);
                cursorX += 80 + melds.get(i).cards.size * gap;
                melds.get(i).resultSprite.setPosition(cursorX-55, groupY);
                melds.get(i).resultSprite.draw(batch);
            }

        }
        else {
            // Compact layout: the frame is 10 px larger than the photo and starts 2 px left of it
            // and 4 px below it.
            photoFrame.setSize(photo.getWidth()+10,photo.getHeight()+10);
            photoFrame.setPosition(38,groupY - 4);
            photoFrame.draw( game.batch);

            photo.setPosition(40,groupY);
            photo.draw(batch);
            game.font13.draw(game.batch, playerName,80,groupY-8);

            for (int i = 0; i < melds.size; i++) {
                for(int j = 0; j< melds.get(i).cards.size; j++) {

                    melds.get(i).cards.get(j).getFaceSprite().setSize(99,141);
                    batch.draw(melds.get(i).cards.get(j).getFaceSprite(), (cursorX + j * gap), groupY);
                    if(melds.get(i).cards.get(j).hasJoker()){
                        Sprite sprite = new Sprite(melds.get(i).cards.get(j).getJokerSprite());
                        sprite.setSize(44,28);
                        if(i==0)
                            sprite.setPosition((cursorX + j * gap), groupY+80);
                        else
                            sprite.setPosition((cursorX + j * gap), groupY+80);
                        sprite.draw(batch);
                    }
                }
                // Melds with a null label are drawn without a caption.
                if(melds.get(i).label!=null)
                    game.font4.draw(game.batch, melds.get(i).label, 40+cursorX, groupY-4);

                cursorX += 80 + melds.get(i).cards.size * gap;
                melds.get(i).resultSprite.setPosition(cursorX-55, groupY);
                melds.get(i).resultSprite.draw(batch);
            }
        }

    }

    protected String getSeat() {
        return seat;
    }

    protected String getPlayerName() {
        return playerName;
    }

    // Some names are replaced by a shorter display form.
    protected void setPlayerName(String playerName) {
        if(playerName.equals("Rowan")){
            this.playerName="Rowan";
        } else if(playerName.equals("God_father")){
            this.playerName="God";
        } else if(playerName.equals("Alden_ray")){
            this.playerName="Alden";
        }  else if(playerName.equals("Bartholomew")){
            this.playerName="Barthol";
        } else
            this.playerName=playerName;
    }

    /**
     * Both sprites must be non-null. The photo is set to 140 px for the results row, and the
     * avatar to 114 px, or 126 px for the human seat. The avatar is then centred using the anchors
     * the constructor set.
     */
    protected void setAvatar(Sprite avatar, Sprite photo) {
        this.avatar = avatar;
        this.photo = photo;
        this.photo.setSize(140,140);
        this.avatar.setSize(114,114);
        if(getSeat().equals("human_local"))
            this.avatar.setSize(126,126);
        centerAvatar();
    }



}
