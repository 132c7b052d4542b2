/*
 * Holds one group of cards from a player's hand and judges it once, at construction, as a run or a
 * set. The constructor sorts the given cards by rank in place, copies them and evaluates them. A
 * run is tried first, then a set, and the first match marks that checker valid. resultSprite is
 * always chosen as right or wrong. A status bar is built only for the human_local seat, and it is
 * sized and placed against the player's hand layout.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;

public class Meld {
	
	Array<CardActor> cards = new Array<>();
	String label;
	RummyGame app = (RummyGame)Gdx.app.getApplicationListener();
	SetChecker setChecker;
	MeldChecker runChecker;
	Sprite statusSprite;
	Sprite resultSprite;
	
	public Meld(PlayerSlot player, Array<CardActor> handCards) {
		setChecker = new SetChecker();
		runChecker = new MeldChecker();
		// sortByRank reorders the caller's array itself, so the hand passed in also ends up
		// sorted.
		handCards = sortByRank(handCards);
		for(int i=0; i< handCards.size; i++)
			cards.add(handCards.get(i));
		evaluate(cards, player);
	}

	private void setStatusSprite(PlayerSlot player, Sprite sprite) {
		
		statusSprite = new Sprite(sprite);
		layoutSprite(statusSprite, player);
	}
	
	private Array<CardActor> sortByRank(Array<CardActor> handCards) {
		
		// Exchange sort, ascending by rank value. Equal ranks are never swapped, and it makes n
		// squared comparisons.
		for(int i =0; i< handCards.size-1; i++) {
			for(int j = i+1; j<handCards.size;j++) {
				
				if(handCards.get(i).getRankValue() > handCards.get(j).getRankValue()) {
					handCards.swap(i, j);
				}
			}
		}		
		return handCards;
	}
	
	protected void evaluate(Array<CardActor>handCards, PlayerSlot player) {
		
		// Both flags are cleared first, so only the checker that matches this time is left valid.
		setChecker.valid = false;
		runChecker.valid = false;
		
			if(runChecker.isValidGroup(handCards)) {
				runChecker.markValid();
				 if(player.getSeat().equals("human_local"))
						setStatusSprite(player, app.skin.getSprite("greenS"));			 
				 resultSprite =new Sprite(app.skin.getSprite("right"));
			} 
			else if (setChecker.isValidSet(handCards)) {
				setChecker.markValid();
				 if(player.getSeat().equals("human_local"))
						setStatusSprite(player, app.skin.getSprite("greenS"));		
				 resultSprite = new Sprite(app.skin.getSprite("right"));
			} else {			
				 if(player.getSeat().equals("human_local"))
						setStatusSprite(player, app.skin.getSprite("red"));					
				 resultSprite = new Sprite(app.skin.getSprite("wrong"));			
			}
	
	}
	  
	protected void layoutSprite(Sprite status, PlayerSlot player) {
		
		// indexOf gives -1 when this meld is not in player.melds, which counts as last only when
		// that list is empty. The last group is wider: 3 cards in a 13-card hand give 2*94+117 =
		// 305 instead of 3*94 = 282. Hand sizes other than 13 or 14 keep the sprite's width.
		if(player.melds.indexOf(this, false) == player.melds.size-1) {
			
			if(player.hand.size == 13)
				status.setSize((cards.size-1) * 94 + 117, status.getHeight());		
			else if (player.hand.size == 14)
				status.setSize((cards.size-1) * 87 + 112, status.getHeight());
				
		}
		else {
			if(player.hand.size == 13)
				status.setSize(cards.size * 94, status.getHeight());
			else if(player.hand.size == 14)
				status.setSize(cards.size * 87, status.getHeight());
		
		}
		
		// x comes from the hand slot of the first, lowest-ranked card, plus 5. The top row is used
		// for 13 cards and the bottom row for 14. An empty meld shrinks the bar to zero.
		if (cards.size != 0) {
			
			if(player.hand.size == 13)
				status.setPosition(CardLayout.getTopSlotX(player.hand.indexOf(cards.get(0), false)) + 5, 0);
			else if(player.hand.size == 14)
				status.setPosition(CardLayout.getBottomSlotX(player.hand.indexOf(cards.get(0),false)) + 5, 0);
		}
		else
			status.setSize(0,0);			
	}
}
