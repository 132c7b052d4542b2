/*
 * Draws one player's row on a results display: each meld group's card faces, a result icon and
 * status text, then the player's photo, name, score and a tenth-of-score figure in a point box.
 * The constructor copies seat.points into score and builds the groups once. The local human seat's
 * groups come from its own melds, and any other seat's from its bot planner's four card lists.
 * Each frame, draw lays the groups out left to right with a moving cursor, so the score and card
 * sprites stay as they were when the actor was made.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;

public class PlayerMelds extends Actor {
    /**
     * Fetched at construction, so the application listener must already be the RummyGame when this
     * actor is created.
     */
    private final RummyGame game = (RummyGame) Gdx.app.getApplicationListener();
    int score=80;
    /**
     * One MeldResult per group, holding the face sprites to draw and the positions of joker cards
     * within that group.
     */
    private Array<MeldResult> groups = new Array<>();

    PlayerSlot seat;
    private Sprite photoBox;

    float cursorX;
    private Sprite goldBadge;
    private Sprite modeBox1;
    private Sprite modeBox2;
    private Sprite pointBox;
    public PlayerMelds(PlayerSlot seat){

        this.seat =seat;
        photoBox = new Sprite(seat.photo);
        photoBox.setPosition(getX(),getY());
        score = seat.points;
        cursorX=getX();
        goldBadge = new Sprite(game.skin.getSprite("gold-c"));
        goldBadge.setSize(photoBox.getWidth()+20,photoBox.getHeight()+20);

        // For the human seat one group is built per meld, so index i is the same in groups and
        // seat.melds.
        if(seat.getSeat().equals("human_local")){
            for (int i = 0; i< seat.melds.size; i++) {
                groups.add(new MeldResult(seat.melds.get(i).cards));
                for (int j = 0; j< seat.melds.get(i).cards.size; j++) {
                    groups.get(i).sprites.add(seat.melds.get(i).cards.get(j).getFaceSprite());
                    if (seat.melds.get(i).cards.get(j).hasJoker()) {
                        // Records the card's position within its group, so draw can place the
                        // joker badge over that card.
                        groups.get(i).indices.add(j);
                    }
                }
            }
        }else{
            // Any seat other than "human_local" must be a BotPlayer, or this cast throws
            // ClassCastException.
            BotPlayer player = (BotPlayer) seat;
            MeldPlanner planner = player.planner;

            // Bots always get four groups at indices 0 to 3, in this order: pure sequence, impure
            // sequence, sets, last meld. An empty list still yields a group with no cards.
            groups.add(new MeldResult(planner.pureSequence));
            for(int i=0; i< planner.pureSequence.size; i++){
                groups.get(0).sprites.add(planner.pureSequence.get(i).getFaceSprite());
                if(planner.pureSequence.get(i).hasJoker()){
                    groups.get(0).indices.add(i);
                }
            }

            groups.add(new MeldResult(planner.impureSequence));
            for(int i=0; i< planner.impureSequence.size; i++){
                groups.get(1).sprites.add(planner.impureSequence.get(i).getFaceSprite());
                if(planner.impureSequence.get(i).hasJoker()){
                    groups.get(1).indices.add(i);
                }
            }

            groups.add(new MeldResult(planner.sets));
            for(int i=0; i< planner.sets.size; i++){
                groups.get(2).sprites.add(planner.sets.get(i).getFaceSprite());
                if(planner.sets.get(i).hasJoker()){
                    groups.get(2).indices.add(i);
                }
            }

            groups.add(new MeldResult(planner.lastMeld));
            for(int i=0; i< planner.lastMeld.size; i++){
                groups.get(3).sprites.add(planner.lastMeld.get(i).getFaceSprite());
                if(planner.lastMeld.get(i).hasJoker()){
                    groups.get(3).indices.add(i);
                }
            }

        }
        modeBox1 = new Sprite(game.skin.getSprite("mode-box-no-1"));
        modeBox1.setSize(120,120);
        game.skin.getSprite("winner");
        modeBox2 = new Sprite(game.skin.getSprite("mode-box-no-2"));
        modeBox2.setSize(113,113);
        pointBox = new Sprite(game.skin.getSprite("pointbox"));
    }




    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);
        // Reset each frame, so the row does not start where the previous frame's cursor ended and
        // drift right.
        cursorX=getX();

        for(int i=0; i< groups.size; i++){
            for(int j = 0; j< groups.get(i).sprites.size; j++) {
                // The face sprites come from the cards, so any alpha, scale, rotation or size set
                // on them elsewhere is overridden before drawing.
                groups.get(i).sprites.get(j).setAlpha(1);
                groups.get(i).sprites.get(j).setScale(1);
                groups.get(i).sprites.get(j).setRotation(0);
                groups.get(i).sprites.get(j).setSize(99,141);
                // Cards overlap at a 35 px step after a 240 px offset: with the cursor at 0, three
                // cards sit at 240, 275 and 310.
                groups.get(i).sprites.get(j).setPosition( cursorX +j*35+240,getY()+48);
                groups.get(i).sprites.get(j).draw(batch);
                // contains with identity false compares by equals, which the boxed Integer indices
                // need; the size check skips the search for groups without jokers.
                if(groups.get(i).indices.size != 0 && groups.get(i).indices.contains(j,false)){
                    Sprite sj = new Sprite(game.skin.getSprite("joker"));
                    sj.setSize(44,28);
                    sj.setPosition(cursorX +j*35+240, getY()+130);
                    sj.draw(batch);
                }
            }
            // The result sprite goes just past the group's cards: for three cards with the cursor
            // at 0 it lands at 80 + 105 + 180 = 365.
            groups.get(i).sprite.setPosition(cursorX + 80 + groups.get(i).sprites.size * 35+180, getY() + 48);
            groups.get(i).sprite.draw(batch);
            game.font5.draw(batch,groups.get(i).status,cursorX +100+180,getY()+40);
            // After a three-card group the cursor moves 80 + 3 × 35 = 185 px right.
            cursorX += 80 + groups.get(i).sprites.size * 35;
        }


        photoBox.setPosition(getX()+10,getY()+48);
        // Centres the badge on the photo; being 20 px larger each way, it reaches 10 px beyond
        // every edge.
        goldBadge.setPosition(photoBox.getX()+photoBox.getWidth()/2-goldBadge.getWidth()/2,photoBox.getY()+photoBox.getHeight()/2-goldBadge.getHeight()/2);
        photoBox.draw(batch);
        // The expanded view shows the score only while BetScreen.isReady is not set.
        if(seat.expanded){
            if(!game.betScreen.isReady){
                game.font6.setColor(game.whiteColor);
                game.font6.draw(batch,score+"",getX()+1116,getY()+133);
            }
        }else{
            game.font6.draw(batch,score+"",getX()+1111,getY()+125);
        }
        pointBox.setPosition(getX()+1023,getY()+78);
        pointBox.draw(batch);
        // Collapsed rows show minus a tenth of the score and expanded rows the plain tenth.
        // Integer division truncates, so scores of 80 and 85 both give -8 collapsed or 8 expanded.
        if(!seat.expanded)
            game.font13.draw(batch,(score/10)*-1+"",pointBox.getX(),pointBox.getY()+pointBox.getHeight()/2+game.font13.getCapHeight()/2,pointBox.getWidth(),Align.center,false);
        else
            game.font13.draw(batch,(score/10)+"",pointBox.getX(),pointBox.getY()+pointBox.getHeight()/2+game.font13.getCapHeight()/2,pointBox.getWidth(),Align.center,false);
        game.font13.draw(batch,seat.getPlayerName(),photoBox.getX(),getY()+40,photoBox.getWidth(),Align.center,false);
    }

    public void attachSeat(PlayerSlot seat) {

    }
}
