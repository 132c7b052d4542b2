/*
 * Builds and holds a double deck of 104 card actors cut from a 4-by-13 sprite sheet. Rows are
 * spades, diamonds, hearts and clubs, and columns run ace to king. The constructor creates one
 * 52-card set and tags it deck 1, then creates a second set and tags it deck 2, then shuffles and
 * lays out all cards. The top of the pile is the last element of the array: peekCard and drawCard
 * read it, and drawCards paints from first to last, so the top card is painted last. reset appends
 * a fresh 52-card set and tags it according to the new total.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public class Deck {
	/**
	 * Card size passed to every card's applyPosition during layout.
	 */
	float cardWidth = 506f;
	float cardHeight = 324f;
	/**
	 * Pile in draw order: the element at size-1 is the top card.
	 */
	Array<CardActor> cards = new Array<>();
	private TextureRegion[][] sheet;
	
	public Deck(TextureRegion[][] sheet) {
		this.sheet = sheet;
		// Each tagging step must follow its createCards call. assignDeck only touches cards whose
		// index is still 0, so the first set is tagged 1 before the second set is appended and
		// tagged 2.
		createCards();
	    assignDeck(1);
	    createCards();
	    assignDeck(2);
		shuffleCards();
	}

	 /**
	  * Appends and never clears, so each call grows the pile by 52. The sheet needs at least 4
	  * rows of 13 regions.
	  */
	 private void createCards() {

		cards.add(new CardActor(Suit.SPADES, CardRank.ACE, sheet[0][0]));
		cards.add(new CardActor(Suit.SPADES, CardRank.TWO, sheet[0][1]));
		cards.add(new CardActor(Suit.SPADES, CardRank.THREE, sheet[0][2]));
		cards.add(new CardActor(Suit.SPADES, CardRank.FOUR, sheet[0][3]));
		cards.add(new CardActor(Suit.SPADES, CardRank.FIVE, sheet[0][4]));
		cards.add(new CardActor(Suit.SPADES, CardRank.SIX, sheet[0][5]));
		cards.add(new CardActor(Suit.SPADES, CardRank.SEVEN, sheet[0][6]));
		cards.add(new CardActor(Suit.SPADES, CardRank.EIGHT, sheet[0][7]));
		cards.add(new CardActor(Suit.SPADES, CardRank.NINE, sheet[0][8]));
		cards.add(new CardActor(Suit.SPADES, CardRank.TEN, sheet[0][9]));
		cards.add(new CardActor(Suit.SPADES, CardRank.JACK, sheet[0][10]));
		cards.add(new CardActor(Suit.SPADES, CardRank.QUEEN, sheet[0][11]));
		cards.add(new CardActor(Suit.SPADES, CardRank.KING, sheet[0][12]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.ACE, sheet[1][0]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.TWO, sheet[1][1]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.THREE, sheet[1][2]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.FOUR, sheet[1][3]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.FIVE, sheet[1][4]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.SIX, sheet[1][5]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.SEVEN, sheet[1][6]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.EIGHT, sheet[1][7]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.NINE, sheet[1][8]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.TEN, sheet[1][9]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.JACK, sheet[1][10]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.QUEEN, sheet[1][11]));
		cards.add(new CardActor(Suit.DIAMONDS, CardRank.KING, sheet[1][12]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.ACE, sheet[2][0]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.TWO, sheet[2][1]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.THREE, sheet[2][2]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.FOUR, sheet[2][3]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.FIVE, sheet[2][4]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.SIX, sheet[2][5]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.SEVEN, sheet[2][6]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.EIGHT, sheet[2][7]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.NINE, sheet[2][8]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.TEN, sheet[2][9]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.JACK, sheet[2][10]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.QUEEN, sheet[2][11]));
		cards.add(new CardActor(Suit.HEARTS, CardRank.KING, sheet[2][12]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.ACE, sheet[3][0]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.TWO, sheet[3][1]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.THREE, sheet[3][2]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.FOUR, sheet[3][3]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.FIVE, sheet[3][4]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.SIX, sheet[3][5]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.SEVEN, sheet[3][6]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.EIGHT, sheet[3][7]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.NINE, sheet[3][8]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.TEN, sheet[3][9]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.JACK, sheet[3][10]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.QUEEN, sheet[3][11]));
		cards.add(new CardActor(Suit.CLUBS, CardRank.KING, sheet[3][12]));
	 }
	 
	 /**
	  * Tags untagged cards with the deck number, starting at position (deck-1)*52. Values outside
	  * 1 to 4 change nothing. Cards that are already tagged keep their tag, even when they sit
	  * past the start position.
	  */
	 private void assignDeck(int deck) {
			if (deck == 1) {
				for (int i = 0; i < cards.size; i++) {
					if (cards.get(i).index == 0)
						cards.get(i).index = deck;
				}

			} else if (deck == 2) {
				for (int i = 52; i < cards.size; i++) {
					if (cards.get(i).index == 0)
						cards.get(i).index = deck;
				}

			} else if (deck == 3) {
				for (int i = 104; i < cards.size; i++) {
					if (cards.get(i).index == 0)
						cards.get(i).index = deck;
				}

			} else if (deck == 4) {
				for (int i = 156; i < cards.size; i++) {
					if (cards.get(i).index == 0)
						cards.get(i).index = deck;
				}

			}
		}
	 
	 private void layoutCards() {
		 for(CardActor card: cards) {
			 
			card.applyPosition(cardWidth, cardHeight);
		 }
	 }
	 
	 /**
	  * Every card is laid out again right after the in-place shuffle.
	  */
	 private void shuffleCards() {
		 
		 cards.shuffle();		 
		 layoutCards();
	 }
	 
	 /**
	  * The tag follows the pile size after appending. An empty pile gives 0+52 = 52 and deck 1.
	  * With 52 cards left, the total is 104, giving deck 2 from position 52. Any other size, such
	  * as 10 left plus 52 = 62, skips tagging, so the new cards keep index 0.
	  */
	 public void reset() {
		 createCards();
		 if(cards.size == 52)
			 assignDeck(1);
		 else if(cards.size == 104)
			 assignDeck(2);
		 else if(cards.size == 156)
			 assignDeck(3);
		 else if(cards.size == 208)
			 assignDeck(4);
		shuffleCards();
		 
	 }
	 
	public void drawCards(SpriteBatch batch) {
		
		for(CardActor card: cards) {
			
			card.drawCard(batch);
		}
	}
	
	/**
	 * Returns the top card without removing it, or null when the pile is empty.
	 */
	public CardActor peekCard() {
		if(cards.size>0)
			return cards.peek();
		else return null;
		
	}
	
	/**
	 * Removes and returns the top card, or null when the pile is empty.
	 */
	public CardActor drawCard() {
		if(cards.size>0)
			return cards.pop();
		else return null;
	}
	
}
