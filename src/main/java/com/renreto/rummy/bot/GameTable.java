/*
 * Runs one rummy round on the table: seating players, animating the deal, turning one rank into
 * jokers, timing each turn and handling the human's touches, drags, picks and discards. Setup must
 * run in order: startRound builds the players, deck copies, drag slots, layout and action buttons,
 * and then dealCards starts a chain of tween callbacks that ends in the human's first turn. Static
 * flags such as turnOver, stopped, jokerRevealed, showHint and glowing are shared by the
 * one-second turn task, the tween callbacks and the render code. A turn ends when turnOver or
 * stopped is set, or when the turn counter passes 60. beginTouch and handleTouch act only once
 * game.gameState has a lifted card.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import com.renreto.rummy.effects.GlowEffect;
import com.renreto.rummy.gameplay.GameplayScreen;
import com.renreto.rummy.popup.JokerInfoDialog;
import com.renreto.rummy.popup.NoCoinsDialog;

import java.util.HashMap;
import java.util.Map;

public class GameTable
{
    /**
     * Static so that the turn task, the tween callbacks and nextPlayer all see one value: a
     * finished discard sets it, and nextPlayer and updateTimer clear it.
     */
    public static boolean turnOver;
    /**
     * While true, nextPlayer returns null, the turn task stops counting and no new turn is
     * started; initSprites and the end of the joker reveal set it back to false.
     */
    public static boolean stopped;
    /**
     * Wall-clock milliseconds at the start of the current turn; render adds turnOffset to it as
     * the start time of the 60-second glow ring.
     */
    public static long turnStart;
    public static long turnOffset;
    /**
     * Amount the turn counter grows on each one-second tick, and also the counter's starting
     * value; clearTable resets it to 1.
     */
    public static float stepSize = 1.0f;
    /**
     * Seconds counted by updateTimer from frame deltas; it is reset to 0 when a pending turn
     * advances.
     */
    public static float elapsed = -1.0f;
    public static boolean showHint;
    /**
     * Set after each completed pick; while it stays true, the human's turn task calls pulse on
     * every tick, and the pulse callback clears it.
     */
    public static boolean glowing;
    public static boolean jokerRevealed;
    /**
     * When true, the end-of-round summary also draws each player's points, and restartGame accepts
     * any positive wallet instead of requiring at least 500.
     */
    public boolean pointsMode = false;

    /**
     * One CardWidget per touch pointer, keyed 0 to 5 by initDragStates; it holds the dragged card,
     * its starting position, the grab offset, its hand index and whether the touch selected it.
     */
    Map<Integer, CardWidget> dragStates = new HashMap<>();
    Array<PlayerSlot> players;
    /**
     * Cards the human has highlighted; beginDrag adds to it, releaseDrag and removeSelected take
     * from it, and it is handed to ActionButtons on every touch.
     */
    Array<CardScore> selected;
    /**
     * Wraps the card being dragged; dragCard creates it on the first move and the release
     * animation's callback sets it back to null, so snapCard expects it to be non-null.
     */
    CardScore draggedItem;
    CardLayout layout;
    Deck deck;
    MeldBoard discardPile;
    MeldBoard meldPile;
    /**
     * The card drawn during the joker reveal, whose rank becomes the joker rank; it stays non-null
     * until clearTable, and hasJokerCard relies on that.
     */
    CardActor liftedCard;
    public Sprite playerOneSprite;
    public Sprite playerOnePhoto;
    public Sprite playerTwoSprite;
    public Sprite playerTwoPhoto;
    public Sprite playerThreePhoto;
    public Sprite playerFourPhoto;
    public Sprite playerThreeSprite;
    public Sprite playerFourSprite;
    /**
     * The repeating per-turn task; startTurn cancels the previous one before it schedules a new
     * one, so only one turn counts down at a time.
     */
    public Timer.Task turnTask;
    /**
     * Centre of the active seat's photo frame, used as the glow ring's centre; startTurn sets it
     * and the turn task updates it on every tick.
     */
    public float centerX;
    public float centerY;
    public GlowEffect glowEffect;
    ActionButtons melder;
    /**
     * Fetched when the object is built, so the application listener must already be a RummyGame
     * whose skin is loaded, because initSprites reads sprites from it.
     */
    RummyGame game = (RummyGame) Gdx.app.getApplicationListener();
    TableView hud;
    /**
     * Glow ring radius, set by startTurn to 0.49 of the active photo frame's width.
     */
    private float radius;
    /**
     * Every seat except the winner, filled by hideOthers in seat order; drawHands lays out the
     * first two entries.
     */
    protected Array<PlayerSlot> losers;
    /**
     * Turn holder as seen by updateTimer, which does nothing while this is null.
     */
    private PlayerSlot pendingPlayer;
    /**
     * True while a picked card is still animating into the hand; it blocks further picks and the
     * automatic discard at timeout.
     */
    protected boolean waiting = false;
    private boolean paused;
    /**
     * Set when a pick's animation callback finishes; startRound clears it.
     */
    private boolean pickDone;


    /**
     * Builds the deck from the card region grid, then initSprites creates the collections, the
     * seat sprites and the glow effect.
     */
    public GameTable(TextureRegion[][] region)
    {
        this.deck = new Deck(region);
        initSprites();
    }

    /**
     * Right edge of the card face, using its current width.
     */
    private float cardRight(CardActor card)
    {
        return card.getFaceX() + card.getFaceWidth();
    }

    /**
     * Right edge with a fixed width of 95 instead of the face width, used by the right-swap
     * thresholds; a face at x 300 gives 395.
     */
    private float cardEnd(CardActor card)
    {
        return card.getFaceX() + 95;
    }

    /**
     * Runs four 0.2-second tweens in sequence on the gold glow sprite, 0.8 seconds in total; tween
     * types 3 and 6 are read by the accessor registered for that sprite.
     */
    private void pulse()
    {

        Timeline builder = Timeline.createSequence();

        Tween action = Tween.to(game.gameplayScreen.goldGlowSprite, 3, 0.2f);
        action.target(1.2f, 1.2f);
        builder.push(action);
        Tween action2 = Tween.to(game.gameplayScreen.goldGlowSprite, 6, 0.2f);
        action2.target(5.0f);
        builder.push(action2);

        Tween action3 = Tween.to(game.gameplayScreen.goldGlowSprite, 6, 0.2f);
        action3.target(1.0f, 2.0f);
        builder.push(action3);

        Tween action4 = Tween.to(game.gameplayScreen.goldGlowSprite, 3, 0.2f);
        action4.target(1.0f, 1.0f);
        builder.push(action4);


        // Restores the sprite's scale and fixed colour and clears glowing; this finishes before
        // the next one-second tick, so each pick gives one pulse.
        builder.setCallback(new TweenCallback()
        {
            @Override
            public void onEvent(int type, BaseTween<?> source)
            {
                game.gameplayScreen.goldGlowSprite.setScale(1.0f);
                game.gameplayScreen.goldGlowSprite.setColor(Color.valueOf("ffb500"));
                glowing = false;

            }
        });

        // Runs on game.actionScheduler, which startTurn empties with killAll, so a pulse that is
        // still running is stopped when a turn starts.
        builder.start(game.actionScheduler);

    }


    /**
     * Resets the per-game collections and the stopped flag, then loads a sprite and a photo copy
     * for each of four seats; setupPlayers later replaces the bot sprites.
     */
    private void initSprites()
    {
        players = new Array<>();
        selected = new Array<>();
        meldPile = new MeldBoard(null);
        discardPile = new MeldBoard(null);
        stopped = false;
        losers = new Array<>();

        // Each seat gets two separate Sprite objects made from one skin sprite, so the avatar and
        // the photo can be changed on their own.
        playerOneSprite = new Sprite(game.skin.getSprite("p1"));
        playerOnePhoto = new Sprite(game.skin.getSprite("p1"));

        playerTwoSprite = new Sprite(game.skin.getSprite("p2"));
        playerTwoPhoto = new Sprite(game.skin.getSprite("p2"));

        playerThreeSprite = new Sprite(game.skin.getSprite("p3"));
        playerThreePhoto = new Sprite(game.skin.getSprite("p3"));

        playerFourSprite = new Sprite(game.skin.getSprite("p4"));
        playerFourPhoto = new Sprite(game.skin.getSprite("p4"));
        glowEffect = new GlowEffect();

    }

    /**
     * Flips every given card in parallel over 0.2 seconds on its own timeline, so it runs
     * alongside whatever animation the caller starts.
     */
    private void flipFaceUp(Array<CardActor> hand)
    {
        Timeline builder = Timeline.createParallel();

        for (CardActor card : hand)
        {
            card.animateFlip(builder, 0.2f);
        }

        builder.setCallback(new TweenCallback()
        {
            @Override
            public void onEvent(int type, BaseTween<?> source) {


            }
        });

        builder.start(game.actionScheduler);


    }

    /**
     * Keys 0 through 5 inclusive, so six pointers can drag at once; any other pointer id has no
     * slot.
     */
    private void initDragStates(Map<Integer, CardWidget> dragStates)
    {
        for (int i = 0; i <= 5; i++)
        {
            dragStates.put(i, new CardWidget());
        }

    }

    /**
     * Vibrates for 1000 ms when enabled and starts the human's turn; this is how the joker reveal
     * hands over the first turn.
     */
    public void onHumanTurn()
    {
        if (game.isVibrateEnabled()) Gdx.input.vibrate(1000);

        startTurn(getHuman());

    }

    /**
     * Draws the winner's expanded hand at height 460 through drawPlayers, then the first two
     * losers at heights 250 and 40; later entries in losers are not drawn.
     */
    public void drawHands(SpriteBatch batch)
    {
        drawPlayers(batch);
        // draw results

        for (int i = 0; i < losers.size; i++)
        {
            for (int j = 0; j < players.size; j++)
            {

                // Matches by seat string, so each loser is drawn from the matching current entry
                // in players.
                if (losers.get(i).getSeat().equals(players.get(j).getSeat()))
                {
                    PlayerSlot player = players.get(j);


                    // A bot's hand is drawn as cards, while the human's is drawn as melds after
                    // empty melds have been dropped.
                    if (player instanceof BotPlayer)
                    {

                        if (i == 0)
                        {
                            if (pointsMode)
                                game.font6.draw(game.batch, player.points + "", 1070, 370);
                            ((BotPlayer) player).drawHand(batch, 250);
                        }
                        else if(i == 1)
                        {   if (pointsMode)
                                game.font6.draw(game.batch, player.points + "", 1070, 160);
                            ((BotPlayer) player).drawHand(batch, 40);
                        }


                    }
                    else
                    {
                        // Empty melds are removed first so that drawMelds does not lay out gaps
                        // for them.
                        player.removeEmptyMelds(player);
                        if (i == 0)
                        {
                            if (pointsMode)
                                game.font6.draw(game.batch, player.points + "", 1070, 370);
                            player.drawMelds(batch, 250);
                        }


                        if (i == 1)
                        {
                            if (pointsMode)
                                game.font6.draw(game.batch, player.points + "", 1070, 160);
                            player.drawMelds(batch, 40);
                        }

                    }
                }

            }

        }

    }


    //draw hands as summary in last frame table
    private void drawPlayers(SpriteBatch batch)
    {
        // Only the expanded slot is drawn; hideOthers collapses every other seat, so at most one
        // hand appears here after a win.
        for (int i = 0; i < players.size; i++)
        {

            PlayerSlot player = players.get(i);

            if (player.expanded)
            {
                if (pointsMode)
                        game.font6.draw(game.batch, player.points + "", 1070, 580);

                if (player instanceof BotPlayer)
                {
                    ((BotPlayer) player).drawHand(batch, 460);
                }
                else
                {
                    player.removeEmptyMelds(player);
                    player.drawMelds(batch, 460);
                }
            }
        }
    }

    /**
     * True while any hand holds fewer than 13 cards or the joker rank is not yet revealed, meaning
     * the deal is still running.
     */
    public boolean needsDeal()
    {
        for (int i = 0; i < players.size; i++)
        {
            if (players.get(i).hand.size < 13)
            {
                return true;
            }

        }

        if (!jokerRevealed)
            return true;


        return false;

    }

    /**
     * Shows the "Pick a card" hand and glow sprites only while showHint is set, every hand is
     * fully dealt, the human holds exactly 13 cards and the joker is revealed.
     */
    public void drawPickHint(SpriteBatch batch)
    {
        if (showHint)
        {

            for (int i = 0; i < players.size; i++)
            {
                // Returns early during the deal, while any hand still has fewer than 13 cards.
                if (players.get(i).hand.size < 13) return;
            }

            // Thirteen cards means the human has not picked yet this turn; after a pick the hand
            // holds 14 and the hint disappears.
            if (getHuman().hand.size == 13 && jokerRevealed)
            {
                game.gameplayScreen.handSprite.draw(batch);
                game.font5.setColor(Color.valueOf("#ffffff"));
                game.font5.draw(batch, "Pick a card", 320, 500);
                game.gameplayScreen.glowSprite.draw(batch);
                game.gameplayScreen.glowSprite2.draw(batch);

            }
        }

    }


    /*
    * Check if table has joker card
    * */
    public boolean hasJokerCard()
    {
        return liftedCard != null;
    }

    public boolean isPickDone()
    {

        return pickDone;
    }

    /*
    * Compute the number of discarded cards
    * */
    public int getDiscardCount()
    {

        // Counts the cards on this table's discard pile.
        return discardPile.hand.size;
    }

    /*
    * Get the human player
    *
    * */

    public PlayerSlot getHuman()
    {
        // Returns the first seat named "human_local", or null when there are no players or none
        // has that seat.
        if (players.size != 0)
        {
            for (PlayerSlot player : players)
            {

                if (player.getSeat().equals("human_local"))
                {
                    return player;
                }

            }
        }


        return null;
    }

    public Array<PlayerSlot> getPlayers()
    {
        return players;
    }

    public TableView getHud()
    {
        return hud;
    }

    public boolean canDeclare()
    {

        // Counts the human's melds that are neither a valid group (MeldChecker) nor a valid set
        // (SetChecker).
        PlayerSlot player = getHuman();

        MeldChecker checker = new MeldChecker();
        SetChecker setChecker = new SetChecker();
        int invalidMelds = 0;


        for (int i = 0; i < player.melds.size; i++)
        {

            if (!(checker.isValidGroup(player.melds.get(i).cards) || setChecker.isValidSet(player.melds.get(i).cards)))
            {
                invalidMelds++;
            }
        }


        // Declaring is allowed with at most one such meld: four melds with one invalid gives true,
        // and two invalid gives false; with no melds the result is true.
        if (invalidMelds == 1 || invalidMelds == 0)
        {
            return true;
        }

        return false;

    }


    // called on new start game

    public void startRound(int playerCount)
    {

        // The order matters: the overlay and players come first, and setupPlayers also fills the
        // deck and sets the card backs before any dealing.
        createOverlay();
        setupPlayers(playerCount);
        turnOver = false;
        pickDone = false;
        // Drag slots are rebuilt here because clearTable empties them, and beginDrag reads a slot
        // for each pointer.
        dragStates.clear();
        initDragStates(dragStates);

        // A new CardLayout and ActionButtons are made each round, so no layout or button state
        // carries over.
        this.layout = new CardLayout();
        melder = new ActionButtons(game);

    }


    protected float cardCenter(CardActor card)
    {
        // Horizontal centre of the face: a face at x 100 with width 117 gives 158.5.
        return card.getFaceX() + (card.getFaceWidth() / 2);
    }


    public void updatePlayers()
    {

        // Bots rearrange their own cards, while the human's meld sprites are rebuilt and the score
        // is recomputed from the current melds.
        for (PlayerSlot player : players)
        {
            if (player instanceof BotPlayer)
            {
                ((BotPlayer) player).arrangeCards();
            }
            else
            {
                player.updateMeldSprites(game);
                updateScore(player, player.melds);
            }
        }
    }


    // timer method to advance turns ==========================================================
    // ========================================================================================

    public void updateTimer()
    {
        // Frame-driven alternative to the turn task; it does nothing while stopped or while no
        // pending player is set.
        if (stopped || pendingPlayer == null) return;
        // animation done
        if (turnOver)
        {
            // A finished turn resets the counter and moves pendingPlayer on; nextPlayer returns
            // null when stopped, which ends the update.
            turnOver = false;
            elapsed = 0;
            pendingPlayer = nextPlayer(pendingPlayer);
            if (pendingPlayer == null)
                return;
        }
        else
        {

            // Grows by frame delta only while below 60, so it can end just over 60: 59.99 plus a
            // 0.02 frame gives 60.01.
            if (elapsed < 60) elapsed += Gdx.graphics.getDeltaTime();


        }

    }


    // Reloads array of cards from discard pile to main deck
    protected void resetDeck()
    {

        // Moves the discard pile into the deck from the top down, turning each card face down at
        // 83 by 114 and placing it on the deck spot; with discard [a,b,c] and c on top, the deck
        // gains c, b, a, so a becomes the deck's top card.
        for (int i = discardPile.hand.size - 1; i >= 0; i--)
        {
            discardPile.hand.get(i).showBack();
            discardPile.hand.get(i).applySize(83, 114);
            discardPile.hand.get(i).applyRotation(0);
            discardPile.hand.get(i).setScale(1.0f);

            discardPile.hand.get(i).applyPosition(506, 324);
            deck.cards.add(discardPile.hand.get(i));
        }
        // The discard is emptied in one step after the loop, so the indexes stay valid while the
        // loop copies.
        discardPile.hand.clear();

        // Needs liftedCard to be set; its rank is already JOKER by now, so this only turns the
        // existing jokers face up again. A new top card then starts the discard pile.
        revealJokerRank(liftedCard);
        dealTopCard();

    }

    private void sortHand(PlayerSlot player)
    {

        // Bubble sorts a copy of the hand by face x, inserts the sorted cards at the front, then
        // cuts the hand back to 13; this assumes a 13-card hand, as right after the deal.
        Array<CardActor> temp = new Array<>();
        for (int j = 0; j < player.hand.size; j++)
        {
            temp.add(player.hand.get(j));
        }


        //sort temp list of cards by x position
        for (int i = 0; i < temp.size - 1; i++)
        {
            for (int a = 0; a < temp.size - 1; a++)
            {
                // Each swap of neighbours is done with insert and remove pairs: [X,Y] becomes
                // [Y,X,Y], then [Y,Y], then [Y,X,Y], then [Y,X].
                if (temp.get(a).getFaceX() > temp.get(a + 1).getFaceX())
                {
                    CardActor aux = temp.get(a);
                    temp.insert(a, temp.get(a + 1));
                    temp.removeIndex(a + 1);

                    temp.insert(a + 1, aux);
                    temp.removeIndex(a + 2);

                }
            }
        }


        //re asign to hand
        for (int k = 0; k < temp.size; k++)
        {
            // Inserting at the front pushes the old entries to index 13 and beyond; with 13 cards
            // the hand briefly holds 26.
            player.hand.insert(k, temp.get(k));

        }

        //remove duplicates from hand
        for (int i = 13; i < player.hand.size; )
        {

            // Always removes index 13 until 13 cards remain, which drops the pushed-back old
            // entries.
            player.hand.removeIndex(13);
        }

    }


    // compares the card being dragged to the one being overlapped and returns true if it can swap

    private synchronized boolean canSwapLeft(CardActor card1, int index, CardActor card2,
                                             PlayerSlot player)
    {

        // Here left is the card two places before the dragged index and right is the card just
        // after it; card2 is the neighbour at index - 1 that would trade places.
        CardActor left = null;
        CardActor right = null;

        if (index - 2 >= 0)
        {
            left = player.hand.get(index - 2);
        }


        if (index != player.hand.size - 1)
        {
            right = player.hand.get(index + 1);
        }


        // get drag card bounds
        Rectangle draggedBounds = card1.getFaceBounds();

        // Y is set to 0 so that the raised dragged card is compared against the cards only along
        // x.
        draggedBounds.setY(0);

        if (left != null)
        {
            if (draggedBounds.overlaps(left.getFaceBounds()))
            {
                if (isClearOf(card1, right))
                {

                    // Both edges of the dragged card must sit left of card2's edges, and its left
                    // edge must reach the centre of the card two places back; with that card at
                    // 200 and width 117 the centre is 258.5, so a left edge at 250 passes.
                    if (cardLeft(card1) < cardLeft(card2) && cardRight(card1) < cardRight(card2))
                    {
                        return cardLeft(card1) <= cardCenter(left);

                    }
                }
            }
        }
        else
        {

            // With no card two places back, the dragged card is at index 0 or 1; only index 1 can
            // move left, once its left edge reaches card2's and the two overlap.
            if (index == 0)
            {
                return false; // do not allow move, already at index zero
            }
            else if (index == 1)
            {
                // the dragged card's left edge must not be past card2
                if (cardLeft(card1) <= cardLeft(card2))
                {
                    if (draggedBounds.overlaps(card2.getFaceBounds()))
                    {
                        return true;
                    }
                }

            }


        }


        return false;

    }

    private float cardLeft(CardActor card)
    {
        return card.getFaceX();
    }

    private synchronized boolean canSwapRight(CardActor card1, int index, CardActor card2,
                                              PlayerSlot player)
    {

        // For a rightward move, left is the card just before the dragged index and card2 is the
        // one after it.
        CardActor left = null;


        if (index - 1 >= 0)
        {
            left = player.hand.get(index - 1);
        }


        // get drag card bounds
        Rectangle draggedBounds = card1.getFaceBounds();

        // Only x overlap counts here too, because the raised card would otherwise miss its
        // neighbours.
        draggedBounds.setY(0);

        if (left != null)
        {
            // check if the card dragged overlaps left first
            if (draggedBounds.overlaps(left.getFaceBounds()))
            {
                return false; // still overlapping the left card, reject drop
            }

            // overlaps the card being dragged, accept drop
            if (draggedBounds.overlaps(card2.getFaceBounds()))
            {


                // Accepted once the right edge passes card2's fixed 95-wide end minus 7: with
                // card2 at 400, the right edge must reach 488.
                if (cardRight(card1) >= cardEnd(card2) - 7)
                {
                    return true; // next card is overlaping, accept drop
                }

            }

        }
        else
        {

            // With no card before it, the dragged card is at index 0; a one-card hand has nowhere
            // to go, and otherwise the right edge must reach the full fixed end, so 495 for card2
            // at 400.
            if (index == player.hand.size - 1)
            {
                return false; // do not allow move, already at last index
            }

            else if (index == 0)
            {
                // the dragged card's right edge must reach past card2
                if (draggedBounds.overlaps(card2.getFaceBounds()))
                {
                    if (cardRight(card1) >= cardEnd(card2))
                    {
                        return true;
                    }

                }
            }
        }


        return false;

    }


    // makes sure player does not drop card on the same position
    private boolean isClearOf(CardActor dragCard, CardActor card)
    {

        // No neighbour on that side counts as clear; otherwise the two faces must not overlap at
        // their real heights.
        if (card == null)
        {
            return true;
        }

        // drag card bounds
        Rectangle draggedBounds = dragCard.getFaceBounds();

        // check overlaps
        if (draggedBounds.overlaps(card.getFaceBounds()))
        {

            return false;
        }


        return true;

    }


    private void dealTopCard()
    {

        // Only the deck's top card is animated, and only when the deck is not empty; an empty deck
        // leaves the discard pile unchanged.
        final Array<CardActor> hand = new Array<>();

        if (deck.cards.size != 0)
        {
            hand.add(deck.cards.peek());
            Timeline builder = Timeline.createParallel();
            // The slide to the discard spot at 694,324 runs on this timeline, and the flip runs on
            // its own timeline at the same time.
            hand.peek().animateSlide(builder, 694, 324, 0.5f);
            flipFaceUp(hand);
            // The card is popped from the deck only after it arrives, so peek and drawCard refer
            // to the same card.
            builder.setCallback(new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    discardPile.addToHand(deck.drawCard());
                    // The first discard starts the joker reveal; later calls from resetDeck skip
                    // it because liftedCard is already set.
                    if (liftedCard == null) revealJoker();

                }
            });

            builder.start(game.actionScheduler);

        }

    }

    private void touchButtons(Vector3 touchPoint)
    {

        // Button presses act on the current selection and the human's hand, using this round's
        // layout.
        melder.handleTouch(selected, touchPoint, getHuman(), layout);


    }


    private void dealHands()
    {

        // Fans the human's cards out from the centre at 582, alternating left and right 94 px
        // apart, with each later pair 0.1 seconds slower.
        float x = 30;
        Timeline builder = Timeline.createParallel();
        int l = 0;
        int i   = 0;
        int start = 0;
        float duration = 0.3f;
        while (start < players.get(0).hand.size)
        {
            i++;

            // The counter runs 1 and 2; when it reaches 3 it goes back to 1 and moves one step
            // further out.
            if (i == 3)
            {
                l++;
                duration += 0.1f;

                i = 1;

            }

            if (i == 1)
            {
                // Tracing it: card 0 goes to 582, card 1 to 676, card 2 to 488 (582 - 94), card 3
                // to 770 and card 4 to 394.
                int diff = 94 * l;
                int max = (582 - diff);
                x = max;
            }
            else if (i == 2)
            {
                x = ((l + 1) * 94 + 582);
            }

            // players.get(0) and getHuman() are the same seat, because setupPlayers always puts
            // the human first.
            getHuman().hand.get(start).animateMoveTo(builder, players.get(0), x, 0, duration);
            start++;

        }

        // Seat 1 always exists; the loop adds seat 2 for three or four players and seat 3 for
        // four.
        layoutBot(builder,players.get(1));
        for (int h = 0; h < players.size; h++)
        {
            if (players.size == 3 || players.size == 4)
            {
                if (h == 2)
                {

                    layoutBot(builder,players.get(2));
                }

            }

            if (players.size == 4)
            {

                if (h == 3)
                {

                    layoutBot(builder,players.get(3));
                }
            }

        }


        // When the fan-out ends, the human's cards are sorted by their new x, set to full size,
        // grouped into melds, flipped face up, and then the first discard is dealt.
        builder.setCallback(new TweenCallback()
        {
            @Override
            public void onEvent(int type, BaseTween<?> source)
            {

                // Must run before the meld sorting, which relies on the hand order matching the
                // screen order.
                sortHand(getHuman());
                resizeCards(getHuman().hand);

                PlayerSlot human = getHuman();
                melder.sortCards(human, human.hand, layout, false);

                melder.resizeMeldStatusSprites(human);
                flipFaceUp(players.get(0).hand);
                dealTopCard();
            }
        });
        builder.start(game.actionScheduler);

    }

    protected void layoutBot(Timeline builder, PlayerSlot player)
    {

        // Only BotPlayer seats are laid out; enabled bots are first sorted into groups by the same
        // sorter the human uses.
        if (player instanceof BotPlayer)
        {
            BotPlayer playerBot = (BotPlayer) player;
            if (playerBot.enabled)
                melder.sortCards(player, playerBot.hand, layout, false);

            // Positions follow the seat string, such as "android-left" or "android-up".
            playerBot.layoutCards(player.getSeat());
        }


    }

    private void straightenCards()
    {


        // Straightens every card in all hands in parallel, then dealHands starts the fan-out.
        Timeline builder = Timeline.createParallel();

        //animate the card hand out
        for (PlayerSlot player : players)
        {
            for (CardActor card : player.hand)
            {

                card.animateStraighten(builder);

            }

        }


        builder.setCallback(new TweenCallback()
        {
            @Override
            public void onEvent(int type, BaseTween<?> source)
            {
                dealHands();
            }
        });

        // run actions
        builder.start(game.actionScheduler);
    }

    private void discardCard(final PlayerSlot player)
    {

        // Always discards the hand's last card; the turn task uses this when the human's time runs
        // out while holding 14 cards.
        final Array<CardActor> temp = player.hand;
        final CardActor card = temp.get(temp.size - 1);


        Timeline builder = Timeline.createParallel();

        // Slides the card to the discard spot and scales it to 1 at the same time.
        card.animateSlide(builder, 694, 324, 0.5f);
        card.animateScale(builder, 1, 1);

        builder.setCallback(new TweenCallback()
        {
            @Override
            public void onEvent(int type, BaseTween<?> source)
            {
                // The card is resized to discard size before it joins the pile, then the hand is
                // laid out again without it.
                card.applySize(83, 114);
                // Goes through game.gameState, which is this table when it is the game's current
                // state.
                game.gameState.discardPile.hand.add(card);
                card.revealFace();
                player.hand.removeValue(card, false);
                melder.layoutCards(player.hand, layout);


                // The card also leaves whichever meld held it, and the selection is cleared so no
                // stale entry points at it.
                player.removeCardFromMeld(card, player);
                selected.clear();


                // Marks the turn finished for the timer task and updateTimer before the next turn
                // begins.
                turnOver = true;

                player.removeEmptyMelds(player);
                player.refreshMeldLayouts(player);


                // turnOver is set before nextPlayer, which clears it again.
                if (!stopped)
                    startTurn(nextPlayer(player));
            }
        });

        // run actions
        builder.start(game.actionScheduler);


    }

    private void removeDragged(int i)
    {

        // Removes the first selected entry that holds this exact card object, matched by
        // reference.
        for (int c = 0; c < selected.size; c++)
        {
            // check if selected has the tracked card

            if (selected.get(c).card == dragStates.get(i).card)
            {
                selected.removeIndex(c);
                break;
            }

        }

    }

    private void resizeCards(Array<CardActor> hand)
    {
        // Full hand size 117 by 158, which differs from the 83 by 114 used for deck and discard
        // cards.
        for (CardActor card : hand)
        {
            // set to normal card size
            card.applySize(117, 158);

        }
    }

    protected PlayerSlot nextPlayer(PlayerSlot slot)
    {

        // When stopped, returns null without touching any flags; startTurn then does nothing.
        if (stopped) return null;
        turnOver = false;
        // The outgoing slot is deactivated before the next one is chosen.
        slot.active = false;

        PlayerSlot next;

        // Seats follow the players order and wrap from the last back to the first; a slot not
        // found in players gives index -1 and therefore picks seat 0.
        if (players.indexOf(slot, false) != players.size - 1)
        {

            next = players.get(players.indexOf(slot, false) + 1);


            // An enabled bot makes its move here, before it is marked active and before startTurn
            // runs.
            if (next instanceof BotPlayer)
            {
                BotPlayer bot = (BotPlayer) next;
                if (bot.enabled)

                    bot.makeMove(this);
            }
        }
        else
        {

            // The wrap always lands on seat 0, the human, so no bot move is started on this path.
            next = players.first();
        }

        next.active = true;

        return next;


    }


    private boolean isUnselected(CardActor card)
    {
        // Compared with sameCardAs; an empty selection returns true.
        for (int i = 0; i < selected.size; i++)
        {
            if (selected.get(i).card.sameCardAs(card))
            {
                return false;
            }
        }

        return true;
    }

    private void revealJoker()
    {
        // Draws the next deck card as liftedCard, flips it, then rotates it 20 degrees while
        // sliding to 400,440, then slides it to 480,394.
        final Array<CardActor> temp = new Array<>();

        if (deck.cards.size != 0)
        {
            liftedCard = deck.drawCard();
            temp.add(liftedCard);
            // A sequence timeline, so the second slide starts only after the parallel
            // rotate-and-slide block ends.
            Timeline builder = Timeline.createSequence();
            flipFaceUp(temp);
            builder.beginParallel();
            temp.peek().animateRotation(builder, 20);
            temp.peek().animateSlide(builder, 400, 440, 0.5f);
            builder.end();

            temp.peek().animateSlide(builder, 480, 394, 0.5f);

            builder.setCallback(new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    // Applies the joker rank across the table, syncs the lifted card and clears
                    // stopped before the human's first turn begins.
                    revealJokerRank(liftedCard);
                    liftedCard.syncJoker();
                    stopped = false;
                    // If the deck was empty, none of this runs and no turn starts.
                    onHumanTurn();


                }
            });
            builder.start(game.actionScheduler);

        }
    }

    private boolean isDragValid(CardActor dragCard, int i)
    {


        // check if it is being dropped on the table

        if (dragCard.getFaceBounds().overlaps(TableBounds.bounds))
        {
            // Dropping anywhere over the table area counts as a real drag.
            return true;
        }

        // A changed hand index means snapCard swapped the card while it was dragged, which also
        // counts; otherwise the release is handled as a tap.
        if (dragStates.get(i).index != getHuman().hand.indexOf(dragCard, false))
        {
            return true;
        }


        return false;
    }

    public void setCardSprites(Sprite sprite)
    {
        // Changes only the cards now in the deck, so setupPlayers calls it after fillDeck and
        // before the deal.
        for (CardActor card : deck.cards)
        {
            card.setBackSprite(sprite); // set new selected card sprite
        }

    }

    public void setPaused(boolean paused)
    {
        this.paused = paused;
    }

    public boolean isPaused()
    {
        if (paused) return true;
        return false;
    }

    public void revealJokerRank(CardActor card)
    {
        // The given card supplies the rank; every card of that rank in any hand, the deck and the
        // discard pile becomes JOKER and face up.
        CardRank joker = card.getRank();
        // This uses liftedCard, not the argument, so liftedCard must be non-null.
        liftedCard.faceUp = true;
        for (PlayerSlot player : players)
        {
            for (CardActor card1 : player.hand)
            {


                if (card1.getRank() == joker)
                {
                    card1.setRank(CardRank.JOKER);

                    card1.faceUp = true;

                }
            }
        }


        for (CardActor card1 : deck.cards)
        {


            if (card1.getRank() == joker)
            {
                card1.setRank(CardRank.JOKER);
                card1.faceUp = true;
            }
        }

        for (CardActor card1 : discardPile.hand)
        {


            if (card1.getRank() == joker)
            {

                card1.setRank(CardRank.JOKER);
                // Discard cards are already showing their faces, so they are refreshed to show the
                // new rank.
                card1.refresh();
                card1.faceUp = true;
            }
        }

        // Set last, so that the matching above used the lifted card's original rank.
        liftedCard.setRank(CardRank.JOKER);
        jokerRevealed = true;


    }

    public void fillDeck()
    {


        // Number of deck.reset() calls: one per player when the deck is empty.
        int min = 0;

        if (deck.cards.size == 0)
        {
            min = players.size;
        }
        else
        {
            // A deck of exactly 104 gets 2 more resets for four players, 1 for three and none for
            // two; any other size gets none.
            if (deck.cards.size == 104)
            {
                if (players.size == 4)
                {
                    min = 2;
                }
                else if (players.size == 3)
                {
                    min = 1;
                }
                else if (players.size == 2)
                {
                    return;
                }
            }
        }

        // For example, four players and an empty deck give four resets.
        for (int i = 0; i < min; i++)
        {
            deck.reset();
        }

    }

    /**
     * Everyone except player is collapsed and queued in losers in seat order, so drawHands lays
     * out only the first two. The human's points are multiplied by -10 and a bot's by -1, so 25
     * becomes -250 or -25.
     */
    public void hideOthers(PlayerSlot player)
    {

        // Records whether the human or a bot won.
        if (player.getSeat().equals("human_local"))
        {
            Analytics.play(Analytics.humanWon);
        }
        else
        {
            Analytics.play(Analytics.botWon);
        }


        for (int i = 0; i < players.size; i++)
        {
            // Compares seat strings, so every seat other than the winner's is collapsed and scored
            // as a loss.
            if (!players.get(i).getSeat().equals(player.getSeat()))
            {
                players.get(i).expanded = false;
                losers.add(players.get(i));

                if (players.get(i).getSeat().equals("human_local"))
                {
                    // The human's loss is scaled by 10: 25 points become -250.
                    players.get(i).points = players.get(i).points * -1 * 10;

                }
                else
                {
                    players.get(i).points = players.get(i).points * -1;
                }

            }


        }


    }


    public void updateScore(final PlayerSlot player, Array<Meld> melds)
    {

        // The score is computed by the player object itself from its current melds.
        player.computeScore(player);
    }


    public void recalcScores()
    {
        // Adds up the points of every collapsed seat, which are the negative scores set by
        // hideOthers.
        int sum = 0;
        for (int i = 0; i < players.size; i++)
        {
            if (!players.get(i).expanded)
                sum += players.get(i).points;
        }

        for (int i = 0; i < players.size; i++)
        {
            if (players.get(i).expanded)
            {
                // The first expanded seat gets the negated sum: losers at -250 and -25 give the
                // winner 275; with no expanded seat nothing changes.
                players.get(i).points = sum * - 1;
                return;
            }
        }


    }

    /**
     * Deals from the top of deck.cards downward, one card per seat in seat order, so each player
     * gets every n-th card. This starts the chain dealCards, straightenCards, dealHands, dealTopCard,
     * revealJoker, onHumanTurn.
     */
    public void dealCards()
    {

        // Cleared so needsDeal and drawPickHint treat the table as still dealing.
        jokerRevealed = false;


        // Dealing starts from the top, the last index of deck.cards, and walks downward.
        int i = deck.cards.size - 1;


        int newSize = deck.cards.size;

        // Stops after 13 cards per player: with 208 cards and four players, end is 156, so indexes
        // 207 down to 156 are dealt.
        int end = newSize - (players.size * 13);

        Timeline builder = Timeline.createSequence();

        // Each inner pass deals one card to each seat in order, then continue outer resets p to 0
        // for the next round; break runs once i reaches end - 1.
        outer:
        while (true)
        {

            int starts = end - 1;
            int p = 0;
            while (i != starts)
            {

                CardActor card = deck.cards.get(i);

                // Each card gets its own parallel block inside a sequence, so cards fly out one
                // after another.
                builder.beginParallel();
                card.animateDeal(builder, players.get(p));
                builder.end();
                i--;
                p++;

                if (p == players.size)
                {
                    continue outer;
                }


            }
            break;


        }


        // Once every card has arrived, straightening begins, which leads on to the fan-out and the
        // first discard.
        builder.setCallback(new TweenCallback()
        {
            @Override
            public void onEvent(int type, BaseTween<?> source)
            {
                straightenCards();
            }
        });
        builder.start(game.actionScheduler);


    }

    public void beginTouch(Vector3 v, int pointer)
    {

        // Drags can start only after the joker reveal has set liftedCard on the game's current
        // table.
        if (game.gameState.hasJokerCard())
        {

            beginDrag(v, pointer, getHuman());
        }


    }


    public boolean handleTouch(Vector3 v, int pointer)
    {

        // The checks run in order: a finished drag uses up the touch, the buttons always see it,
        // and then the discard and deck piles are tried.
        if (game.gameState.hasJokerCard())
        {
            GameTable table = game.gameState;
            // releaseDrag returns true whenever this pointer had a card, so that touch goes no
            // further.
            if (table.releaseDrag(pointer)) return true;

            // Must synchronize
            synchronized (selected)
            {

                table.touchButtons(v);
            }


            // Picks from either pile are allowed only during the human's active turn.
            PlayerSlot player = getHuman();

            if (player != null && player.active)
            {
                // The discard pile is checked before the deck, so where the two overlap, the
                // discard pile wins.
                if (touchDiscard(v)) return true;
                if (touchDeck(v)) return true;
            }


        }

        return false;

    }

    public int getPlayerCount()
    {
        return players.size;
    }

    public void clearTable()
    {
        // Empties each seat's hand and melds and resets bot planners before the players list
        // itself is cleared.
        for (PlayerSlot player : players)
        {
            player.hand.clear();
            player.melds.clear();
            player.active = false;
            player.expanded = false;


            if (player instanceof BotPlayer)
            {
                ((BotPlayer) player).resetPlanner();
            }
        }

        // Piles, the drag slots, the deck, the players and the losers are all emptied, so
        // startRound and initDragStates must run before the next round.
        selected.clear();
        meldPile.hand.clear();
        discardPile.hand.clear();

        draggedItem = null;
        liftedCard = null;
        stepSize = 1.0f;
        turnOver = false;
        // Drag slots are removed, so a touch arriving before startRound would find no slot for its
        // pointer.
        dragStates.clear();
        deck.cards.clear();
        players.clear();
        losers.clear();
        GameplayScreen.starSprite.setPosition(530, 260);


    }


    public void restartGame()
    {


        // Clears the screen's declare state and resets its declare timer before the table is
        // rebuilt.
        GameplayScreen.declaring = false;
        GameplayScreen.declareTimer = 8;
        setPaused(false);
        GameplayScreen.starSprite.setPosition(-100, 0);
        // Read before clearTable, which empties players and would make the count 0.
        int playerCount = getPlayerCount();

        showHint = false;
        // Clears the old round and builds a new one with the same number of seats.
        clearTable();
        startRound(playerCount);

        GameplayScreen.starSprite.setPosition(-100, 0);


        // Without pointsMode, a wallet of at least 500 is needed to continue; with it, any positive
        // balance is enough. Otherwise the NoCoinsDialog is shown.
        if (!pointsMode)
        {
            if (game.getWallet() >= 500)
            {
                game.setScreen(game.gameplayScreen);
            }
            else
            {
                // Clears again, so the lobby is shown with an empty table.
                clearTable();
                game.setScreen(game.lobbyScreen);
                new NoCoinsDialog(game).show(game.lobbyScreen.stage);
            }
        }
        else if (game.getWallet() > 0)
        {

            game.setScreen(game.gameplayScreen);
        }
        else
        {
            clearTable();
            game.setScreen(game.lobbyScreen);
            new NoCoinsDialog(game).show(game.lobbyScreen.stage);

        }

        // The banner state is checked again so that the buttons are laid out around it.
        game.gameplayScreen.lastBannerShown = game.isBannerShown(GameplayScreen.class);
        game.gameplayScreen.layoutButtons(game.gameplayScreen.lastBannerShown, true);
    }


    private void setupPlayers(int playerLength)
    {


        // The human is always seat 0; two players add an "up" bot, three add left and up, and four
        // add left, up and right.
        if (playerLength == 2)
        {
            players.add(new PlayerSlot("human_local"));
            players.add(new BotPlayer("android-up"));

        }
        else if (playerLength >= 3)
        {
            players.add(new PlayerSlot("human_local"));
            players.add(new BotPlayer("android-left"));
        }

        if (playerLength == 4 || playerLength == 3)
        {
            players.add(new BotPlayer("android-up"));
        }

        if (playerLength == 4)
        {
            players.add(new BotPlayer("android-right"));
        }


        //set player one sprites
        players.get(0).setAvatar(playerOneSprite, playerOnePhoto);

        // The human's name comes from the lobby screen.
        players.get(0).setPlayerName(game.lobbyScreen.playerName);

        PlayerNames naming = new PlayerNames();

        if (playerLength == 2)
        {

            // MathUtils.random with ints includes both ends, so two-player bots use name indexes 0
            // to 7.
            int i = MathUtils.random(0, 7);
            playerTwoSprite = game.skin.getSprite("bot" + "/" + naming.names.get(i));
            playerTwoPhoto = playerTwoSprite;

            players.get(1).setAvatar(playerTwoSprite, playerTwoPhoto);
            players.get(1).setPlayerName(naming.names.get(i));
        }

        if (playerLength == 3 || playerLength == 4)
        {

            // Each seat in a three or four player game draws from its own range (8–14, 15–21,
            // 22–29), so no two bots share a name.
            int i = MathUtils.random(8, 14);
            playerTwoSprite = game.skin.getSprite("bot" + "/" + naming.names.get(i));
            playerTwoPhoto = playerTwoSprite;

            players.get(1).setAvatar(playerTwoSprite, playerTwoPhoto);
            players.get(1).setPlayerName(naming.names.get(i));


            // The third seat's name and sprite come from the range 15 to 21.
            int b = MathUtils.random(15, 21);
            playerThreeSprite = game.skin.getSprite("bot" + "/" + naming.names.get(b));
            playerThreePhoto = playerThreeSprite;


            players.get(2).setAvatar(playerThreeSprite, playerThreePhoto);
            players.get(2).setPlayerName(naming.names.get(b));
        }

        if (playerLength == 4)
        {

            // The fourth seat is drawn from 22 to 29.
            int b = MathUtils.random(22, 29);
            playerFourSprite = game.skin.getSprite("bot" + "/" + naming.names.get(b));
            playerFourPhoto = playerFourSprite;

            players.get(3).setAvatar(playerFourSprite, playerFourPhoto);
            players.get(3).setPlayerName(naming.names.get(b));
        }


        // The deck is filled after the seats exist, because fillDeck scales it by the number of
        // players.
        fillDeck();

        // Card backs are set after filling, so every card in the deck gets the new back.
        setCardSprites(game.skin.getSprite("FD-blue")); // set styled sprite


    }

    private void createOverlay()
    {

        // A new TableView for each round replaces the previous one.
        hud = new TableView(game);
    }


    public void render(SpriteBatch batch)
    {


        // Later calls draw on top: first the HUD and buttons, then the lifted card, deck, discard
        // and bot cards, then the glow, frames, seats, the dragged card and last the human's
        // melds.
        hud.draw(batch);
        melder.render(batch);

        // The lifted card appears only after the joker reveal has drawn it.
        if (liftedCard != null)
        {

            liftedCard.drawCard(batch);


        }


        deck.drawCards(batch);

        discardPile.drawHand(batch);

        // Only bot hands are drawn card by card here; the human's cards appear through drawMelds
        // at the end.
        for (int i = 0; i < players.size; i++)
        {
            if (players.get(i) instanceof BotPlayer)
            {
                for (CardActor card : players.get(i).hand)
                {
                    card.drawCard(batch);
                }
            }


        }


        // The ring counts down a 60 000 ms span from turnStart plus turnOffset around the active
        // seat's frame centre.
        if (jokerRevealed)
        {
            game.gameState.glowEffect.draw(game.batch
                    , game.shapeRenderer, game.camera,
                    centerX, centerY, radius, turnOffset + turnStart, 60 * 1000, true, false);
        }

        for (int i = 0; i < players.size; i++)
        {
            players.get(i).photoFrame.draw(batch);
        }


        for (int i = 0; i < players.size; i++)
        {
            players.get(i).drawSeat(batch);
        }

        // The dragged card is drawn only while a drag is under way.
        if (draggedItem != null)
        {
            if (draggedItem.card != null) draggedItem.card.drawCard(batch);
        }


        // The human's hand is drawn through its melds, last in the order.
        for (PlayerSlot slot : players)
        {
            if (slot.getSeat().equals("human_local"))
            {
                slot.drawMelds(batch);
            }

        }


    }

    public boolean touchDeck(Vector3 vector3)
    {
        // Only the deck's top card is touchable.
        final Array<CardActor> temp = deck.cards;

        if (temp.size != 0)
        {

            // 13 cards in hand and no pick under way limit the human to one pick per turn.
            if (temp.peek().containsPoint(vector3) && getHuman().hand.size == 13 && !waiting)
            {
                // Passes the top card and the source name that the pick callback uses to pop the
                // right pile.
                drawCard(deck.cards.peek(), "deck");
                return true;

            }
        }

        return false;

    }


    public boolean touchDiscard(Vector3 vector3)
    {

        // Works like touchDeck, but on the discard pile's top card.
        final Array<CardActor> temp = discardPile.hand;

        if (temp.size != 0)
        {
            if (temp.peek().containsPoint(vector3) && getHuman().hand.size == 13 && !waiting)
            {
                // The "discard" tag makes the pick callback pop this pile.
                drawCard(discardPile.hand.peek(), "discard");
                return true;

            }
        }
        return false;

    }

    protected void startTurn(final PlayerSlot slot)
    {
        // A null slot, for example from nextPlayer while stopped, starts no turn.
        if (slot == null) return;


        // Cancels the old countdown so two tasks never tick at once.
        if (turnTask != null) turnTask.cancel();

        slot.active = true;
        // Stops every running tween, including pulses and card slides from the previous turn.
        game.actionScheduler.killAll();

        GameplayScreen.starSprite.setScale(1.0f);
        GameplayScreen.starSprite.setRotation(0);


        // grab important details for drawing glow effects
        centerX = slot.photoFrame.getX() + slot.photoFrame.getWidth() / 2;
        // Moves the centre 1 px down and uses the width for both axes, which makes the ring a
        // circle sized to the frame's width.
        centerY = slot.photoFrame.getY() + -1 + slot.photoFrame.getWidth() / 2;
        radius = slot.photoFrame.getWidth() * 0.49f;

        // Only the human's turn clears waiting, logs the turn start and vibrates.
        if ("human_local".equals(slot.getSeat()))
        {
            waiting = false;
            Analytics.turnStarted();
            if (game.isVibrateEnabled()) Gdx.input.vibrate(1000);


        }


        // Wall-clock start time for the glow ring.
        turnStart = System.currentTimeMillis();

        // A one-element array, so the anonymous task can change the counter; it starts at
        // stepSize.
        final float[] timer = {stepSize};


        System.out.println(timer[0]);
        // Runs once per second; with stepSize 1, the counter goes from 1 to 61 over 60 ticks, and
        // the 61st tick ends the turn.
        final Timer.Task turn = new Timer.Task()
        {

            @Override
            public void run()
            {


                // The turn also ends early once turnOver or stopped is set.
                if (timer[0] <= 60 && !turnOver && !stopped)
                {


                    // The counter grows before the hint checks, so the first tick already sees 2.
                    timer[0] += stepSize;


                    // Recomputed on every tick so the ring follows the frame if it moves.
                    centerX = slot.photoFrame.getX() + slot.photoFrame.getWidth() / 2;
                    centerY = slot.photoFrame.getY() + -1 + slot.photoFrame.getWidth() / 2;

                    if (slot.getSeat().equals("human_local"))
                    {
                        // this is the human show hint
                        if (glowing == true)
                        {

                            // One pulse for each tick on which glowing is still set.
                            pulse();
                        }

                        // Thirteen cards means no pick yet: the hint shows while the counter is at
                        // most 4 and again while it is above 30 and below 35, and is hidden at any
                        // other time.
                        if (slot.hand.size == 13)
                        {


                            if (timer[0] <= 4)
                            {


                                showHint = true;
                                game.gameplayScreen.animateHand();


                            }
                            else if (timer[0] > 30 && timer[0] < 35)
                            {
                                showHint = true;

                            }
                            else
                            {
                                showHint = false;
                            }

                        }

                        else if (slot.hand.size == 14)
                        {
                            // Fourteen cards means a card was picked and one must be discarded, so
                            // the discard button pulses and the hint is hidden.
                            melder.startDiscardPulse();
                            showHint = false;


                        }
                    }
                    else
                    {

                        showHint = false;
                    }


                }
                else
                {

                    // Reached on timeout, or once turnOver or stopped is set.
                    if (slot.getSeat().equals("human_local"))
                    {


                        // turnTask now refers to this task, because startTurn assigned it right
                        // after cancelling the previous one.
                        turnTask.cancel();
                        System.out.println("CANCELLED==========================");

                        if (slot.hand.size == 14)
                        {
                            // add card automatically to discard and end turn


                            if (!stopped && !waiting)
                            {
                                // A human still holding 14 cards discards the last one
                                // automatically, and that discard's callback starts the next turn;
                                // during a pick animation nothing happens.
                                discardCard(slot);
                            }
                        }

                        else
                        {

                            // A human holding 13 cards just passes the turn on.
                            if (!stopped)
                            {
                                System.out.println("INSIDE WAIT" + timer[0]);

                                System.out.println("TURN UPDATED AFTER HUMAN");
                                startTurn(nextPlayer(slot));
                            }


                        }


                    }

                    else
                    {

                        // For a bot, the turn simply passes on once the task ends.
                        turnTask.cancel();

                        System.out.println("CANCELLED====================================");

                        if (!stopped)
                        {

                            System.out.println("TURN UPDATED AFTER " + slot.getPlayerName());
                            startTurn(nextPlayer(slot));

                        }

                    }


                }

            }


        };


        // No initial delay, then every 1.0 seconds.
        turnTask = Timer.schedule(turn, 0, 1.0f);


    }

    public void dragCard(Vector3 v, int pointer)
    {


        // A pointer that started on no card moves nothing.
        if (dragStates.get(pointer).card == null)
        {


        }
        else
        {
            // The wrapper is created once per drag and cleared by the release callback.
            if (draggedItem == null)
            {
                draggedItem = new CardScore(dragStates.get(pointer).card);
            }

            // The card follows the finger only inside x 40–1220 and y 100–500, so it stops at the
            // edges.
            if (v.x > 40 && v.x <= 1220 && v.y > 100 && v.y <= 500)
            {


                // Keeps the grab offset from beginDrag: grabbed 20 px right of the card's left
                // edge, a finger at x 500 places the card at 480.
                dragStates.get(pointer).card.setFacePosition(
                        v.x - dragStates.get(pointer).width,
                        v.y - dragStates.get(pointer).height
                );

                // After each move, the neighbours are checked for a swap.
                snapCard(pointer);
            }


        }

    }

    /**
     * Works on players.get(0), which setupPlayers always makes the human. draggedItem must be set,
     * which dragCard does before calling this.
     */
    public synchronized void snapCard(int i)
    {

        // players.get(0) is the human seat.
        PlayerSlot player = players.get(0);

        int dragIndex = -1;
        CardActor dragCard = null;
        synchronized (player.hand)
        {
            // Found by reference; a card no longer in the hand gives -1 and nothing moves.
            dragIndex = player.hand.indexOf(draggedItem.card, true);
            if (dragIndex != -1)
            {
                dragCard = draggedItem.card;
                int j;
                Rectangle draggedBounds = dragCard.getFaceBounds();
                // Scans for the first other card that overlaps; only a direct neighbour can swap,
                // and at most one swap happens per move event.
                for (j = 0; j < player.hand.size; j++)
                {

                    CardActor next = player.hand.get(j);
                    // skip the dragged card itself

                    if (next.sameCardAs(dragCard))
                    {


                    }
                    else
                    {


                        // check if dragged card bounds overlaps its next element

                        Rectangle card = next.getFaceBounds();
                        // The dragged rectangle takes on each card's y, so only horizontal overlap
                        // counts.
                        draggedBounds.setY(card.y);
                        if (card.overlaps(draggedBounds))
                        {


                            CardActor left = next;
                            int indexLeft = j;


                            // A neighbour at a higher index means a move to the right; the
                            // variable left holds that neighbour in both directions.
                            if (indexLeft > dragIndex)
                            {

                                // handle right swap
                                if (indexLeft - dragIndex == 1)
                                {
                                    // The neighbour jumps into the dragged card's old slot, using
                                    // the top-row x for a 13-card hand and the bottom-row x
                                    // otherwise.
                                    if (canSwapRight(dragCard, dragIndex, left, player))
                                    {

                                        if (player.hand.size == 13)
                                        {
                                            left.applyPosition(CardLayout.getTopSlotX(dragIndex), 0);
                                        }
                                        else
                                        {
                                            left.applyPosition(CardLayout.getBottomSlotX(dragIndex), 0);
                                        }

                                        // The hand order is swapped and the meld order is updated
                                        // to match, so later layouts and scoring see the new
                                        // position.
                                        player.hand.swap(dragIndex, indexLeft);
                                        player.moveCardAfter(dragCard, left, player);
                                        break;
                                    }

                                }

                            }
                            else if (indexLeft < dragIndex)
                            {
                                if (dragIndex - indexLeft == 1)
                                {

                                    // Same as above for a move to the left, with the meld update
                                    // placing the card before its neighbour.
                                    if (canSwapLeft(dragCard, dragIndex, left, player))
                                    {

                                        if (player.hand.size == 13)
                                        {
                                            left.applyPosition(CardLayout.getTopSlotX(dragIndex), 0);
                                        }
                                        else
                                        {
                                            left.applyPosition(CardLayout.getBottomSlotX(dragIndex), 0);
                                        }

                                        player.hand.swap(dragIndex, indexLeft);
                                        player.moveCardBefore(dragCard, left, player);
                                        break;
                                    }
                                }

                            }


                        }
                    }


                }
            }
        }


    }

    public void raiseCard(CardActor card)
    {

        // Raises the card 30 px, which marks it as selected; releaseDrag uses the same 30 for a
        // card that stays selected.
        card.applyPosition(card.getFaceX(), card.getFaceY() + 30);

    }

    public boolean releaseDrag(int i)
    {
        float finalX = 0;
        float finalY = 0;

        // With no card for this pointer it returns false, so handleTouch goes on to the buttons
        // and piles.
        if (dragStates.get(i).card != null)
        {

            Timeline builder = Timeline.createParallel();


            // A real drop settles the card into its layout slot; a tap puts it back where it
            // started.
            if (isDragValid(dragStates.get(i).card, i))
            {


                if (!dragStates.get(i).card.isHighlighted())
                {
                    // A card that was unselected at touch becomes highlighted, and its x is taken
                    // from the slot for its current index.
                    if (dragStates.get(i).selected)
                    {
                        // add to selected group
                        dragStates.get(i).card.setHighlight();
                        int index = getHuman().hand.indexOf(dragStates.get(i).card, false);


                        if (getHuman().hand.size == 13)
                        {
                            finalX = CardLayout.getTopSlotX(index);
                        }
                        else
                        {
                            finalX = CardLayout.getBottomSlotX(index);
                        }


                        // If the card moved to a new index it is dropped from the selection at y
                        // 0; otherwise it stays raised at y 30.
                        if (dragStates.get(i).index != getHuman().hand.indexOf(dragStates.get(i).card, false))
                        {
                            removeDragged(i);

                        }
                        else
                        {
                            finalY = 30;
                        }


                    }
                }

                else
                {
                    // Touching an already highlighted card and dropping it clears the highlight
                    // and sends it to its slot at y 0.
                    if (!dragStates.get(i).selected)
                    {
                        dragStates.get(i).card.clearHighlight();

                        int index = getHuman().hand.indexOf(dragStates.get(i).card, false);

                        if (getHuman().hand.size == 13)
                        {
                            finalX = CardLayout.getTopSlotX(index);
                        }
                        else
                        {
                            finalX = CardLayout.getBottomSlotX(index);
                        }

                        // The selection entry is removed unless the layout returned -1 for that
                        // slot.
                        if (finalX != -1) removeDragged(i);
                    }
                }
            }
            else
            {
                // A tap on a highlighted card deselects it, returning it to its start x at the y
                // stored in its selection entry, or 0 if none.
                if (dragStates.get(i).card.isHighlighted() && !dragStates.get(i).selected)
                {
                    dragStates.get(i).card.clearHighlight();
                    finalY = removeSelected(dragStates.get(i).card);
                    finalX = dragStates.get(i).posX;

                }
                else if (!dragStates.get(i).card.isHighlighted() && dragStates.get(i).selected)
                {
                    // A tap on an unhighlighted card keeps it highlighted at its raised start
                    // position.
                    dragStates.get(i).card.setHighlight();
                    finalX = dragStates.get(i).posX;
                    finalY = dragStates.get(i).posY;
                }

            }


            final CardActor dragCard = dragStates.get(i).card;
            // Zero duration, so the card jumps into place on the next tween update.
            dragCard.animateSlide(builder, finalX, finalY, 0); // animate card back into place


            // Melds and score are rebuilt only after the card settles. The pointer slot and
            // draggedItem clear last so snapCard stops tracking it.
            builder.setCallback(new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    // Melds and score are rebuilt from the new hand order.
                    PlayerSlot player = getHuman();

                    player.revalidateMelds(player);
                    updateScore(player, player.melds);

                    // Clears the pointer slot, then draggedItem, after which snapCard has nothing
                    // to track.
                    clearDrag(i);

                    draggedItem = null;


                }
            });

            // run actions
            builder.start(game.actionScheduler);


            return true;

        }
        else
        {
            return false;
        }


    }

    private void clearDrag(int i)
    {
        // Only the card and start position are cleared; the other fields are overwritten by the
        // next beginDrag.
        dragStates.get(i).card = null;
        dragStates.get(i).posX = 0;
        dragStates.get(i).posY = 0;
    }

    private float removeSelected(CardActor card)
    {
        // Matches by rank and suit, so with two identical cards from doubled decks the first
        // matching entry is removed.
        for (int i = 0; i < selected.size; i++)
        {

            if (selected.get(i).card.getRank() == card.getRank() && selected.get(i).card.getSuit() == card.getSuit())
            {
                float value = selected.get(i).faceY;

                selected.removeValue(selected.get(i), false);

                return value;
            }
        }

        // No match returns 0, which puts the card at the bottom.
        return 0;
    }

    private boolean beginDrag(Vector3 v, int pointer, PlayerSlot player)
    {

        // Scans from the last index down, so where cards overlap, the later card in the hand wins
        // the touch.
        for (int i = player.hand.size - 1; i >= 0; i--)
        {
            CardActor card = player.hand.get(i);

            if (card.containsPoint(v))
            {
                dragStates.get(pointer).card = card;
                dragStates.get(pointer).posX = card.getFaceX();
                dragStates.get(pointer).posY = card.getFaceY();
                // The grab offset is stored in width and height and used by dragCard to keep the
                // card under the finger.
                dragStates.get(pointer).width = v.x - card.getFaceX();
                dragStates.get(pointer).height = v.y - card.getFaceY();

                dragStates.get(pointer).label = player.getSeat();
                // The starting index lets isDragValid and releaseDrag tell whether snapCard moved
                // the card.
                dragStates.get(pointer).index = player.hand.indexOf(card, false);


                // An unhighlighted card is added to the selection unless already there, and
                // raised; its raised y becomes the stored start y.
                if (!card.isHighlighted())
                {
                    if (isUnselected(card))
                    {
                        selected.add(new CardScore(card));
                    }


                    dragStates.get(pointer).selected = true;
                    raiseCard(card);
                    dragStates.get(pointer).posY = card.getFaceY();
                }
                else
                {
                    // A highlighted card is marked so that a plain tap on release deselects it.
                    dragStates.get(pointer).selected = false;
                }


                return true;
            }
        }


        return false;
    }


    private void drawCard(CardActor card, final String alt)
    {

        // A pick hides the pick hint at once.
        showHint = false;
        // A face-down joker on the deck's top is turned face up, so it takes the direct path
        // below.
        if (card.sameCardAs(deck.cards.peek()) && card.getRank() == CardRank.JOKER && (card.faceUp == false))
        {
            card.faceUp = true;
        }


        // Face-up cards and the deck's top card are picked directly; any other face-down card
        // first shows JokerInfoDialog.
        if (card.faceUp || card.sameCardAs(deck.cards.peek()))
        {

        }
        else
        {

            new JokerInfoDialog(game, new JokerInfoDialog.JokerChoiceListener()
            {
                @Override
                public void onChoice(boolean take)
                {
                    // Declining in the dialog leaves the card where it is.
                    if (take)
                    {
                        // Blocks further picks and the timeout discard until the card is in the
                        // hand.
                        waiting = true;
                        // Slides to 18 px right of slot 12 and 22 px up, the same target the
                        // direct path uses.
                        final float x = 18 + CardLayout.getTopSlotX(12);
                        final float y = 22;

                        Analytics.cardPicked();
                        Timeline builder = Timeline.createParallel();
                        card.animateSlide(builder, x, y, 0.5f);
                        builder.setCallback(new TweenCallback()
                        {
                            @Override
                            public void onEvent(int type, BaseTween<?> source)
                            {


                                PlayerSlot player = getHuman();
                                card.revealFace();

                                // Pops from the pile named by alt; the card passed in was that
                                // pile's top, so the popped card is the same one.
                                if (alt.equals("deck"))
                                {
                                    card.revealFaceWithOverlay();
                                    player.hand.add(deck.cards.pop());
                                }
                                else if (alt.equals("discard"))
                                {
                                    player.hand.add(discardPile.hand.pop());
                                }


                                // place the picked card at the end of the hand
                                CardActor aux = player.hand.peek();
                                // The picked card takes slot 12's x and the first card's size
                                // before the hand is laid out again.
                                float x = CardLayout.getTopSlotX(12);
                                aux.applyPosition(x, 0);
                                player.hand.peek().applySize(
                                        getHuman().hand.get(0).getFaceWidth(),
                                        getHuman().hand.get(0).getFaceHeight()
                                );
                                layoutHand();


                                // A card taken through the dialog always joins the last meld.
                                player.appendToLastMeld(player.hand.peek(), player);
                                player.refreshMeldLayouts(player);

                                // Sets off one pulse on the next tick and allows picks again.
                                glowing = true;
                                waiting = false;
                                // If the pick emptied the deck, the discard pile is turned back
                                // into the deck.
                                if (deck.cards.size == 0)
                                {
                                    resetDeck();
                                }


                                updateScore(player, player.melds);
                                pickDone = true;

                            }
                        });

                        // run actions
                        builder.start(game.actionScheduler);


                    }
                }
            }).show(game.gameplayScreen.stage);
        }
        // Face-down cards that are not the deck's top are handled only by the dialog above;
        // everything else is picked at once.
        if (!card.faceUp && !card.sameCardAs(deck.cards.peek()))
        {


        }

        else
        {


            // Same animation and bookkeeping as the dialog path, but the card is placed by meld
            // count.
            waiting = true;
            final float x = 18 + CardLayout.getTopSlotX(12);
            final float y = 22;
            Analytics.cardPicked();
            Timeline builder = Timeline.createParallel();
            card.animateSlide(builder, x, y, 0.5f);
            builder.setCallback(new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {

                    // Runs after the slide; the card is revealed before it is popped into the
                    // hand.
                    PlayerSlot player = getHuman();
                    card.revealFace();

                    // add to hand from appropriate pile
                    if (alt.equals("deck"))
                    {
                        // Deck picks also get an overlay on the revealed face.
                        card.revealFaceWithOverlay();

                        player.hand.add(deck.cards.pop());
                    }
                    else if (alt.equals("discard"))
                    {
                        player.hand.add(discardPile.hand.pop());
                    }

                    // place the picked card at the end of the hand
                    CardActor aux = player.hand.peek();
                    float x = CardLayout.getTopSlotX(12);

                    aux.applyPosition(x, 0);
                    player.hand.peek().applySize(
                            getHuman().hand.get(0).getFaceWidth(),
                            getHuman().hand.get(0).getFaceHeight()
                    );
                    // The hand is laid out again before any meld is changed, so the new card has
                    // its final position.
                    layoutHand();
                    // if there are seven melds, automatically add
                    // card to next meld
                    if (player.melds.size == 7)
                    {
                        player.appendToLastMeld(player.hand.peek(), player);
                        player.refreshMeldLayouts(player);

                    }
                    else
                    {
                        // group card
                        selected.clear();
                        // The selection briefly holds only the picked card, so melder.group acts
                        // on it alone; any earlier selection is lost.
                        selected.add(new CardScore(player.hand.peek()));
                        melder.group(player, selected, layout); // group based on selected
                        selected.clear(); // clear selected
                    }


                    // Picks are allowed again once the card has been placed.
                    waiting = false;

                    glowing = true;


                    // A deck emptied by this pick is refilled from the discard pile right away.
                    if (deck.cards.size == 0)
                    {
                        resetDeck();
                    }


                    updateScore(player, player.melds);
                    // Set after scoring.
                    pickDone = true;

                }
            });

            // run actions
            builder.start(game.actionScheduler);


        }

    }


    private void layoutHand()
    {


        // Index 0 and index 13 start at their bottom-row slot x, and every other card goes 87 px
        // right of the previous one.
        for (int i = 0; i < getHuman().hand.size; i++)
        {

            if (i == 0 || i == 13)
            {
                getHuman().hand.get(i).applyPosition(CardLayout.getBottomSlotX(i), 0);

            }
            else
            {
                //get previous position
                float prev = getHuman().hand.get(i - 1).getFaceX();
                // With slot 0 at X, cards 1 and 2 go to X + 87 and X + 174; in a 14-card hand,
                // card 13 starts again from its own slot.
                getHuman().hand.get(i).applyPosition(prev + 87, 0);
            }


        }


    }


}
