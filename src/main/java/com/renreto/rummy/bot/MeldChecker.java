/*
 * Decides whether cards form a valid group, and isValidGroup is the entry point. It rejects fewer
 * than three cards and accepts the same-suit A-K-Q and A-K-Q-J patterns through isSpecialGroup.
 * Otherwise it works on a rank-sorted copy, so the caller's array keeps its order. At most one
 * joker is allowed. Without a joker, every card shares a suit and each rank steps by exactly one.
 * With a joker, the non-jokers may hold a single two-rank gap for it to fill. The helpers count
 * jokers, compare adjacent suits and sort in place.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.utils.Array;

public class MeldChecker {
    /**
     * Starts false and is set to true only by markValid.
     */
    boolean valid;
    public MeldChecker(){
    }
    /**
     * Compares each card's suit with the next, so one mismatch anywhere fails; empty or
     * single-card groups return true because the loop never runs.
     */
    private boolean allSameSuit(Array<CardActor> group){
        for(int j = 0; j < group.size-1; j++)
            if(group.get(j).getSuit()!=group.get(j+1).getSuit())
                return false;
        return true;
    }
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
     * Accepts exactly three cards that are A, K and Q, or exactly four that are A, K, Q and J, all
     * of one suit. For three cards a single joker may replace any one honour. For four cards three
     * distinct honours must remain beside the jokers, which only one joker allows. Any other size,
     * and two jokers among three cards, falls through to false.
     */
    private boolean isSpecialGroup(Array<CardActor> group){
        if(group.size==3)
        {
            if(countJokers(group)==0)
            {
                if(allSameSuit(group))
                {
                    // Each honour must appear exactly once; any other rank leaves one count at
                    // zero, so the check fails.
                    int A=0,K=0,Q=0;
                    for(int i=0;i<group.size;i++)
                    {
                        if(group.get(i).getRank()==CardRank.ACE)
                            A++;
                        else if(group.get(i).getRank()==CardRank.KING)
                            K++;
                        else if(group.get(i).getRank()==CardRank.QUEEN)
                            Q++;
                    }

                    if(A==1 && K==1 && Q==1)
                    {
                        return true;
                    }
                    else
                        return false;
                }
            }
            else if(countJokers(group)==1)
            {
                Array<CardActor> group_no_jokers = new Array<>();
                for(int i=0;i<group.size;i++)
                {
                    if(group.get(i).getRank()!=CardRank.JOKER)
                        group_no_jokers.add(group.get(i));

                }
                if(allSameSuit(group_no_jokers))
                {
                    int A=0,K=0,Q=0;
                    for(int i=0;i<group_no_jokers.size;i++)
                    {
                        if(group_no_jokers.get(i).getRank()==CardRank.ACE)
                            A++;
                        else if(group_no_jokers.get(i).getRank()==CardRank.KING)
                            K++;
                        else if(group_no_jokers.get(i).getRank()==CardRank.QUEEN)
                            Q++;
                    }

                    // has counts honours seen exactly once and miss the rest. Example: K♠, joker,
                    // A♠ gives A=1, K=1, Q=0, so has=2 and miss=1, and the joker stands for the
                    // queen; A♠, A♠ gives has=0.
                    int has=0,miss=0;
                    if(A==1)
                        has++;
                    else
                        miss++;
                    if(K==1)
                        has++;
                    else
                        miss++;
                    if(Q==1)
                        has++;
                    else
                        miss++;

                    if(has==2 && miss==1)
                    {
                        return true;
                    }
                }
            }
        }
        else if(group.size==4)
        {
            if(countJokers(group)==0)
            {
                if(allSameSuit(group))
                {
                    int A=0,K=0,Q=0,J=0;
                    for(int i=0;i<group.size;i++)
                    {
                        if(group.get(i).getRank()==CardRank.KING)
                            K++;
                        else if(group.get(i).getRank()==CardRank.QUEEN)
                            Q++;
                        else if(group.get(i).getRank()==CardRank.JACK)
                            J++;
                        else if(group.get(i).getRank()==CardRank.ACE)
                            A++;
                    }

                    if(A==1 && K==1 && Q==1 && J==1)
                    {
                        return true;
                    }
                    else
                        return false;
                }
            }
            else {
                // Reached with one or more jokers among four cards; only suit and rank counts
                // matter, so the non-jokers stay in their given order.
                Array<CardActor> group_no_jokers = new Array<>();
                for (int i = 0; i < group.size; i++) {
                    if (group.get(i).getRank() != CardRank.JOKER)
                        group_no_jokers.add(group.get(i));

                }
                if (allSameSuit(group_no_jokers)) {
                    int A = 0, K = 0, Q = 0, J = 0;
                    for (int i = 0; i < group_no_jokers.size; i++) {
                        if (group_no_jokers.get(i).getRank() == CardRank.KING)
                            K++;
                        else if (group_no_jokers.get(i).getRank() == CardRank.QUEEN)
                            Q++;
                        else if (group_no_jokers.get(i).getRank() == CardRank.JACK)
                            J++;
                        else if (group_no_jokers.get(i).getRank() == CardRank.ACE)
                            A++;
                        else
                            return false; // Invalid card found
                    }

                    // Three honours seen once each plus a joker pass, e.g. J♥, joker, Q♥, A♥ gives
                    // J=1, Q=1, A=1, K=0, so has=3; two jokers leave two non-jokers and has
                    // reaches at most 2.
                    int has = 0;
                    if (K == 1)
                        has++;
                    if (Q == 1)
                        has++;
                    if (J == 1)
                        has++;
                    if (A == 1)
                        has++;
                    if (has == 3) {
                        return true;
                    }
                }
            }
        }
        // Every size other than 3 or 4, and every failed pattern above, ends here.
        return false;
    }
    /**
     * In-place exchange sort ascending by getRankValue: position i is swapped with any later card
     * of lower value, so after pass i it holds the minimum of the remainder. Returns the same
     * array it was given.
     */
    private Array<CardActor> sortByRank(Array<CardActor> group){
        for(int i = 0; i < group.size; i++)
        {
            for(int j = i+1; j < group.size; j++)
            {
                if(group.get(i).getRankValue()>group.get(j).getRankValue())
                {
                    group.swap(i,j);
                }
            }
        }
        return group;
    }
    /**
     * Produces the same ordering as sortByRank; the outer loop stops one earlier, which only skips
     * a last pass whose inner loop would not run.
     */
    private Array<CardActor> sortByRankBounded(Array<CardActor> group){
        for(int i = 0; i < group.size-1; i++)
        {
            for(int j = i+1; j < group.size; j++)
            {
                if(group.get(i).getRankValue()>group.get(j).getRankValue())
                {
                    group.swap(i,j);
                }
            }
        }
        return group;
    }
    /**
     * True for an honour pattern, or for at most one joker with all non-jokers in one suit and
     * ranks consecutive apart from one joker-filled gap.
     */
    public boolean isValidGroup(Array<CardActor> group){
        if(group.size < 3)
        {
            return false;
        }

        if(isSpecialGroup(group))
        {
            return true;
        }
        // Sorting this copy leaves the caller's array in its original order.
        Array<CardActor> temp_group = new Array<>();
        for(int i = 0; i < group.size; i++)
        {
            temp_group.add(group.get(i));
        }
        // The consecutive-rank checks and the gap scan below both depend on ascending rank order.
        sortByRank(temp_group);
        Array<CardActor> group_no_jokers = new Array<>();
        Array<CardActor> sorted_no_joker_temp_group = new Array<>();
        int jokers_count=0;
        // A second joker ends the check with false.
        for(int i = 0; i < temp_group.size; i++)
        {
            if(temp_group.get(i).getRank()==CardRank.JOKER)
            {
                jokers_count++;
                if(jokers_count>1)
                    return false;
            }
        }
        // The non-jokers keep their sorted order, and the suit check below requires all of them to
        // share one suit whatever their ranks.
        for(int i = 0; i < temp_group.size; i++)
        {
            if(temp_group.get(i).getRank()!=CardRank.JOKER)
                sorted_no_joker_temp_group.add(temp_group.get(i));
        }
        for(int i=0;i<sorted_no_joker_temp_group.size-1;i++)
            if(sorted_no_joker_temp_group.get(i).getSuit()!=sorted_no_joker_temp_group.get(i+1).getSuit())
                return false;

        // Joker-free A-K-Q and A-K-Q-J groups return true here by counting ranks, so order does
        // not matter; any other group continues to the sequence checks.
        if(temp_group.size==3 || temp_group.size==4)
        {
            int A=0,K=0,Q=0,J=0;
            if(temp_group.size==3)
            {
                for(int i=0;i<temp_group.size;i++)
                {
                    if(temp_group.get(i).getRank()==CardRank.ACE)
                        A++;
                    else if(temp_group.get(i).getRank()==CardRank.KING)
                        K++;
                    else if(temp_group.get(i).getRank()==CardRank.QUEEN)
                        Q++;
                }

                if(A==1 && K==1 && Q==1)
                {
                    return true;
                }
            }
            else
            {
                for(int i=0;i<temp_group.size;i++)
                {
                    if(temp_group.get(i).getRank()==CardRank.ACE)
                        A++;
                    else if(temp_group.get(i).getRank()==CardRank.KING)
                        K++;
                    else if(temp_group.get(i).getRank()==CardRank.QUEEN)
                        Q++;
                    else if(temp_group.get(i).getRank()==CardRank.JACK)
                        J++;
                }

                if(A==1 && K==1 && Q==1 && J==1)
                {
                    return true;
                }
            }
        }

        int jokers = 0;
        for(int i = 0; i < temp_group.size; i++)
        {
            if(temp_group.get(i).getRank()==CardRank.JOKER)
                jokers++;
            else
                group_no_jokers.add(temp_group.get(i));
        }

        if(jokers >1)
        {
            return false;
        }

        // The non-jokers come from the sorted copy already ascending, so this pass makes no swaps.
        sortByRankBounded(group_no_jokers);


        if(jokers == 0)
        {
            // With no jokers, every adjacent pair must share a suit.
            for(int i = 0; i < temp_group.size-1; i++)
            {
                if(temp_group.get(i).getSuit()!=temp_group.get(i+1).getSuit() || temp_group.get(i).getRank()==CardRank.JOKER)
                    return false;
            }

            // Each rank value must be exactly one above the previous one, so a duplicate or a gap
            // fails; e.g. 4, 5, 6 passes and 4, 6, 7 does not.
            for(int i = 0; i < temp_group.size-1; i++)
            {
                if(temp_group.get(i).getRankValue()!=temp_group.get(i+1).getRankValue() - 1 || temp_group.get(i).getRank()==CardRank.JOKER)
                    return false;
            }

            if(temp_group.get(temp_group.size-3).getRankValue()!=temp_group.get(temp_group.size-1).getRankValue() - 2)
                return false;

        }
        else
        {

            int state = 0; // 0 = no gap yet, -1 = the joker already fills a gap of 2
            // Steps of 1 always pass, and the first step of 2 is bridged by the joker and flips
            // state; after that any step other than 1 fails, as does a step of 0 or 3 or more at
            // any time. Example: 5, 7, 8 plus a joker gives step 2 (state -1) and then step 1, so
            // true; 5, 8 plus a joker fails on step 3. With no step of 2, the joker extends either
            // end and the group passes.
            for(int i = 0; i < group_no_jokers.size-1; i++)
            {
                if(state == -1 && group_no_jokers.get(i).getRankValue()!=group_no_jokers.get(i+1).getRankValue() - 1 )
                    return false;
                if(state == 0)
                {
                    if(group_no_jokers.get(i).getRankValue()!=group_no_jokers.get(i+1).getRankValue() - 1)
                    {
                        if(group_no_jokers.get(i).getRankValue()!=group_no_jokers.get(i+1).getRankValue() - 2)
                            return false;
                        state = -1;
                    }
                }
            }

        }
        return true;
    }
    /**
     * Sets valid to true; nothing in this class sets it back.
     */
    public void markValid(){
        valid=true;
    }
}
