/*
 * Plans a rummy bot's melds by growing four card groups: a pure sequence, an impure sequence, a
 * three-card set and a last meld. It uses those groups to pick which card to take and which to
 * discard. Construction runs init, which derives target suits and a pair rank from the bot's hand.
 * Later turns call takeDiscardForMeld or takeCardForMeld, which offer a candidate card to the
 * tryAdd methods in the order pure, impure, set, last meld, and the first group that accepts keeps
 * the card. takeCardForMeld can also reorder deck.cards so that a wanted card sits on top, and
 * chooseDiscard gives up the first hand card that the protected groups do not hold. The groups are
 * fields kept across calls, so a card accepted on one turn stays counted on later turns.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

public class MeldPlanner {


    /**
     * Suits chosen by init. dominantSuit and impureSuit both come from mostCommonSuit, and
     * weakSuit and pureSuit both come from leastCommonSuit, so each pair holds the same suit when
     * computed from the same hand.
     */
    Suit dominantSuit, weakSuit, impureSuit, pureSuit;
    /**
     * Cards of impureSuit in ascending rank value. tryAddToPureSequence searches them for a
     * neighbour of the offered card when the pure sequence is empty.
     */
    Array<CardActor> impureSuitCards=new Array<>();
    /**
     * pureSequence is the run built for the pure meld, never above three cards because
     * tryAddToPureSequence caps it and takeCardForMeld only adds while it is below three.
     * pureSuitCards holds the pureSuit cards in ascending rank value, and tryAddToImpureSequence
     * searches them when the impure sequence is empty.
     */
    Array<CardActor> pureSequence=new Array<>(),pureSuitCards=new Array<>();
    /**
     * Run that may hold one joker, kept in insertion order rather than sorted, so code that needs
     * its lowest and highest ranks sorts a copy.
     */
    Array<CardActor> impureSequence=new Array<>();
    /**
     * Rank that repeats most in the hand, set by initPairRank; stays null if no rank appears
     * twice.
     */
    CardRank pairRank;
    /**
     * Cards of one rank in different suits, capped at three by tryAddToSets.
     */
    Array<CardActor> sets=new Array<>();
    /**
     * Fourth group, grown only once pureSequence has at least three cards, impureSequence at least
     * four and sets three; chooseDiscard does not protect its cards.
     */
    Array<CardActor> lastMeld=new Array<>();
    /**
     * Hand cards that chooseDiscard skips in addition to the cards in the meld groups.
     */
    Array<CardActor> excludedCards=new Array<>();


    /**
     * Derives the planning suits and pair rank from the hand as it stands at construction.
     */
    public  MeldPlanner(BotPlayer botPlayer){
        init(botPlayer);
    }

    /**
     * Sets pureSuit to the hand's least common suit and replaces pureSuitCards with that suit's
     * cards sorted by ascending rank value; a tie for least common makes the suit CLUBS.
     */
    private void initPureSuit(BotPlayer botPlayer){

        pureSuit =leastCommonSuit(botPlayer.hand);
        pureSuitCards=filterBySuit(pureSuit, botPlayer.hand);
        pureSuitCards.sort(new Comparator<CardActor>() {
            @Override
            public int compare(CardActor o1, CardActor o2) {
                return o1.getRankValue()-o2.getRankValue();
            }
        });
    }

    /**
     * Picks the hand's most common suit as impureSuit and refills impureSuitCards with that suit's
     * cards in ascending rank value, clearing the old contents first so repeated calls do not pile
     * up cards.
     */
    private void initImpureSuit(BotPlayer botPlayer){
        impureSuitCards.clear();
        impureSuit =mostCommonSuit(botPlayer.hand);
        Array<CardActor> array=filterBySuit(impureSuit, botPlayer.hand);
        array.sort(new Comparator<CardActor>() {
            @Override
            public int compare(CardActor o1, CardActor o2) {
                return o1.getRankValue()-o2.getRankValue();
            }
        });
        impureSuitCards.addAll(array);
    }

    /**
     * For every non-joker card, counts the other non-joker cards of equal rank and keeps the rank
     * with the highest count. The strict greater-than means a tie keeps the rank found at the
     * lower hand index. Example: hand 5H 5S 9C 9D 9S gives 5H a count of 1 and then 9C a count of
     * 2, so NINE wins. With no repeated rank, every count stays 0, selectedCardRank stays null and
     * pairRank keeps its previous value.
     */
    private void initPairRank(BotPlayer botPlayer){

        CardRank selectedCardRank=null;

        int maxCount=0;
        int count;

        for(int i=0;i<botPlayer.hand.size;i++){

            count=0;
            CardRank cardRank = null;
            if(botPlayer.hand.get(i).getRank()==CardRank.JOKER){
                continue;
            }
            for(int j=0;j<botPlayer.hand.size;j++){

                if(botPlayer.hand.get(j).getRank()==CardRank.JOKER){
                    continue;
                }

                if(i==j){
                    continue;
                }
                if(botPlayer.hand.get(i).getRank()==botPlayer.hand.get(j).getRank()){
                    count++;
                    cardRank=botPlayer.hand.get(i).getRank();
                }

            }

            if(count>maxCount){
                maxCount=count;
                selectedCardRank=cardRank;
            }

        }

        if(selectedCardRank!=null){
            pairRank=selectedCardRank;
        }

    }

    /**
     * Returns a new array of the cards with that rank, in their original order, leaving the input
     * array unchanged.
     */
    private Array<CardActor> filterByRank(CardRank cardRank,Array<CardActor> cardActors){
        Array<CardActor> array=new Array<>();
        for(CardActor cardActor:cardActors){
            if(cardActor.getRank()==cardRank)
                array.add(cardActor);
        }

        return array;
    }

    /**
     * Returns a new array of the cards of that suit, in their original order, leaving the input
     * array unchanged.
     */
    private Array<CardActor> filterBySuit(Suit suit, Array<CardActor> cardActors){
        Array<CardActor> array=new Array<>();
        for(CardActor cardActor:cardActors){
            if(cardActor.getSuit()==suit)
                array.add(cardActor);
        }

        return array;
    }

    /**
     * Counts the four suits, ignoring any other suit such as NONE, and returns the one with the
     * highest count. Ties go to the first of CLUBS, SPADES, HEARTS, DIAMONDS in that check order.
     * Counts of clubs 3, hearts 3, spades 2, diamonds 1 give CLUBS; spades 3 and hearts 3 with
     * fewer clubs give SPADES. An empty array gives CLUBS.
     */
    private Suit mostCommonSuit(Array<CardActor> cards){


        int clubCount =0,heartCount=0,spadeCount=0,diamondCount=0;

        for(int i=0;i<cards.size;i++){

            if(cards.get(i).getSuit()==Suit.CLUBS){
                clubCount++;
            }
            else if(cards.get(i).getSuit()==Suit.HEARTS){
                heartCount++;
            }
            else if(cards.get(i).getSuit()==Suit.SPADES){
                spadeCount++;
            }
            else if(cards.get(i).getSuit()==Suit.DIAMONDS){
                diamondCount++;
            }
            else  if(cards.get(i).getSuit()==Suit.NONE){

            }

        }

        // One count is always at least as large as the other three, so one of these four checks
        // returns before the final line.
        if(clubCount>=heartCount&&clubCount>=spadeCount&&clubCount>=diamondCount)
            return Suit.CLUBS;

        if(spadeCount>=heartCount&&spadeCount>=clubCount&&spadeCount>=diamondCount)
            return Suit.SPADES;

        if(heartCount>=clubCount&&heartCount>=spadeCount&&heartCount>=diamondCount)
            return Suit.HEARTS;

        if(diamondCount>=heartCount&&diamondCount>=spadeCount&&diamondCount>=clubCount)
            return Suit.DIAMONDS;

        return  Suit.CLUBS;


    }

    /**
     * First joker in array order, or null when there is none.
     */
    private  CardActor findJoker(Array<CardActor> array){
        for(int i=0;i<array.size;i++){
            if(array.get(i).getRank()==CardRank.JOKER)
                return array.get(i);
        }
        return null;
    }

    /**
     * Returns the suit whose count is strictly below each of the other three. If the lowest count
     * is shared, no check holds and CLUBS is returned, so clubs 3, hearts 2, spades 2, diamonds 4
     * gives CLUBS rather than a suit with two cards. A single absent suit wins with its count of
     * 0.
     */
    private Suit leastCommonSuit(Array<CardActor> cards){

        int clubCount =0,heartCount=0,spadeCount=0,diamondCount=0;

        for(int i=0;i<cards.size;i++){

            if(cards.get(i).getSuit()==Suit.CLUBS){
                clubCount++;
            }
            else if(cards.get(i).getSuit()==Suit.HEARTS){
                heartCount++;
            }
            else if(cards.get(i).getSuit()==Suit.SPADES){
                spadeCount++;
            }
            else if(cards.get(i).getSuit()==Suit.DIAMONDS){
                diamondCount++;
            }
            else  if(cards.get(i).getSuit()==Suit.NONE){

            }

        }

       if(clubCount<heartCount&&clubCount<spadeCount&&clubCount<diamondCount)
            return Suit.CLUBS;

        if(spadeCount<heartCount&&spadeCount<clubCount&&spadeCount<diamondCount)
            return Suit.SPADES;

        if(heartCount<clubCount&&heartCount<spadeCount&&heartCount<diamondCount)
            return Suit.HEARTS;

        if(diamondCount<heartCount&&diamondCount<spadeCount&&diamondCount<clubCount)
            return Suit.DIAMONDS;

        return  Suit.CLUBS;

    }

    /**
     * First card that is not a joker, or null if the array is empty or holds only jokers; used to
     * read a sequence's suit past a leading joker.
     */
    private CardActor firstNonJoker(Array<CardActor> array){
        for(CardActor cardActor:array){
            if(cardActor.getRank()!=CardRank.JOKER){
                return cardActor;
            }
        }
        return  null;
    }



    /**
     * True as soon as any card has rank JOKER; the impure sequence and last meld use it to refuse
     * a second joker.
     */
    private boolean containsJoker(Array<CardActor> array){
        for(int i=0;i<array.size;i++){
            if(array.get(i).getRank()==CardRank.JOKER)
                return  true;
        }
        return  false;
    }

    /**
     * Offers c to the impure sequence and appends it only if c passes the guards below in order:
     * group size limits, one joker, matching suit, no repeated rank, limits on KING and ACE, and
     * finally a distance test against the sorted real ranks. A false return leaves the sequence as
     * it was, except in the empty case, where a joker taken from pureSuitCards stays behind.
     */
    private boolean tryAddToImpureSequence(CardActor c){
        // Growth stops when the pure sequence is over three and this one already has three, or
        // when the pure sequence has exactly three and this one already exceeds three.
        if (pureSequence.size > 3 && impureSequence.size >= 3) {
            return false;
        }

        if (pureSequence.size == 3 && impureSequence.size > 3) {
            return false;
        }

        if(c.getRank()==CardRank.JOKER && containsJoker(impureSequence)){
            return false;
        }

        //all cards should be of the same suit

         if(impureSequence.size>0){
             // The suit is read from the first non-joker, so a leading joker does not decide it. A
             // card whose rank is already present is refused, so no rank appears twice.
             CardActor comparableCardActor=firstNonJoker(impureSequence);
             if(comparableCardActor!=null&&comparableCardActor.getSuit()!=c.getSuit()){
                 return false;
             }
             else if(filterByRank(c.getRank(),impureSequence).size>0){
                 return  false;
             }
         }

         // no king can be added
         if(impureSequence.size<=2){
             // While the sequence has at most two cards, a KING is refused, and that includes
             // starting an empty sequence with one. With one card, an ACE is refused, as is a TWO
             // placed on a THREE; with two cards, an ACE is refused.
             if(c.getRank()==CardRank.KING){
                 return false;
             }
             else if(impureSequence.size==1){
                 if(c.getRank()==CardRank.TWO) {

                     if (impureSequence.first().getRank() == CardRank.THREE) {
                         return  false;
                     }

                 }else if(c.getRank()==CardRank.ACE){
                     return false;
                 }
             }
            else if(impureSequence.size==2){

                 if(c.getRank()==CardRank.ACE){
                     return false;
                 }
             }

         }


        // Second suit check: when a joker is present, every real card must share c's suit; without
        // one, only a non-joker c is compared with the first card.
        if(impureSequence.size!=0){
            if(containsJoker(impureSequence)){
                for(int i=0;i<impureSequence.size;i++){
                    if(impureSequence.get(i).getRank()==CardRank.JOKER){

                    }else {
                        if(c.getSuit()!=impureSequence.get(i).getSuit()){
                            return false;
                        }
                    }
                }
            }else{
                if(c.getRank()!=CardRank.JOKER) {
                    if (c.getSuit() != impureSequence.first().getSuit()) {
                        return false;
                    }
                }
            }
        }


        //push to a sequence

        if(impureSequence.size==0){

            // An empty sequence takes a joker alone at once.
            if(c.getRank() == CardRank.JOKER){
                impureSequence.add(c);
                return true;
            }

            // Scans pureSuitCards in ascending order. The first joker found is added and the scan
            // continues. The first same-suit card one rank from c is added together with c, lower
            // rank first, and the call returns true. Example: c of rank value 6 and a same-suit
            // card of rank value 5 give [5, 6].
            for (int i = 0; i < pureSuitCards.size; i++) {
                if (pureSuitCards.get(i).getRank() == CardRank.JOKER) {
                    if(containsJoker(impureSequence)){
                        continue;
                    }
                    impureSequence.add(pureSuitCards.get(i));
                } else {
                    if (c.getSuit() == pureSuitCards.get(i).getSuit()) {

                        if (c.getRankValue() == pureSuitCards.get(i).getRankValue() + 1) {
                            impureSequence.add(pureSuitCards.get(i));
                            impureSequence.add(c);
                            return true;
                        }

                        else if (c.getRankValue() == pureSuitCards.get(i).getRankValue() - 1) {
                            impureSequence.add(c);
                            impureSequence.add(pureSuitCards.get(i));
                            return true;
                        }

                    }
                }
            }

            // If the scan added nothing, c starts the sequence alone. If the scan added only a
            // joker, c is refused and the joker remains in the sequence.
            if(impureSequence.size==0){
                impureSequence.add(c);
                return true;
            }else{
                return  false;
            }

        }else{

            // Sorts a copy with the joker removed, so e1 and e2 are the lowest and highest real
            // rank values while the sequence itself keeps its order.
            Array<CardActor> comparator=new Array<>(impureSequence);
            if(containsJoker(impureSequence)){
                comparator.removeValue(findJoker(comparator),true);
            }

            comparator.sort(new Comparator<CardActor>() {
                @Override
                public int compare(CardActor o1, CardActor o2) {
                    return o1.getRankValue()-o2.getRankValue();
                }
            });

            if(comparator.size==0){ impureSequence.add(c); return true; } // a lone joker accepts any card
            CardActor e1=comparator.get(0);
            CardActor e2;
            if(comparator.size>1)
                e2=comparator.get(comparator.size-1);
            else
                e2=null;

            // With at least two real cards, a card strictly inside a span of exactly three is
            // taken: real ranks 4 and 7 accept 5 or 6. A card more than three away from the
            // highest real rank is refused.
            if(e2!=null) {
                int rank1 = e1.getRankValue();
                int rank2 = e2.getRankValue();
                // the card fills a gap inside a run spanning four ranks
                if (Math.abs(rank2 - rank1)==3&&c.getRankValue()>e1.getRankValue()&&c.getRankValue()<e2.getRankValue()) {
                    impureSequence.add(c);
                    return  true;
                }
                if(Math.abs(rank2-c.getRankValue())>3){
                    return  false;
                }

            }

            // The final test measures from the lowest real rank and accepts a distance of 1 to 3.
            // Example: with [5, 6], c = 8 passes the first test with |6-8| = 2 and has diff 3, so
            // it is added. c = 9 has diff 4 and is refused. c = 3 has |6-3| = 3 and diff 2, so it
            // is added.
            int diff=Math.abs(e1.getRankValue()-c.getRankValue());
            if(diff>0&&diff<=3) {
                impureSequence.add(c);
                return  true;
            }
            return  false;

        }
    }

    /**
     * Offers c to the pure sequence: at most three non-joker cards of one suit in consecutive
     * ranks, growing in one direction. It appends c on success, and the empty case can add two
     * cards at once.
     */
    private boolean tryAddToPureSequence(CardActor c) {
        // Three cards complete the sequence, so any further card is refused.
        if(pureSequence.size==3){
            return false;
        }

        // Jokers never enter the pure sequence through this method.
        if(c.getRank()==CardRank.JOKER){
            return false;
        }

        if (pureSequence.size != 0) {
            if (c.getSuit() != pureSequence.first().getSuit()) {
                return false;
            }
        }

        // a queen cannot be followed by a king, nor a two by an ace
        if (pureSequence.size == 1) {
            if (pureSequence.first().getRank() == CardRank.QUEEN) {
                if (c.getRank() == CardRank.KING) {
                    return false;
                }
            }

            if (pureSequence.first().getRank() == CardRank.TWO) {
                if (c.getRank() == CardRank.ACE) {
                    return false;
                }
            }
        }


        // An empty sequence looks for an adjacent rank of c's suit in impureSuitCards and takes
        // both cards, lower rank first. Failing that, c starts the sequence alone.
        if (pureSequence.size == 0) {
            for (int i = 0; i < impureSuitCards.size; i++) {
                if (c.getSuit() != impureSuitCards.get(i).getSuit()) continue;

                if (c.getRankValue() == impureSuitCards.get(i).getRankValue() + 1) {
                    pureSequence.add(impureSuitCards.get(i));
                    pureSequence.add(c);
                    return true;
                }

                else if (c.getRankValue() == impureSuitCards.get(i).getRankValue() - 1) {
                    pureSequence.add(c);
                    pureSequence.add(impureSuitCards.get(i));
                    return true;
                }
            }

            if(pureSequence.size==0){
                pureSequence.add(c);
                return  true;
            }

        } else {
            if (c.getSuit() != pureSequence.peek().getSuit()) {
                return false;
            }

            // One card takes either neighbour. With two cards, c must continue the run one step
            // beyond the last card in the same direction. Example: [4, 5] takes 6, and [6, 5]
            // takes 4.
            if (c.getRankValue() == (pureSequence.peek().getRankValue() + 1)) {

                // 1 2 3
                if (pureSequence.size == 1 || c.getRankValue() == (pureSequence.first().getRankValue() + 2)) {
                    pureSequence.add(c);
                    return true;
                }

            }


             else if (c.getRankValue() == (pureSequence.peek().getRankValue() - 1)) {

                if (pureSequence.size == 1 || c.getRankValue()==pureSequence.first().getRankValue() - 2) {
                    pureSequence.add(c);
                    return true;
                }


            }


        }

        return false;
    }

    /**
     * Appends c when canJoinSet accepts its rank and its suit differs from every card already
     * held. Example: 8H and then 8S are taken, a second 8H is refused because of its suit, and 8D
     * completes the set.
     */
    private boolean tryAddToSets(CardActor c) {

        // A full set of three refuses everything, which keeps sets.size at three or below for this
        // method.
        if (sets.size == 3) {
            return false;
        }

        if (canJoinSet(c)) {
            if (sets.size == 0) {
                sets.add(c);
                return true;
            } else if(sets.size==1){
                if(!(sets.first().getSuit()==c.getSuit())){
                    sets.add(c);
                    return true;
                }
            }
            else if(sets.size==2){
                if(!(sets.first().getSuit()==c.getSuit())&&!(sets.get(1).getSuit()==c.getSuit())){
                    sets.add(c);
                    return true;
                }
            }
            else {
                for(int i=0;i<sets.size;i++){
                    if(sets.get(i).getSuit()==c.getSuit()){
                        return  false;
                    }
                }
                sets.add(c);
                return  true;
            }
        }

        return false;
    }

    /**
     * Decides by rank alone; tryAddToSets checks the suits. It sorts a copy of sets by suit
     * ordinal and then by rank value. An empty set takes anything, and a card matching the first
     * card's rank is taken when that card is not a joker. A lone joker takes anything. A set with
     * a joker and other cards takes a non-joker matching any real card, and a jokerless set takes
     * a card matching its last card.
     */
    private boolean canJoinSet(CardActor cardActor) {
        Array<CardActor> comparator = new Array<CardActor>(sets);
        comparator.sort(new Comparator<CardActor>() {
            @Override
            public int compare(CardActor o1, CardActor o2) {
                if (o1.getSuit().ordinal() == o2.getSuit().ordinal())
                    return o1.getRankValue() - o2.getRankValue();

                if (o1.getSuit().ordinal() < o2.getSuit().ordinal())
                    return -1;

                return 1;

            }
        });

        if (comparator.size == 0) {
            return true;
        }

        // A sorted copy that starts with a joker says nothing about rank through that card, so the
        // match is looked for among the real cards further on.
        if(comparator.first().getRank()==CardRank.JOKER){

        }else {
            if (cardActor.getRank() == comparator.first().getRank()) {
                return true;
            }
        }
        if (comparator.size == 1) {
            if (comparator.first().getRank() == CardRank.JOKER) {
                return true;
            }
        } else {

            if (containsJoker(comparator)) {
                if(cardActor.getRank()==CardRank.JOKER){
                    return false;
                }
                for (int i = 0; i < comparator.size; i++) {
                    if (comparator.get(i).getRank() == CardRank.JOKER) {

                    } else {
                        if (comparator.get(i).getRank() == cardActor.getRank()) {
                            return true;
                        }
                    }
                }


            } else {
                if (cardActor.getRank() == comparator.peek().getRank()) {
                    return true;
                }
            }

        }


        return false;
    }

    /**
     * Builds the last meld as a same-suit run of adjacent ranks or a group of one rank in
     * different suits, each allowing one joker, and appends c when it fits.
     */
    private boolean tryAddToLastMeld(CardActor c){

        // Jokers are handled before the size cap, so one joker is taken at any size as long as
        // none is present yet.
        if(c.getRank()==CardRank.JOKER){
            if(containsJoker(lastMeld)){
                return  false;
            }else{
                lastMeld.add(c);
                return  true;
            }
        }

        if (lastMeld.size == 3) {
            return false;
        }

        if (lastMeld.size == 0) {
            lastMeld.add(c);
            return true;
        }

        // The second card must be the same suit with an adjacent rank, or the same rank in another
        // suit. A lone joker takes any card.
        if(lastMeld.size==1){
            if(lastMeld.peek().getRank()==CardRank.JOKER){
                lastMeld.add(c);
                return true;
            }
            if(c.getSuit()==lastMeld.peek().getSuit()){

                if(c.getRankValue()==lastMeld.peek().getRankValue()+1){
                    lastMeld.add(c);
                    return true;
                }

                if(c.getRankValue()==lastMeld.peek().getRankValue()-1){
                    lastMeld.add(c);
                    return  true;
                }

            }else{
                if(c.getRank()==lastMeld.peek().getRank()){
                    lastMeld.add(c);
                    return true;
                }
            }
            return  false;
        }


        // With two cards including a joker, the real card decides. In the same suit, an equal rank
        // is refused, any two of ACE, TWO and THREE fit together, and otherwise a rank gap of 1 or
        // 2 fits, so a joker with 7 accepts 5, 6, 8 or 9. In another suit, only the same rank
        // fits.
        if(containsJoker(lastMeld)){

            CardActor raw;
            if(lastMeld.get(0).getRank()==CardRank.JOKER){
                raw=lastMeld.get(1);
            }else {
                raw=lastMeld.get(0);
            }
            if(raw.getSuit()==c.getSuit()){
                if(raw.getRank()==c.getRank()){
                    return  false;
                }else if((raw.getRank()==CardRank.ACE||raw.getRank()==CardRank.TWO||raw.getRank()==CardRank.THREE)&&(c.getRank()==CardRank.THREE||c.getRank()==CardRank.TWO||c.getRank()==CardRank.ACE)){
                    lastMeld.add(c);
                    return  true;
                }else if(Math.abs(raw.getRankValue()-c.getRankValue())==1||Math.abs(raw.getRankValue()-c.getRankValue())==2){
                    lastMeld.add(c);
                    return true;
                }
            }else{
                    if (raw.getRank() == c.getRank()) {
                        lastMeld.add(c);
                        return  true;
                    }
            }

        }
        else {

            // Without a joker, a same-suit pair continues only in its own direction: [7, 8] takes
            // 9 and [8, 7] takes 6. A pair of equal rank takes a third card of that rank in a suit
            // neither card has.
            if (lastMeld.first().getSuit() == lastMeld.peek().getSuit() && lastMeld.first().getSuit() == c.getSuit()) {

                if (lastMeld.first().getRankValue() == (lastMeld.peek().getRankValue() - 1)) {

                    if (lastMeld.peek().getRankValue() == c.getRankValue() - 1) {
                        lastMeld.add(c);
                        return true;

                    }

                } else if (lastMeld.first().getRankValue() == (lastMeld.peek().getRankValue() + 1)) {

                    if (lastMeld.peek().getRankValue() == c.getRankValue() + 1) {
                        lastMeld.add(c);
                        return true;

                    }
                }
            } else if (lastMeld.first().getRank() == lastMeld.peek().getRank()) {

                if (lastMeld.first().getRank() == c.getRank()) {
                    if (lastMeld.first().getSuit() != c.getSuit()) {
                        if (lastMeld.peek().getSuit() != c.getSuit()) {
                            lastMeld.add(c);
                            return true;
                        }
                    }
                }
            }
        }


        return false;
    }




    /**
     * Prints each group and its size to standard output. It then returns the first hand card, in
     * hand order, found in none of pureSequence, impureSequence, sets or excludedCards. When every
     * card is protected, it falls back to the hand's last card, and an empty hand makes that final
     * peek fail.
     */
    public CardActor chooseDiscard(BotPlayer botPlayer){


        // Debug output only; no group changes here.
        for(int i=0;i<pureSequence.size;i++){
            System.out.println("suit : "+pureSequence.get(i).getSuit()+" and rank is : "+pureSequence.get(i).getRank()
            );
        }

        System.out.println("IMPURE SEQ");
        for(int i=0;i<impureSequence.size;i++){
            System.out.println("suit : "+impureSequence.get(i).getSuit()+" and rank is : "+impureSequence.get(i).getRank()
            );
        }

        if(sets.size!=0) {
            System.out.println("SET");
        }
        for(int i=0;i<sets.size;i++){
            System.out.println("suit : "+sets.get(i).getSuit()+" and rank is : "+sets.get(i).getRank()
            );
        }

        if(lastMeld.size!=0){
            System.out.println("LAST MELD");
        }

        for(int i=0;i<lastMeld.size;i++){
            System.out.println("suit : "+lastMeld.get(i).getSuit()+" and rank is : "+lastMeld.get(i).getRank()
            );
        }

        System.out.println("PURE SEQ "+pureSequence.size);
        System.out.println("IMPURE SEQ  "+impureSequence.size);
        System.out.println("SET  "+sets.size);
        System.out.println("LAST MELD  "+lastMeld.size);

        // contains with identity false compares by equals rather than by reference.
        for(int i=0;i<botPlayer.hand.size;i++){
            if(pureSequence.contains(botPlayer.hand.get(i),false))
                continue;
            if(impureSequence.contains(botPlayer.hand.get(i),false))
              continue;
            if(sets.contains(botPlayer.hand.get(i),false))
                continue;
            if(excludedCards.contains(botPlayer.hand.get(i),false))
                continue;

            return botPlayer.hand.get(i);
        }
        return  botPlayer.hand.peek();
    }



    /**
     * Offers the discard pile's top card to the pure sequence, then to the impure sequence, then
     * to sets, and returns it as soon as one accepts. The accepting group keeps the card, and the
     * pile is not modified here. Returns null when no group took it.
     */
    public CardActor takeDiscardForMeld(GameTable gameTable,BotPlayer botPlayer) {



        // Each step re-checks for an empty pile, because peek on an empty libGDX Array fails.
        if (!gameTable.discardPile.hand.isEmpty()) {

            if (tryAddToPureSequence(gameTable.discardPile.hand.peek())) {

                return gameTable.discardPile.hand.peek();
            }

        }



        if (!gameTable.discardPile.hand.isEmpty()) {

            if (tryAddToImpureSequence(gameTable.discardPile.hand.peek())) {
                return gameTable.discardPile.hand.peek();
            }

        }


        if (!gameTable.discardPile.hand.isEmpty()) {

            if (tryAddToSets(gameTable.discardPile.hand.peek())) {

                return gameTable.discardPile.hand.peek();
            }

        }

        // The last meld is considered only once the other three groups are complete; a full last
        // meld falls through to null.
        if(pureSequence.size>=3&&impureSequence.size>=4&&sets.size==3){

            if(lastMeld.size==3){

            }else if(lastMeld.size<3){
                // An empty last meld is seeded from the hand first. An empty lastMeld accepts any
                // card, so the loop stops at the first hand card outside the other three groups,
                // and only then is the discard offered.
                if(lastMeld.size==0){
                    for(int i=0;i<botPlayer.hand.size;i++){

                        if(pureSequence.contains(botPlayer.hand.get(i),false))
                            continue;
                        if(impureSequence.contains(botPlayer.hand.get(i),false))
                            continue;
                        if(sets.contains(botPlayer.hand.get(i),false))
                            continue;
                        if(tryAddToLastMeld(botPlayer.hand.get(i)))
                            break;

                    }

                    if (!gameTable.discardPile.hand.isEmpty() && tryAddToLastMeld(gameTable.discardPile.hand.peek())) {
                        return gameTable.discardPile.hand.peek();
                    }

                    // Null here means the discard was refused, even though a hand card may already
                    // have gone into lastMeld.
                    return  null;

                }else{
                    if(!gameTable.discardPile.hand.isEmpty() && tryAddToLastMeld(gameTable.discardPile.hand.peek()))
                        return gameTable.discardPile.hand.peek();
                }
            }

        }

        return null;

    }


    //order 
    //a)pure
    //b) imPure
    //c) sets
    //d) lastMeld


    public CardActor takeCardForMeld(GameTable gameTable,BotPlayer botPlayer) {

        // Decides the draw from the deck, whose top is the end of deck.cards. The top card is
        // offered to each group in turn. If none takes it, the deck is searched for a card that
        // would extend the first unfinished group, and that card is swapped to the top and
        // returned. deck.peekCard() is returned when nothing fits, and an empty deck makes the
        // first peek fail.
        if (tryAddToPureSequence(gameTable.deck.cards.peek())) {

            return gameTable.deck.cards.peek();
        }

        if (tryAddToImpureSequence(gameTable.deck.cards.peek())) {
            return gameTable.deck.cards.peek();
        }


        if (tryAddToSets(gameTable.deck.cards.peek())) {

            return gameTable.deck.cards.peek();
        }


        // With the first three groups complete, a full last meld makes the method return null;
        // otherwise the top card is offered to the last meld.
        if(pureSequence.size>=3&&impureSequence.size>=4&&sets.size==3){

            if(lastMeld.size==3){

                return  null;

            }else if(lastMeld.size<3){
                if(tryAddToLastMeld(gameTable.deck.cards.peek()))
                    return gameTable.deck.cards.peek();
            }
        }


        // Only the first unfinished group, checked in the order pure, impure, sets, last meld, is
        // searched for in the deck. Jokers are skipped while searching for the pure sequence.
        if(pureSequence.size<3){
            for(int i=0;i<gameTable.deck.cards.size;i++){
                 if(gameTable.deck.cards.get(i).getRank()==CardRank.JOKER)
                     continue;
                // A two-card pure run wants the next rank in its own direction: descending [8, 7]
                // looks for 6, and ascending [7, 8] looks for 9.
                if(pureSequence.size>1){
                    if(gameTable.deck.cards.get(i).getSuit()==pureSequence.first().getSuit()){
                        if(pureSequence.first().getRankValue()==pureSequence.get(1).getRankValue()+1){
                            if(gameTable.deck.cards.get(i).getRankValue()==pureSequence.peek().getRankValue()-1){
                                // swap moves the found card to the end of deck.cards, where peek
                                // reads the top, so it becomes the returned card and the former
                                // top takes slot i. The card goes straight into pureSequence
                                // without the checks in tryAddToPureSequence.
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                pureSequence.add(gameTable.deck.cards.peek());

                                return gameTable.deck.cards.peek();
                            }

                        }
                        else if(pureSequence.first().getRankValue()==pureSequence.get(1).getRankValue()-1){
                            if(gameTable.deck.cards.get(i).getRankValue()==pureSequence.peek().getRankValue()+1){
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                pureSequence.add(gameTable.deck.cards.peek());

                                return gameTable.deck.cards.peek();
                            }

                        }
                    }
                }else if(pureSequence.size==0){
                    // An empty pure sequence takes the current top card directly, whatever card
                    // index i holds.
                    pureSequence.add(gameTable.deck.cards.peek());
                    return  gameTable.deck.cards.peek();
                }
                else if(pureSequence.size==1) {

                    // With one same-suit card, a QUEEN looks only one rank below and a TWO only
                    // one rank above, which matches the QUEEN-KING and TWO-ACE refusals in
                    // tryAddToPureSequence. Any other rank takes the first deck card, scanning
                    // from index 0, that is one rank above or below.
                    if(gameTable.deck.cards.get(i).getSuit()==pureSequence.first().getSuit()){

                        if(pureSequence.first().getRank()==CardRank.QUEEN){

                            if(gameTable.deck.cards.get(i).getRankValue()==pureSequence.peek().getRankValue()-1){
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                pureSequence.add(gameTable.deck.cards.peek());

                                return gameTable.deck.cards.peek();
                            }

                        }else if(pureSequence.first().getRank()==CardRank.TWO){

                            if(gameTable.deck.cards.get(i).getRankValue()==pureSequence.peek().getRankValue()+1){
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                pureSequence.add(gameTable.deck.cards.peek());

                                return gameTable.deck.cards.peek();
                            }

                        }
                        else if(gameTable.deck.cards.get(i).getRankValue()==pureSequence.peek().getRankValue()+1){
                            gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                            pureSequence.add(gameTable.deck.cards.peek());

                            return gameTable.deck.cards.peek();
                        }
                        else if(gameTable.deck.cards.get(i).getRankValue()==pureSequence.peek().getRankValue()-1){
                            gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                            pureSequence.add(gameTable.deck.cards.peek());

                            return gameTable.deck.cards.peek();
                        }

                    }

                }
            }
        }

        else if(impureSequence.size<4) {

            for (int i = 0; i < gameTable.deck.cards.size; i++) {
                // For the impure sequence, candidates must share its first card's suit, or may be
                // any card when it is empty. A card of another suit is still wanted if it is a
                // joker and the sequence has none.
                if(impureSequence.size==0||gameTable.deck.cards.get(i).getSuit()==impureSequence.first().getSuit()) {

                    if (impureSequence.size > 1) {
                        if(impureSequence.size==2){
                            // With two cards and a joker, the real card's rank decides. With the
                            // joker first, the wanted card is one rank from the second card; with
                            // the joker second, it is two ranks from the first card.
                            if(impureSequence.first().getRank() == CardRank.JOKER||impureSequence.get(1).getRank()==CardRank.JOKER){
                                if(impureSequence.first().getRank() == CardRank.JOKER){
                                    if(gameTable.deck.cards.get(i).getSuit() == impureSequence.get(1).getSuit()){

                                        if(gameTable.deck.cards.get(i).getRankValue() == impureSequence.get(1).getRankValue()+1){
                                            gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                            // The result of tryAddToImpureSequence is ignored, so
                                            // the swapped card is returned whether or not the
                                            // sequence took it.
                                            tryAddToImpureSequence(gameTable.deck.cards.peek());
                                            return gameTable.deck.cards.peek();
                                        }
                                        else if(gameTable.deck.cards.get(i).getRankValue() == impureSequence.get(1).getRankValue()-1) {
                                            gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                            tryAddToImpureSequence(gameTable.deck.cards.peek());
                                            return gameTable.deck.cards.peek();
                                        }
                                    }


                                }else if(impureSequence.get(1).getRank() == CardRank.JOKER){
                                    if(gameTable.deck.cards.get(i).getSuit() == impureSequence.first().getSuit()){

                                        if(gameTable.deck.cards.get(i).getRankValue() == impureSequence.first().getRankValue()+2){
                                            gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);

                                            tryAddToImpureSequence(gameTable.deck.cards.peek());
                                            return gameTable.deck.cards.peek();
                                        }
                                        else if(gameTable.deck.cards.get(i).getRankValue() == impureSequence.first().getRankValue()-2) {
                                            gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                            tryAddToImpureSequence(gameTable.deck.cards.peek());
                                            return gameTable.deck.cards.peek();
                                        }
                                    }


                                }


                            }
                            else {


                                // With two real cards, a descending pair looks one rank below its
                                // last card and an ascending pair one rank above.
                                if (impureSequence.first().getRankValue() == impureSequence.get(1).getRankValue() + 1) {
                                    if (gameTable.deck.cards.get(i).getRankValue() == impureSequence.peek().getRankValue() - 1) {
                                        gameTable.deck.cards.swap(i, gameTable.deck.cards.size - 1);
                                        tryAddToImpureSequence(gameTable.deck.cards.peek());
                                        return gameTable.deck.cards.peek();
                                    }

                                } else if (impureSequence.first().getRankValue() == impureSequence.get(1).getRankValue() - 1) {
                                    if (gameTable.deck.cards.get(i).getRankValue() == impureSequence.peek().getRankValue() + 1) {
                                        gameTable.deck.cards.swap(i, gameTable.deck.cards.size - 1);
                                        tryAddToImpureSequence(gameTable.deck.cards.peek());
                                        return gameTable.deck.cards.peek();
                                    }

                                }
                            }
                        }
                     else if(impureSequence.size <= 2) {
                        if (gameTable.deck.cards.get(i).getSuit() == impureSequence.first().getSuit()) {
                            if (impureSequence.first().getRankValue() == impureSequence.get(1).getRankValue() + 1) {
                                if (gameTable.deck.cards.get(i).getRankValue() == pureSequence.peek().getRankValue() - 1) {
                                    gameTable.deck.cards.swap(i, gameTable.deck.cards.size - 1);
                                    tryAddToImpureSequence(gameTable.deck.cards.peek());
                                    return gameTable.deck.cards.peek();
                                }

                            } else if (impureSequence.first().getRankValue() == impureSequence.get(1).getRankValue() - 1) {
                                if (gameTable.deck.cards.get(i).getRankValue() == pureSequence.peek().getRankValue() + 1) {
                                    gameTable.deck.cards.swap(i, gameTable.deck.cards.size - 1);
                                    tryAddToImpureSequence(gameTable.deck.cards.peek());
                                    return gameTable.deck.cards.peek();
                                }

                            }
                        }
                    }
                } else if (impureSequence.size == 0) {
                    // An empty impure sequence takes the top card directly, bypassing
                    // tryAddToImpureSequence's checks such as the refusal of a KING.
                    impureSequence.add(gameTable.deck.cards.peek());
                    return gameTable.deck.cards.peek();
                } else if (impureSequence.size == 1) {
                    // A single real card looks for a same-suit neighbour one rank up or down,
                    // except a TWO next to a THREE. A single joker takes the top card directly.
                    if(impureSequence.first().getRank()!=CardRank.JOKER) {
                        if (gameTable.deck.cards.get(i).getSuit() == impureSequence.first().getSuit()
                                && !(gameTable.deck.cards.get(i).getRank() == CardRank.TWO
                                && impureSequence.first().getRank() == CardRank.THREE)) {

                            if (gameTable.deck.cards.get(i).getRankValue() == impureSequence.peek().getRankValue() + 1) {
                                gameTable.deck.cards.swap(i, gameTable.deck.cards.size - 1);
                                tryAddToImpureSequence(gameTable.deck.cards.peek());
                                return gameTable.deck.cards.peek();
                            } else if (gameTable.deck.cards.get(i).getRankValue() == impureSequence.peek().getRankValue() - 1) {
                                gameTable.deck.cards.swap(i, gameTable.deck.cards.size - 1);
                                tryAddToImpureSequence(gameTable.deck.cards.peek());
                                return gameTable.deck.cards.peek();
                            }
                        }
                    }else if(impureSequence.first().getRank()==CardRank.JOKER){
                        impureSequence.add(gameTable.deck.cards.peek());
                        return gameTable.deck.cards.peek();
                    }

                }
                }
                else{
                    if(gameTable.deck.cards.get(i).getRank()==CardRank.JOKER){
                        if(!containsJoker(impureSequence)) {
                            gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                            tryAddToImpureSequence(gameTable.deck.cards.peek());
                            return gameTable.deck.cards.peek();
                        }
                    }
                }
            }
        }

        else if(sets.size<3){

            // An empty set takes the top card directly. A set holding one joker offers the top
            // card, if it is not a joker, without a swap. Otherwise a deck card of a new suit
            // whose rank matches a real card is swapped up and offered to tryAddToSets.
            for(int i=0;i<gameTable.deck.cards.size;i++){



                if(sets.size==0){
                    sets.add(gameTable.deck.cards.peek());
                    return gameTable.deck.cards.peek();
                }
                else if(sets.size==1){
                    if(sets.first().getRank()==CardRank.JOKER){
                        if(gameTable.deck.cards.peek().getRank()!=CardRank.JOKER){
                            tryAddToSets(gameTable.deck.cards.peek());
                            return  gameTable.deck.cards.peek();
                        }
                    }else {
                        if (gameTable.deck.cards.get(i).getSuit() != sets.first().getSuit()) {
                            if (gameTable.deck.cards.get(i).getRank() == sets.first().getRank()) {
                                gameTable.deck.cards.swap(i, gameTable.deck.cards.size - 1);
                                tryAddToSets(gameTable.deck.cards.peek());
                                return gameTable.deck.cards.peek();
                            }
                        }
                    }
                }else if(sets.size>1){

                    if(containsJoker(sets)){
                        for(int j=0;j<sets.size;j++){
                            if(sets.get(j).getRank()==CardRank.JOKER){
                                continue;
                            }
                            if(gameTable.deck.cards.get(i).getSuit() != sets.get(j).getSuit()){
                                if(gameTable.deck.cards.get(i).getRank() == sets.get(j).getRank()){
                                    gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                    tryAddToSets(gameTable.deck.cards.peek());
                                    return gameTable.deck.cards.peek();
                                }
                            }
                        }

                    }else if(gameTable.deck.cards.get(i).getRank()==sets.get(1).getRank()){
                        if(gameTable.deck.cards.get(i).getSuit()!=sets.first().getSuit()){
                            if(gameTable.deck.cards.get(i).getSuit()!=sets.get(1).getSuit()){
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                tryAddToSets(gameTable.deck.cards.peek());

                                return gameTable.deck.cards.peek();
                            }
                        }
                    }
                }

            }

        }

        else if(lastMeld.size<3){
            // An empty last meld offers the top card to tryAddToLastMeld. With one card, only a
            // same-suit neighbour of its rank is swapped up, and cards of other suits are not
            // sought. With two cards, a same-suit run looks one rank beyond the second card in its
            // direction, while a same-rank pair looks for that rank and leaves the suit test to
            // tryAddToLastMeld.
            for(int i=0;i<gameTable.deck.cards.size;i++){
                if(lastMeld.size==0){
                    tryAddToLastMeld(gameTable.deck.cards.peek());
                    return gameTable.deck.cards.peek();
                }
                else if(lastMeld.size==1){

                    if(gameTable.deck.cards.get(i).getSuit()==lastMeld.first().getSuit()){

                        if(gameTable.deck.cards.get(i).getSuit()==lastMeld.first().getSuit()){

                            if(gameTable.deck.cards.get(i).getRankValue()==lastMeld.first().getRankValue()+1){
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                tryAddToLastMeld(gameTable.deck.cards.peek());
                                return  gameTable.deck.cards.peek();
                            }

                            if(gameTable.deck.cards.get(i).getRankValue()==lastMeld.first().getRankValue()-1){
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                tryAddToLastMeld(gameTable.deck.cards.peek());
                                return  gameTable.deck.cards.peek();
                            }

                        }

                    }else{
                        if(lastMeld.first().getRank()==CardRank.JOKER){

                        }else{
                            if(gameTable.deck.cards.get(i).getRank()==lastMeld.first().getRank()){

                            }
                        }
                    }
                }else if(lastMeld.size==2){

                    if(lastMeld.first().getSuit()==lastMeld.get(1).getSuit()){
                        if(lastMeld.first().getRankValue()==lastMeld.get(1).getRankValue()+1){
                            if(gameTable.deck.cards.get(i).getRankValue()==lastMeld.get(1).getRankValue()-1){
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                tryAddToLastMeld(gameTable.deck.cards.peek());
                                return gameTable.deck.cards.peek();
                            }
                        }
                        else if(lastMeld.first().getRankValue()==lastMeld.get(1).getRankValue()-1){

                            if(gameTable.deck.cards.get(i).getRankValue()==lastMeld.get(1).getRankValue()+1) {
                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                tryAddToLastMeld(gameTable.deck.cards.peek());
                                return  gameTable.deck.cards.peek();
                            }
                        }

                    }else{
                        if(lastMeld.first().getRank()==lastMeld.get(1).getRank()){
                            if(gameTable.deck.cards.get(i).getRank()==lastMeld.first().getRank()){

                                gameTable.deck.cards.swap(i,gameTable.deck.cards.size-1);
                                tryAddToLastMeld(gameTable.deck.cards.peek());
                                return gameTable.deck.cards.peek();
                            }
                        }
                    }
                }

            }
        }


        // Fallback when the top card joined no group and no search found a card.
        return  gameTable.deck.peekCard();
    }

    /**
     * Computes each planning value only while it is still null, so calling init again keeps
     * earlier choices and fills only what is missing. Because initPairRank can leave pairRank
     * null, a later call retries it against the hand at that time.
     */
    protected void init(BotPlayer botPlayer)
    {


        if(dominantSuit==null){
            dominantSuit =mostCommonSuit(botPlayer.hand);
        }
        if(weakSuit==null){
            weakSuit =leastCommonSuit(botPlayer.hand);
        }
        if(impureSuit==null){
            initImpureSuit(botPlayer);
        }
        if(pureSuit==null){
            initPureSuit(botPlayer);
        }
        if(pairRank==null) {
            initPairRank(botPlayer);
        }

    }
}
