/*
 * Checks whether exactly three cards form a set: one rank and three different suits, with at most
 * one joker standing in for a missing card. isValidSet sorts a copy by suit ordinal and then by
 * rank value. This places equal suits side by side, so comparing neighbours catches any repeated
 * suit. Two or more jokers are rejected.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.utils.Array;

import java.util.Comparator;

public class SetChecker {
    boolean valid=false;
    private int countJokers(Array<CardActor> group){
        int jokers=0;
        for(int i=0;i<group.size;i++)
        {
            if(group.get(i).getRank()==CardRank.JOKER)
                jokers++;
        }
        return jokers;
    }
    /**
     * Any size other than three fails first; the sorted copy leaves the caller's array untouched.
     */
    public boolean isValidSet(Array<CardActor> set){
        if(set.size!=3)
            return false;
        Array<CardActor> sorted_set = new Array<>(set);
        // Orders cards by suit ordinal, then by rank value within a suit.
        sorted_set.sort(new Comparator<CardActor>() {
            @Override
            public int compare(CardActor o1, CardActor o2) {
                if(o1.getSuit().ordinal() == o2.getSuit().ordinal())
                {
                    return o1.getRankValue()-o2.getRankValue();
                }
                else if(o1.getSuit().ordinal()<o2.getSuit().ordinal())
                {
                    return -1;
                }
                else
                    return 1;
            }
        });
        if(countJokers(sorted_set)==0) //No jokers
        {
            for(int i = 0; i < sorted_set.size-1; i++)
            {
                if(sorted_set.get(i).getRank()!=sorted_set.get(i+1).getRank())
                    return false;
            }
            // Because the sort places equal suits side by side, comparing neighbours finds any
            // repeated suit; e.g. 7♥, 7♣, 7♥ sorts to 7♥, 7♥, 7♣ and fails.
            for(int i = 0; i < sorted_set.size-1; i++)
            {
                if(sorted_set.get(i).getSuit()==sorted_set.get(i+1).getSuit())
                    return false;
            }
            return true;
        }
        else if(countJokers(sorted_set)==1) //1 joker
        {
            // With exactly one joker among three cards, both non-jokers are always found.
            CardActor firstCard=null,secondCard=null;
            for(int i = 0; i < sorted_set.size; i++)
            {
                if(sorted_set.get(i).getRank()!=CardRank.JOKER)
                {
                    if (firstCard == null)
                        firstCard = sorted_set.get(i);
                    else if (secondCard == null)
                        secondCard = sorted_set.get(i);// 2nd non-joker card
                }
            }
            // The two non-jokers must differ in suit and match in rank, e.g. Q♦, Q♠ plus a joker
            // passes, while Q♦, Q♦ or Q♦, K♦ fails.
            if(firstCard.getSuit()==secondCard.getSuit())
                return  false;

            if(firstCard.getRank()!=secondCard.getRank())
                return false;

            if(firstCard.getRank()==secondCard.getRank() && firstCard.getSuit()!=secondCard.getSuit())
                return true;
        }

        // Two or three jokers end up here.
        return false;
    }
    public void markValid(){
        valid=true;
    }
}
