/*
 * Keeps one player's cards in hand and the melds they are arranged into, and scores them. Cards
 * move between melds by index-based inserts and removals, after which the melds' status sprites
 * are laid out again and emptied melds are dropped. Validity comes from each meld's set and run
 * checkers: drawMelds reads their stored valid flags, while computeScore and updateMeldSprites ask
 * the checkers again about the current cards.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;

public class MeldBoard {
    Array<CardActor> hand;
    Array<Meld> melds;
    /**
     * Same application listener cast as in CardActor; drawMelds reads fonts, the glow sprite and
     * game state from it.
     */
    RummyGame game=(RummyGame) Gdx.app.getApplicationListener();

    protected MeldBoard(String name) {
        this.hand=new Array<CardActor>();
        this.melds=new Array<Meld>();
    }

    /**
     * Aces and picture cards count 10, jokers 0 and other ranks their rank value, so ACE, FIVE and
     * JOKER give 10 + 5 + 0 = 15.
     */
    private int sumPoints(Array<CardActor> cards) {
        int sum = 0;
        for(int i = 0; i < cards.size; i++) {
            final CardActor card = cards.get(i);

            if (card.getRank() == CardRank.ACE || card.getRank() == CardRank.KING ||
                    card.getRank() == CardRank.QUEEN || card.getRank() == CardRank.JACK) {
                sum += 10;
            } else if (card.getRank() == CardRank.JOKER) {
                sum += 0; // jokers carry no points
            } else {
                sum += card.getRankValue();
            }
        }
        return sum;
    }

    /**
     * Returns the first meld holding the card, or null when none does; contains with false
     * compares by equals.
     */
    private Meld findMeld(CardActor card) {
        for(final Meld meld: this.melds) {
            if(meld.cards.contains(card, false)) {
                return meld;
            }
        }
        return null;
    }

    /**
     * Needs at least one meld; the card joins the last one, which is then evaluated again.
     */
    public void appendToLastMeld(CardActor card,PlayerSlot playerSlot) {
        this.melds.get(melds.size -1).cards.add(card);
        this.melds.get(melds.size -1).evaluate(this.melds.get(melds.size-1).cards,playerSlot);
    }


    protected void addToHand(CardActor card) {
        // Hands are capped at 13 cards; a further card is dropped without notice.
        if (this.hand.size < 13) {
            this.hand.add(card);
        }
    }

    protected void drawHand(SpriteBatch SpriteBatch) {
        for (final CardActor card : this.hand) {
            card.drawCard(SpriteBatch);
        }
    }

    protected void drawMelds(SpriteBatch SpriteBatch) {
        // The glow is drawn first so the melds' status sprites and labels appear over it.
        if(game.gameState.glowing)
            game.gameplayScreen.goldGlowSprite.draw(SpriteBatch);
        for(final Meld meld: this.melds) {
            meld.statusSprite.draw(SpriteBatch);
            game.font4.setColor(Color.valueOf("#000000"));
            // "Valid" when either checker's stored valid flag is set; the cards themselves are not
            // checked again here.
            game.font4.draw(SpriteBatch,meld.setChecker.valid || meld.runChecker.valid? "Valid" : "Not Valid"  ,meld.statusSprite.getX(), meld.statusSprite.getY()+meld.statusSprite.getHeight()/2f-10, meld.statusSprite.getWidth(),Align.center,false);
        }
    }

    /**
     * Both cards must already be in melds, since findMeld gives null otherwise.
     */
    protected void moveCardBefore(CardActor card, CardActor targetCard, PlayerSlot playerSlot) {
        Meld fromMeld = findMeld(card);
        Meld toMeld = findMeld(targetCard);

        int toIndex = toMeld.cards.indexOf(targetCard, false);
        // Across melds, the card goes in at the target's index, pushing the target right, and only
        // then leaves its old meld. In one meld [A, B, C], moving C before B: removal leaves [A,
        // B], B is at 1, so the result is [A, C, B].
        if (toIndex != 0) {
            if(toMeld != fromMeld) {
                toMeld.cards.insert(toIndex, card);
                fromMeld.cards.removeValue(card, false);
            } else if(toMeld == fromMeld) {
                // Same meld: the removal may shift the target, so its index is found again.
                fromMeld.cards.removeValue(card, false);
                toMeld.cards.insert(toMeld.cards.indexOf(targetCard, false), card);
            }
        } else {
            // Target at the front: the card is removed and placed at index 0, in the same or
            // another meld.
            fromMeld.cards.removeValue(card, false);
            toMeld.cards.insert(0, card);
        }

        // Status sprites are laid out again only when two melds changed; a move within one meld
        // skips this.
        if (fromMeld != toMeld){
            toMeld.layoutSprite(toMeld.statusSprite,playerSlot);
            fromMeld.layoutSprite(fromMeld.statusSprite,playerSlot);

        }
        // A meld left empty by the move is dropped from the list.
        if (fromMeld.cards.size == 0){
            melds.removeValue(fromMeld,false);
        }

    }

    protected void moveCardAfter(CardActor card, CardActor targetCard, PlayerSlot playerSlot) {
        Meld fromMeld = findMeld(card);
        Meld toMeld = findMeld(targetCard);

        // Removes before inserting, so the target's index is taken with the card already out of
        // a shared meld.
        fromMeld.cards.removeValue(card, false);
        // In one meld [A, B, C], moving A after C: removal leaves [B, C], C is at 1, and A goes in
        // at 2, giving [B, C, A].
        int toIndex = toMeld.cards.indexOf(targetCard, false);
        toMeld.cards.insert(toIndex + 1, card);

            if (fromMeld != toMeld) {
                toMeld.layoutSprite(toMeld.statusSprite, playerSlot);
                fromMeld.layoutSprite(fromMeld.statusSprite, playerSlot);

            }

            if (fromMeld.cards.size == 0) {
                melds.removeValue(fromMeld, false);
            }


        }




    protected void addMeld(PlayerSlot playerSlot, Array<CardActor> meldCards) {
        // At most 7 melds; past that the new meld is not created and its cards stay out of any
        // meld.
        if (melds.size<7){

            System.out.println("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
            this.melds.add(new Meld(playerSlot, meldCards));
        }

    }


    public void revalidateMelds(PlayerSlot playerSlot) {

        for (int i = 0; i < this.melds.size; i++)
        {
            final Meld meld = this.melds.get(i);
            meld.evaluate(this.melds.get(i).cards,playerSlot);
        }

    }

    /**
     * A card in no meld is ignored; otherwise its meld is evaluated again but kept even if now
     * empty, which removeEmptyMelds handles.
     */
    public void removeCardFromMeld(CardActor card, PlayerSlot playerSlot) {
        Meld fromMeld = findMeld(card);

        if(fromMeld != null) {
            fromMeld.cards.removeValue(card, false);
            fromMeld.evaluate(fromMeld.cards,playerSlot);
        }
    }

    public void removeEmptyMelds(PlayerSlot playerSlot) {

        for (int i = 0; i < this.melds.size; i++)
        {
            final Meld meld = this.melds.get(i);
            if (meld.cards.size == 0) {
                this.melds.removeIndex(i);
                // Steps back so the meld that shifted into index i is checked too; without it the
                // second of two adjacent empty melds would stay.
                i--;
            }
        }
    }

    public void refreshMeldLayouts(PlayerSlot playerSlot) {
        for (int i = 0; i < this.melds.size; i++)
        {
            final Meld meld = this.melds.get(i);
            meld.layoutSprite(meld.statusSprite,playerSlot);

        }

    }

    /**
     * Sets playerSlot.points to 80 when fewer than two melds pass either checker, else to the
     * points of cards in melds that pass neither. Two valid melds plus an invalid one holding
     * SEVEN and KING score 7 + 10 = 17; all melds valid score 0.
     */
    public void computeScore(PlayerSlot playerSlot) {

        int validCount = 0;
        for (int j = 0; j < melds.size; j++) {

            if (melds.get(j).setChecker.isValidSet(melds.get(j).cards) || melds.get(j).runChecker.isValidGroup(melds.get(j).cards))  {
                validCount += 1;            }
        }
        // fewer than two valid melds scores the full penalty
        if (validCount < 2) {
            playerSlot.points=80;
            return;
        }
        int sum = 0;
        for (int i = 0; i < melds.size; i++) {

            if (!melds.get(i).setChecker.isValidSet(melds.get(i).cards) && !melds.get(i).runChecker.isValidGroup(melds.get(i).cards)) {
                sum += sumPoints(melds.get(i).cards);
            }
        }
     playerSlot.points=sum;
    }
    public void updateMeldSprites(RummyGame game) {
        for (int i = 0; i < melds.size; i++) {

            if (!melds.get(i).setChecker.isValidSet(melds.get(i).cards) && !melds.get(i).runChecker.isValidGroup(melds.get(i).cards)) {
                // A new Sprite is made for every meld on every call, whether or not its state
                // changed.
                melds.get(i).resultSprite = new Sprite(game.skin.getSprite("wrong"));
                melds.get(i).label="Invalid";
            }
            else {
                melds.get(i).resultSprite = new Sprite(game.skin.getSprite("right"));
                melds.get(i).label="Valid";

            }
        }
    }
}
