/*
 * A scene2d actor that paints one player's hand at the end of a round. It shows each meld group as
 * overlapping card faces followed by a status sprite and text, then the player's avatar and name.
 * While the player is expanded, it also shows the mode boxes, the badge and the amount. The
 * constructor copies the card groups into MeldResult entries once. draw then lays everything out
 * from the actor's position on every frame, with cursorX carrying the running x offset from one
 * group to the next.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;

public class HandView extends Actor{
	private final RummyGame app;
	private Array<MeldResult> melds = new Array<>();
	PlayerSlot player;
	private Sprite avatar;
	float cursorX;
	private Sprite modeBoxLeft;
	private Sprite winnerBadge;
	private Sprite modeBoxRight;

	public HandView(final PlayerSlot player){
		app = (RummyGame) Gdx.app.getApplicationListener();
		this.player = player;
		avatar =new Sprite(player.photo);
		avatar.setPosition(this.getX(), this.getY());
		cursorX = getX();
		// A human_local seat takes its groups from the player's own melds. Any other seat is cast
		// to BotPlayer and uses the planner's four groups in a fixed order: pure sequence, impure
		// sequence, sets, last meld. Each entry gets one face sprite per card plus the positions
		// of cards that report a joker.
		if(player.getSeat().equals("human_local")) {
			for(int i = 0; i<player.melds.size; i++) {
				melds.add(new MeldResult(player.melds.get(i).cards));
				for(int j=0; j<player.melds.get(i).cards.size; j++) {
					melds.get(i).sprites.add(player.melds.get(i).cards.get(j).getFaceSprite());
					if(player.melds.get(i).cards.get(j).hasJoker()) {
						melds.get(i).indices.add(j);
					}
				}
			}
		}
		else {
			BotPlayer bot = (BotPlayer)player;
			MeldPlanner planner = bot.planner;
			melds.add(new MeldResult(planner.pureSequence));
			for(int j=0; j<planner.pureSequence.size; j++) {	
				melds.get(0).sprites.add(planner.pureSequence.get(j).getFaceSprite());
				if(planner.pureSequence.get(j).hasJoker()) {
					melds.get(0).indices.add(j);
				}
			}
			melds.add(new MeldResult(planner.impureSequence));
			for(int j=0; j<planner.impureSequence.size; j++) {	
				melds.get(1).sprites.add(planner.impureSequence.get(j).getFaceSprite());
				if(planner.impureSequence.get(j).hasJoker()) {
					melds.get(1).indices.add(j);
				}
			}
			melds.add(new MeldResult(planner.sets));
			for(int j=0; j<planner.sets.size; j++) {	
				melds.get(2).sprites.add(planner.sets.get(j).getFaceSprite());
				if(planner.sets.get(j).hasJoker()) {
					melds.get(2).indices.add(j);
				}
			}
			melds.add(new MeldResult(planner.lastMeld));
			for(int j=0; j<planner.lastMeld.size; j++) {	
				melds.get(3).sprites.add(planner.lastMeld.get(j).getFaceSprite());
				if(planner.lastMeld.get(j).hasJoker()) {
					melds.get(3).indices.add(j);
				}
			}
			
		}
		modeBoxLeft = new Sprite(app.skin.getSprite("mode-box-no-1"));
		modeBoxLeft.setSize(120, 120);
		winnerBadge = app.skin.getSprite("winner");
		modeBoxRight =new Sprite(app.skin.getSprite("mode-box-no-2"));
		modeBoxRight.setSize(113,113);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// Reset every frame so the layout starts again at the actor's left edge.
		cursorX = getX();
		for(int k=0; k< melds.size; k++) {
			for(int i=0; i<melds.get(k).sprites.size; i++) {
				// Alpha, scale and rotation are set back every frame, so each face draws upright
				// and opaque at 99 by 141 whatever was set on the sprite before.
				melds.get(k).sprites.get(i).setAlpha(1);
				melds.get(k).sprites.get(i).setScale(1);
				melds.get(k).sprites.get(i).setRotation(0);
				melds.get(k).sprites.get(i).setSize(99, 141);
				// Cards in a group overlap, each 35 units right of the previous one, after a 240
				// offset for the avatar area.
				melds.get(k).sprites.get(i).setPosition(cursorX + i* 35 + 240, getY()+48);
				melds.get(k).sprites.get(i).draw(batch);
				if(melds.get(k).indices.size !=0) {
				if(melds.get(k).indices.contains(i, false)) {		
					// A 44-by-28 joker marker is drawn at the card's x, 82 units above the card's
					// base.
					Sprite joker = new Sprite(app.skin.getSprite("joker"));
					joker.setSize(44, 28);
					joker.setPosition(cursorX + i* 35 + 240, getY()+130);
					joker.draw(batch);
				}
			}
			}
			// The group's status sprite sits just right of its cards. Example: cursorX 0 with 3
			// cards puts the cards at 240, 275 and 310 and the sprite at 0+80+105+180 = 365.
			// cursorX then advances by 80+105 = 185, so the next group's first card lands at 425.
			melds.get(k).sprite.setPosition(cursorX + 80 + melds.get(k).sprites.size * 35 + 180, getY() + 48);
			melds.get(k).sprite.draw(batch);
			app.font5.draw(batch, melds.get(k).status, cursorX + 100 + 180, getY() + 40);
			cursorX = cursorX + 80 + melds.get(k).sprites.size * 35;
		}
		avatar.setPosition(getX() + 10, getY() +48);
		avatar.draw(batch);
		// Mode boxes and the amount appear only while the player is expanded and BetScreen.isReady
		// is not set.
		if(player.expanded && !app.betScreen.isReady) {
			modeBoxLeft.setSize(120, 120);
			// The left box is right-aligned 30 units in from x 1280: 1280-120-30 = 1130.
			modeBoxLeft.setPosition(1280-modeBoxLeft.getWidth() - 30, getY()+60);
			modeBoxLeft.draw(batch);
			modeBoxRight.setSize(113, 113);
			modeBoxRight.setPosition(getX() + 1095, getY()+63);
			modeBoxRight.draw(batch);
			// The badge is centered horizontally under the left box, at the actor's base.
			winnerBadge.setPosition(modeBoxLeft.getX() + (modeBoxLeft.getWidth()- winnerBadge.getWidth())/2, getY());
			winnerBadge.draw(batch);
			app.font8.setColor(app.whiteColor);
			// Half the cap height is added to the box's middle because the font draws downward
			// from y, which centers the text vertically.
			app.font8.draw(batch, "2000", modeBoxLeft.getX(), modeBoxLeft.getY()+(modeBoxLeft.getHeight()/2)+(app.font8.getCapHeight()/2),modeBoxLeft.getWidth(), Align.center, false);
		}
		// The name is centered across the avatar's width, 8 units below the avatar's base.
		app.font13.draw(batch, player.getPlayerName(), avatar.getX(), getY() + 40, avatar.getWidth(), Align.center, false);
	}
}
