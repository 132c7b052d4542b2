/*
 * Draws the four action buttons (sort, group, declare, discard) and carries out their actions on a
 * rummy hand of 13 or 14 cards. handleTouch hit-tests the touch point against each sprite in a
 * fixed order, plays a pulse through game.playSpritePulse, and runs the action in that tween's
 * callback. render redraws the buttons each frame and sets their alpha from shared game state; the
 * declare alpha it sets also decides whether declare touches are accepted. The discardPulsing flag
 * links startDiscardPulse, the discard touch path and the end of the discard animation. Discarding
 * and declaring change game.gameState (turn, discard pile, stopped flag), while sorting and
 * grouping rewrite the player's hand order and melds.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.renreto.rummy.popup.ErrorDialog;
import com.renreto.rummy.popup.GroupLimitDialog;
import com.renreto.rummy.gameplay.BetScreen;
import com.renreto.rummy.gameplay.ResultScreen;

import java.util.ArrayList;

public class ActionButtons {
    private Sprite sortButton;
    private Sprite declareButton;
    private Sprite discardButton;
    private Sprite groupButton;
    RummyGame game;
    /**
     * Set only by startDiscardPulse and cleared when a discard animation finishes; while false,
     * render dims the discard button and a discard touch shows hints or toasts instead of
     * discarding.
     */
    boolean discardPulsing;
    /**
     * All buttons share the sort button's y of 180: sort and declare sit at the left (x 5 and 70),
     * discard and group at the right (x 1030 and 1150).
     */
    public ActionButtons(RummyGame ma) {
        game=ma;
        sortButton = game.skin.getSprite("sort");
        sortButton.setPosition(5, 180);
        groupButton = game.skin.getSprite("group");
        groupButton.setPosition(1150, sortButton.getY());
        declareButton = game.skin.getSprite("declare");
        declareButton.setPosition(70, sortButton.getY());
        discardButton = game.skin.getSprite("discard");
        discardButton.setPosition(1030, sortButton.getY());
    }
    /**
     * Requires a running game, a revealed joker and a 13-card hand, and every meld must pass
     * either the set check or the run check; any other case returns false.
     */
    private boolean canDeclare(PlayerSlot state){
        if (!game.gameState.stopped && game.gameState.jokerRevealed && state.hand.size == 13) {
            //check for imperfection
            for (int i = 0; i < state.melds.size; i++) {
                if (!state.melds.get(i).setChecker.valid && !state.melds.get(i).runChecker.valid) {
                    return false;
                }
            }
        }else return false;
        return true;
    }
    /**
     * Ends the round for this player when the hand has 13 cards and every meld is a valid set or
     * run, then switches to the bet or result screen.
     */
    private void declare(PlayerSlot state) {
        if (game.gameState.stopped) return;
        // Any hand size other than 13 shows the error dialog built with "m"; a 13-card hand with a
        // bad meld shows the one built with null.
        if (state.hand.size != 13) {
            for (int i = 0; i < state.melds.size; i++) {
                if (!state.melds.get(i).setChecker.valid) {
                    if (!state.melds.get(i).runChecker.valid) {
                    }
                }
            }
            ErrorDialog invalidSequence = new ErrorDialog(game, "m");
            invalidSequence.show(game.gameplayScreen.stage);
        } else {
            //first check for imperfection
            for (int i = 0; i < state.melds.size; i++) {
                if (!state.melds.get(i).setChecker.valid && !state.melds.get(i).runChecker.valid) {
                    ErrorDialog invalidSequence = new ErrorDialog(game, null);
                    invalidSequence.show(game.gameplayScreen.stage);
                    return;
                }
            }
            // The game is stopped and the turn timer is cancelled before the hand is expanded and
            // the others hidden, so no turn can start while the result is being shown.
            game.gameState.stopped = true;
            game.gameState.turnTask.cancel();
            game.gameState.updatePlayers();
            //force expand hand
            state.expanded = true;
            game.gameState.hideOthers(state);
            state.updateMeldSprites(game);
            game.gameState.stopped = true;
            // In bet mode the reward is 500 per player, e.g. 4 players gives 2000; in points mode
            // the wallet instead gains state.points after recalcScores.
            if (!game.gameState.pointsMode)
                game.setWallet(game.getWallet() + 500 * game.gameState.getPlayerCount());
            game.setWin(game.getWin() + 1);

            // The win counter cycles through 1 to 4: the second win enables AI, the third disables
            // it, and the fourth enables it again and resets the counter to 0.
            if (game.getWin() == 2) {
                game.setAiEnabled(true);
                game.setSleep(false);
            }
            if (game.getWin() == 3) {
                game.setAiEnabled(false);
                game.setSleep(false);
            }
            if (game.getWin() == 4) {
                game.setAiEnabled(true);
                game.setSleep(false);
                game.setWin(0);
            }
            // Both static restart timers restart at 10 and the dialogs are cleared, so whichever
            // screen is shown next counts down from scratch.
            BetScreen.restartTimer = 10f;
            ResultScreen.restartTimer = 10f;
            game.betScreen.restartDialog = null;
            game.resultScreen.restartDialog = null;
            if (game.gameState.pointsMode) {
                game.gameState.recalcScores();
                game.setWallet(game.getWallet() + state.points);
            }
            if (!game.gameState.pointsMode)
                game.setScreen(game.betScreen);
            else game.setScreen(game.resultScreen);
        }
    }
    /**
     * Runs only with exactly one selected card and a 14-card hand; the hand and meld updates
     * happen in the tween callback, after the card has slid to the discard pile.
     */
    private synchronized void discard(final Array<CardScore> selected, final PlayerSlot state, final CardLayout layout) {
        // Checked again here because this is reached from a pulse callback, and the selection or
        // hand may have changed by the time that callback runs.
        if (selected.size != 1 || state.hand.size != 14) return;
        final CardActor card = selected.first().card;
        final CardScore score = selected.first();
        game.gameState.waiting = true;
        // The selection is cleared at once, so the card and its score entry are captured into
        // finals first for the callback to use.
        selected.clear();
        Analytics.cardDiscarded();
        // Slides the card to (694, 324) over 0.5 s while animating its scale in parallel; the
        // callback then gives it a fixed 83 x 114 size.
        Timeline c = Timeline.createParallel();
        card.animateSlide(c, 694, 324, 0.5f);
        card.animateScale(c, 0.71f, 0.715f);
        c.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                card.applySize(83, 114);
                // A discarded card whose rank value equals the lifted card's is turned face up and
                // changed to the JOKER rank before it joins the pile.
                if (card.getRankValue() == game.gameState.liftedCard.getRankValue()) {
                    card.faceUp = true;
                    card.setRank(CardRank.JOKER);
                }
                game.gameState.discardPile.hand.add(card);
                card.revealFace();
                // With identity false, removeValue finds the card through equals rather than
                // reference identity.
                state.hand.removeValue(card, false);
                game.gameState.turnOver = true;
                // The next player's turn starts when no turn task is scheduled, or when the
                // scheduled task reports an execute time above 100 ms.
                if (!game.gameState.turnTask.isScheduled()) {
                    game.gameState.startTurn((game.gameState.nextPlayer(state)));
                } else if (game.gameState.turnTask.getExecuteTimeMillis() > 100L) {
                    game.gameState.startTurn((game.gameState.nextPlayer(state)));
                }
                // After the removal the hand has 13 cards, so layoutCards places them on the top
                // slot positions.
                layoutCards(state.hand, layout);
                state.removeCardFromMeld(score.card, state);
                state.removeEmptyMelds(state);
                state.refreshMeldLayouts(state);
                // AI is switched on whenever the game state reports that a declare is possible
                // after this discard.
                if (game.gameState.canDeclare()) {
                    game.setAiEnabled(true);
                }
                game.gameState.updateScore(state, state.melds);
                state.revalidateMelds(state);
                // Clears the flag set by startDiscardPulse, so the discard pulse can be started again
                // next turn.
                discardPulsing = false;
            }
        }).start(game.actionScheduler);
    }

    /**
     * Sorts in place by ascending rank value and returns the same array, swapping position i with
     * any later smaller card; e.g. ranks [5,3,1] become [3,5,1], then [1,5,3], then [1,3,5].
     */
    private Array<CardActor> sortByRank(final Array<CardActor> cardArray) {
        int i = 0, j = 0, min;
        for (i = 0; i < cardArray.size; i++) {
            min = i;
            for (j = i + 1; j < cardArray.size; j++) {
                if (cardArray.get(min).getRankValue() > cardArray.get(j).getRankValue()) {
                    cardArray.swap(min, j);
                }
            }
        }
        return cardArray;
    }

    /**
     * The buttons are tested in the order sort, declare, discard, group, and only the first one
     * containing the touch point reacts; each action runs after its pulse animation ends.
     */
    protected void handleTouch(final Array<CardScore> selected, Vector3 loc, final PlayerSlot state, final CardLayout layout) {
        final Array<CardActor> hand = state.hand;
        if (sortButton.getBoundingRectangle().contains(loc.x, loc.y)) {
            Analytics.onButtonClick();
            game.playSpritePulse(sortButton, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    game.notifyEvent("CLICKED_ON_SORT-GP", true);
                    sortCards(state, hand, layout, true);
                    resizeMeldStatusSprites(state);
                    sortButton.setAlpha(1f);
                    sortButton.setRotation(0f);
                }
            });
        } else if (declareButton.getColor().a > 0 && declareButton.getBoundingRectangle().contains(loc.x, loc.y)) {
            Analytics.onButtonClick();
            game.playSpritePulse(declareButton, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    game.notifyEvent("CLICKED_ON_DECLARE-GP", true);
                    declare(state);
                    declareButton.setAlpha(1f);
                    declareButton.setRotation(0f);
                    declareButton.setScale(1f);
                }
            });
        } else if (discardButton.getBoundingRectangle().contains(loc.x, loc.y)) {
            Analytics.onButtonClick();
            // While the pulse is off, the touch only gives feedback: a toast for several or no
            // selected cards with 14 in hand, a draw hint for one card without a draw, and a hand
            // animation hint for a 13-card hand.
            if (discardPulsing) {
                game.playSpritePulse(discardButton, new TweenCallback() {
                    @Override
                    public void onEvent(int type, BaseTween<?> source) {
                        game.notifyEvent("CLICKED_ON_DISCARD-GP", true);
                        if (selected.size == 1 && state.hand.size == 14)
                            discard(selected, state, layout);
                        else {
                            selected.clear();
                            game.showToast("Please select a single card to discard");
                            layoutCards(state.hand, layout);
                        }
                        discardButton.setAlpha(1f);
                        discardButton.setRotation(0f);
                    }
                });
            } else if (selected.size > 1 && state.hand.size == 14) {
                game.showToast("Please select a single card to discard");
            } else if (selected.size == 1 && state.hand.size != 14) {
                game.gameState.showHint = true;
                game.gameplayScreen.animateHand();
                game.showToast("Please draw a card first from any pile");
            } else if (selected.size == 0 && state.hand.size == 14) {
                game.showToast("Select a card first");
            } else if(state.hand.size==13){
                game.gameState.showHint = true;
                game.gameplayScreen.animateHand();
            }
        } else if (game.gameState.selected.size > 1 && groupButton.getBoundingRectangle().contains(loc.x, loc.y)) {
            Analytics.onButtonClick();
            game.playSpritePulse(groupButton, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {
                    game.notifyEvent("CLICKED_ON_GROUP-GP", true);
                    // Up to six melds, any selection of two or more can be grouped; once at seven,
                    // grouping is allowed only when the selection covers a whole existing meld,
                    // since that meld is emptied and removed before the new one is added.
                    if (selected.size >= 2 && state.melds.size < 7) {
                        group(state, selected, layout);
                    } else if (canFormGroup(selected, state.melds)) {
                        group(state, selected, layout);
                    } else {
                        GroupLimitDialog dialog = new GroupLimitDialog(game);
                        dialog.show(game.gameplayScreen.stage);
                    }
                    groupButton.setAlpha(1f);
                    groupButton.setRotation(0f);
                }
            });
        }
    }

    /**
     * Runs at most once until a discard finishes: a parallel 0.5 s timeline tweens type 5 to 1 and
     * type 3 to (1.1, 1.1) on the discard button, then starts the endless tween below.
     */
    public void startDiscardPulse() {
        if (discardPulsing) return;
        discardPulsing = true;
        Timeline builder = Timeline.createParallel();
        Tween cycle = Tween.to(discardButton, 5, 0.5f);
        cycle.target(1f);
        builder.push(cycle);
        Tween scale = Tween.to(discardButton, 3, 0.5f);
        scale.target(1.1f, 1.1f);
        builder.push(scale);
        // repeatYoyo(-1, 0) keeps the type 3 tween to (0.95, 0.95) going back and forth over 0.8 s
        // with no limit on repeats and no delay between them.
        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
                Tween ug = Tween.to(discardButton, 3, 0.8f);
                ug.target(0.95f, 0.95f);
                ug.repeatYoyo(-1, 0f).start(game.actionScheduler);
            }
        });
        builder.start(game.actionScheduler);
    }

    // true when the selection contains every card of a meld it touches
    protected boolean canFormGroup(Array<CardScore> selected, Array<Meld> melds) {
        // A selected card is matched to a meld card through sameCardAs, but meld coverage is
        // checked with contains using equals; e.g. with meld {A,B,C} only, selection {A,B,C,X}
        // returns true at A, while {A,B} sets incomplete and returns false.
        Array<CardActor> cards = new Array<>();
        boolean incomplete = false;
        for (int i = 0; i < selected.size; i++) cards.add(selected.get(i).card);
        for (int j = 0; j < cards.size; j++) {
            for (int i = 0; i < melds.size; i++) {
                for (int k = 0; k < melds.get(i).cards.size; k++) {
                    if (cards.get(j).sameCardAs(melds.get(i).cards.get(k))) {
                        int l;
                        for (l = 0; l < melds.get(i).cards.size; l++) {
                            if (!cards.contains(melds.get(i).cards.get(l), false)) {
                                incomplete = true;
                                break;
                            }
                        }
                        if (l == melds.get(i).cards.size) return true;
                    }
                    if (incomplete) break;
                }
            }
        }
        return false;
    }
    /**
     * Moves the selected cards, in ascending rank order, to the end of the hand, takes them out of
     * their old melds, and adds them as one new meld.
     */
    protected void group(PlayerSlot player, Array<CardScore> selected, CardLayout lay) {
        Array<CardActor> cards = new Array<>();
        for (int i = 0; i < selected.size; i++) cards.add(selected.get(i).card);
        // The sorted cards are written back into the selection entries in order, so later steps
        // see the selection sorted by rank.
        sortByRank(cards);
        for (int j = 0; j < cards.size; j++) {
            selected.get(j).card = cards.get(j);
        }
        // After a removal at i, j is reset to -1 so the card that moved into index i is checked
        // against the whole selection again; the i bound guards removals at the end.
        for (int i = 0; i < player.hand.size; i++) {
            for (int j = 0; j < selected.size; j++) {
                if (i < player.hand.size && player.hand.get(i).sameCardAs(selected.get(j).card)) {
                    player.hand.removeIndex(i);
                    j = -1;
                }
            }
        }
        Array<CardActor> meldCards = new Array<>();
        // The grouped cards are laid out before the meld bookkeeping, so they appear together at
        // the right end of the hand.
        for (int i = 0; i < selected.size; i++) player.hand.add(selected.get(i).card);
        layoutCards(player.hand, lay);
        for (int i = 0; i < selected.size; i++) {
            player.removeCardFromMeld(selected.get(i).card, player);
            meldCards.add(selected.get(i).card);
        }
        selected.clear();
        player.removeEmptyMelds(player);
        player.addMeld(player, meldCards);
        meldCards.clear();
        player.refreshMeldLayouts(player);
        // At seven melds the alpha is left as it is, matching render, which raises it to 1 only
        // when the human has fewer or more than seven melds.
        if (player.melds.size != 7) {
            groupButton.setAlpha(1f);
        }
    }
    /**
     * Replaces all melds with one meld per non-empty suit, in the order NONE, clubs, diamonds,
     * spades, hearts; each meld keeps the cards in their current hand order.
     */
    protected void sortBySuit(PlayerSlot player, CardLayout layout) {
        Array<CardActor> joker = new Array<>();
        Array<CardActor> clubs = new Array<>();
        Array<CardActor> diamonds = new Array<>();
        Array<CardActor> spades = new Array<>();
        Array<CardActor> hearts = new Array<>();
        for (int i = 0; i < player.hand.size; i++) {
            if (player.hand.get(i).getSuit() == Suit.NONE) joker.add(player.hand.get(i));
            else if (player.hand.get(i).getSuit() == Suit.CLUBS) clubs.add(player.hand.get(i));
            else if (player.hand.get(i).getSuit() == Suit.DIAMONDS) diamonds.add(player.hand.get(i));
            else if (player.hand.get(i).getSuit() == Suit.SPADES) spades.add(player.hand.get(i));
            else if (player.hand.get(i).getSuit() == Suit.HEARTS) hearts.add(player.hand.get(i));
        }
        if (player.melds.size != 0) {
            player.melds.clear();
        }
        if (joker.size != 0) player.addMeld(player, joker);
        if (clubs.size != 0) player.addMeld(player, clubs);
        if (diamonds.size != 0) player.addMeld(player, diamonds);
        if (spades.size != 0) player.addMeld(player, spades);
        if (hearts.size != 0) player.addMeld(player, hearts);
    }

    /**
     * Widens the status sprites of the last and first melds to fit their cards, using the card
     * spacing of the current hand size; other hand sizes leave them unchanged.
     */
    protected void resizeMeldStatusSprites(PlayerSlot state) {
        //adjust meld.statusSprite size
        if (state.hand.size == 13) {
            // At least one meld is needed here; with a 13-card hand, a last meld of 3 cards
            // becomes 117 + 2 * 94 = 305 wide.
            state.melds.get(state.melds.size - 1).statusSprite.setSize(117 + ((state.melds.get(state.melds.size - 1).cards.size - 1) * 94), (state.melds.get(state.melds.size - 1).statusSprite.getHeight()));
            if (state.melds.size > 1)
                state.melds.get(0).statusSprite.setSize(state.melds.get(0).cards.size * 94, (state.melds.get(0).statusSprite.getHeight()));
        } else if (state.hand.size == 14) {
            // With 14 cards the spacing is narrower; a last meld of 4 cards gets 112 + 3 * 87 =
            // 373, and a first meld of 4 cards gets 4 * 87 = 348.
            state.melds.get(state.melds.size - 1).statusSprite.setSize(112 + ((state.melds.get(state.melds.size - 1).cards.size - 1) * 87), (state.melds.get(state.melds.size - 1).statusSprite.getHeight()));
            if (state.melds.size > 1)
                state.melds.get(0).statusSprite.setSize(state.melds.get(0).cards.size * 87, (state.melds.get(0).statusSprite.getHeight()));
        }
    }
    /**
     * Only a 13-card hand (top slot positions) or a 14-card hand (bottom slot positions) is moved;
     * any other size leaves the cards where they are.
     */
    protected void layoutCards(Array<CardActor> hand, CardLayout layout) {
        for (int i = 0; i < hand.size; i++) {
            if (hand.size == 13) hand.get(i).applyPosition(CardLayout.getTopSlotX(i), 0);
            else if (hand.size == 14) hand.get(i).applyPosition(CardLayout.getBottomSlotX(i), 0);
        }
    }
    /**
     * The hand is rebuilt as any card of suit NONE, then clubs, diamonds, spades, hearts, each in
     * ascending rank, the order sortBySuit gives the melds.
     */
    protected void sortCards(final PlayerSlot player, Array<CardActor> hand, CardLayout layout, boolean animate) {
        // su holds a copy of the hand so hand can be rebuilt from it, and s is reused to collect
        // and sort one suit at a time.
        ArrayList<CardActor> s = new ArrayList<>();
        ArrayList<CardActor> su = new ArrayList<>();
        for (int i = 0; i < hand.size; i++) su.add(hand.get(i));
        hand.clear();
        for (int j = 0; j < su.size(); j++)
            if (su.get(j).getSuit() == Suit.NONE) hand.add(su.get(j));
        for (int j = 0; j < su.size(); j++)
            if (su.get(j).getSuit() == Suit.CLUBS) s.add(su.get(j));
        // Bubble sort by rank value using ArrayList index operations: e.g. [9,4] becomes [4,9,4]
        // after add(0,4), [4,4] after remove(1), [4,9,4] after add(1,9), and [4,9] after
        // remove(2).
        for (int k = 0; k < s.size() - 1; k++) {
            for (int l = 0; l < s.size() - 1; l++) {
                if (s.get(l).getRankValue() > s.get(l + 1).getRankValue()) {
                    CardActor card = s.get(l);
                    s.add(l, s.get(l + 1));
                    s.remove(l + 1);
                    s.add(l + 1, card);
                    s.remove(l + 1 + 1);//(swap)
                }
            }
        }
        for (int m = 0; m < s.size(); m++) {
            hand.add(s.get(m));
        }
        s.clear();
        for (int j = 0; j < su.size(); j++)
            if (su.get(j).getSuit() == Suit.DIAMONDS) s.add(su.get(j));
        for (int k = 0; k < s.size() - 1; k++) {
            for (int l = 0; l < s.size() - 1; l++) {
                if (s.get(l).getRankValue() > s.get(l + 1).getRankValue()) {
                    CardActor card = s.get(l);
                    s.add(l, s.get(l + 1));
                    s.remove(l + 1);
                    s.add(l + 1, card);
                    s.remove(l + 1 + 1);
                }
            }
        }
        for (int m = 0; m < s.size(); m++) {
            hand.add(s.get(m));
        }
        s.clear();
        for (int j = 0; j < su.size(); j++)
            if (su.get(j).getSuit() == Suit.SPADES) s.add(su.get(j));
        for (int k = 0; k < s.size() - 1; k++) {
            for (int l = 0; l < s.size() - 1; l++) {
                if (s.get(l).getRankValue() > s.get(l + 1).getRankValue()) {
                    CardActor card = s.get(l);
                    s.add(l, s.get(l + 1));
                    s.remove(l + 1);
                    s.add(l + 1, card);
                    s.remove(l + 1 + 1);
                }
            }
        }
        for (int m = 0; m < s.size(); m++) {
            hand.add(s.get(m));
        }
        s.clear();
        for (int j = 0; j < su.size(); j++)
            if (su.get(j).getSuit() == Suit.HEARTS) s.add(su.get(j));
        for (int k = 0; k < s.size() - 1; k++) {
            for (int l = 0; l < s.size() - 1; l++) {
                if (s.get(l).getRankValue() > s.get(l + 1).getRankValue()) {
                    CardActor card = s.get(l);
                    s.add(l, s.get(l + 1));
                    s.remove(l + 1);
                    s.add(l + 1, card);
                    s.remove(l + 1 + 1);
                }
            }
        }
        for (int m = 0; m < s.size(); m++) {
            hand.add(s.get(m));
        }
        s.clear();
        su.clear();
        // Card positions are updated only for the seat named "human_local"; other players' hands
        // are reordered without a new layout.
        if (player.getSeat().equals("human_local"))
            layoutCards(hand, layout);
        // The melds are rebuilt from the freshly ordered hand, so each suit group keeps its
        // ascending rank order.
        sortBySuit(player, layout);
        if (animate) {
            game.showToast("Cards sorted Suit wise");
        }
    }

    /**
     * Draws the buttons each frame and recomputes their alpha from the selection, meld count,
     * pulse flag and declare state.
     */
    public void render(SpriteBatch batch) {
        sortButton.draw(batch);
        // With one card or none selected the group button is drawn at half alpha, which matches
        // the handleTouch gate that needs more than one.
        if (game.gameState.selected.size <= 1) {
            groupButton.setAlpha(0.5f);
        } else if (game.gameState.getHuman().melds.size != 7) groupButton.setAlpha(1f);
        groupButton.draw(batch);
        declareButton.draw(batch);
        // Without the pulse the discard button is dimmed to 0.6 and its scale is reset to 1.
        if (!discardPulsing) {
            discardButton.setAlpha(0.6f);
            discardButton.setScale(1f);
        }else  discardButton.setAlpha(1f);
        discardButton.draw(batch);
        // The declare alpha is set after drawing, so it applies to the next frame and to any touch
        // handled before it.
        if (!canDeclare(game.gameState.getHuman()) ) {
            declareButton.setAlpha(0);
        } else declareButton.setAlpha(1f);
    }

}
