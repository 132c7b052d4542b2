/*
 * End-to-end tests of a Rummy round, sharing one started game and its GameTable across all tests.
 * Each test first resets the table through startTable (or stopTable), which cancels the running
 * turn timer and scheduled actions, resets the wallet, deals a fresh round and waits until the
 * human may move. Helpers then act as the player: taps at fixed world points (the deck at 540, 380
 * and the discard pile at 730, 380), taps on skin sprites and on dialog children by index, and key
 * events sent to the current input processor. Every read of table state goes through onGame on the
 * render thread, and waitFor polls until the game has reached the expected step.
 */
package com.renreto.rummy.bot;

import static com.renreto.rummy.GameRunner.onGame;
import static com.renreto.rummy.GameRunner.platform;
import static com.renreto.rummy.GameRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.GameRunner;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.gameplay.BetScreen;
import com.renreto.rummy.gameplay.GameplayScreen;
import com.renreto.rummy.gameplay.LobbyScreen;
import com.renreto.rummy.gameplay.ResultScreen;
import com.renreto.rummy.popup.ErrorDialog;
import com.renreto.rummy.popup.GroupLimitDialog;
import com.renreto.rummy.popup.JokerInfoDialog;
import com.renreto.rummy.popup.LeaveGameDialog;
import com.renreto.rummy.popup.ModeSelectDialog;
import com.renreto.rummy.popup.NoCoinsDialog;
import com.renreto.rummy.popup.RestartDialog;
import com.renreto.rummy.popup.RulesDialog;
import com.renreto.rummy.popup.SettingsDialog;
import com.renreto.rummy.popup.SpecialOfferPopup;

import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

/** A round of Rummy against the bots and what follows it, played through the real game's input. */
public class RoundTest {
    static RummyGame game;
    /**
     * The same GameTable object serves every test; startTable clears it rather than replacing it.
     */
    static GameTable table;

    @BeforeClass
    public static void startGame() throws Exception {
        game = GameRunner.start();
        table = game.gameState;
    }

    /**
     * A short name for onGame, used where a test reads a value back.
     */
    static <T> T on(Callable<T> call) throws Exception { return onGame(call); }

    /** A tap at world x, y through the screen's input (stage first, then the screen). */
    static void tap(float x, float y) throws Exception {
        onGame(() -> {
            InputProcessor in = Gdx.input.getInputProcessor();
            // Pointer 0 and button 0, which is Input.Buttons.LEFT; y is flipped because screen y
            // grows downward.
            in.touchDown((int) x, (int) (720 - y), 0, 0);
            in.touchUp((int) x, (int) (720 - y), 0, 0);
        });
    }

    static void tap(Sprite s) throws Exception {
        // The rectangle is read off the render thread and used unclipped, so this only suits
        // sprites lying wholly inside the window.
        Rectangle r = s.getBoundingRectangle();
        tap(r.x + r.width / 2, r.y + r.height / 2);
    }

    static void tap(Actor a) throws Exception {
        Vector2 v = on(() -> a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2)));
        tap(v.x, v.y);
    }

    /** Taps a hand card on the part of it no neighbour covers, and waits for it to settle. */
    static void tapCard(CardActor c) throws Exception {
        // The wait on dragStates.get(0).card returning to null lets the touch handling finish
        // before the caller reads the card's position or the selection.
        tap(c.getFaceX() + 20, c.getFaceY() + 60);
        waitFor(() -> table.dragStates.get(0).card == null, 5);
    }

    /** Taps a card until it is raised: a dragged or grouped card needs a second tap. */
    static void select(CardActor c) throws Exception {
        tapCard(c);
        // A face y of 30 marks a raised card; a card left highlighted after a drag or grouping
        // lies at 0 after the first tap, so only a second tap raises it.
        if (c.getFaceY() != 30) tapCard(c);
        assertEquals(30, c.getFaceY(), 0);
    }

    static <T> T find(Stage stage, Class<T> type) throws Exception {
        return on(() -> {
            // Returns the first match in stage order, which is the lowest one drawn, or null.
            for (Actor a : stage.getActors()) if (type.isInstance(a)) return type.cast(a);
            return null;
        });
    }

    static <T> T waitDialog(Stage stage, Class<T> type) throws Exception {
        // A failed read counts as not yet found, and the wait gives up after 10 s; the 300 ms
        // pause lets the dialog finish appearing before its children are tapped by index.
        waitFor(() -> { try { return find(stage, type) != null; } catch (Exception e) { return false; } }, 10);
        Thread.sleep(300);
        return find(stage, type);
    }

    /**
     * The indexes used by the tests (2 for okay or yes, 3 for not now) rely on the order in which
     * each dialog adds its children.
     */
    static Actor child(Actor dialog, int i) { return ((Group) dialog).getChildren().get(i); }

    /**
     * Read without switching threads; only the field is read here.
     */
    static Stage gameStage() { return game.gameplayScreen.stage; }

    /** Read on the render thread: libGDX arrays share their iterators, so no other thread may loop over them. */
    static <T> T now(Callable<T> call) {
        // Turns checked exceptions unchecked so the read can sit inside waitFor conditions.
        try { return onGame(call); } catch (Exception e) { throw new RuntimeException(e); }
    }

    static PlayerSlot human() { return now(() -> table.getHuman()); }

    static boolean humanTurn() {
        return now(() -> {
            PlayerSlot h = table.getHuman();
            // All five must hold: a human who has drawn already holds 14, and 13 cards without a
            // lifted card or a revealed joker means the deal is still under way.
            return GameTable.jokerRevealed && h != null && h.active && h.hand.size == 13 && table.liftedCard != null;
        });
    }

    static void startTable(int players, boolean points) throws Exception { startTable(players, points, null); }

    /** Ends whatever runs, as leaving the table does, then starts a table as the mode dialog does; a seed fixes the deal (Deck shuffles with MathUtils.random). */
    static void startTable(int players, boolean points, Long seed) throws Exception {
        // Stopping first keeps timers and bot callbacks of the previous round out of the new one.
        stopTable();
        onGame(() -> {
            // Every table starts from 1000 chips, so leave costs can be checked against fixed sums
            // such as 950 after paying 50.
            game.setWallet(1000);
            table.clearTable();
            table.pointsMode = points;
            // The seed is set right before startRound so the deal is the first draw from the
            // seeded generator.
            if (seed != null) MathUtils.random.setSeed(seed);
            table.startRound(players);
            game.setScreen(game.gameplayScreen);
        });
        // Up to 30 s for the deal and the joker reveal to finish.
        waitFor(RoundTest::humanTurn, 30);
    }

    static void stopTable() throws Exception {
        onGame(() -> {
            GameTable.stopped = true;
            // Tests raise stepSize to 30 to run the turn clock out quickly; the next table must
            // start at normal speed.
            GameTable.stepSize = 1;
            if (table.turnTask != null) table.turnTask.cancel();
            game.actionScheduler.killAll();
        });
        // a bot's move under way (0.1 s, 0.5 s draw, 0.2 s, 0.5 s discard) must end before the next
        // table: its last callback marks the turn over, which would end the next human turn at once
        Thread.sleep(2000);
    }

    /** Gives the human a hand of four runs (hearts 4, the others 3, the last three with a joker in the middle where they can) from the deck and its own cards, then sorts it. */
    static void rigValidHand() throws Exception {
        onGame(() -> {
            PlayerSlot h = table.getHuman();
            // The lifted card's rank is the wild rank: any card of that rank reports
            // CardRank.JOKER, as the deal test checks.
            int jokerRank = table.liftedCard.getRankValue();
            for (CardActor c : h.hand) {
                // Each held card goes back face down, at deck size and position, to index 0, the
                // bottom of the deck, since the top is the last element that peek returns.
                c.showBack(); c.applySize(83, 114); c.applyPosition(506, 324); table.deck.cards.insert(0, c);
            }
            h.hand.clear();
            h.melds.clear();
            Array<CardActor> chosen = new Array<>();
            Suit[] suits = {Suit.HEARTS, Suit.DIAMONDS, Suit.SPADES, Suit.CLUBS};
            for (int s = 0; s < 4; s++) {
                // Hearts take 4 and the other three suits 3 each, 4 + 3 + 3 + 3 = 13 cards.
                int len = s == 0 ? 4 : 3;
                for (int k = 0; k <= 13; k++) {
                    // The pass with k = 0 tries, for every suit but hearts, a run starting one
                    // below the wild rank so the joker sits in its middle; hearts and any suit
                    // where that fails fall through to starts 1 to 13. With wild rank 7, spades
                    // first try 6, 7, 8.
                    int start = k == 0 ? (s > 0 ? jokerRank - 1 : 0) : k; // all but clubs take a joker in their middle
                    // A run must fit within ranks 1 to 13: a 3-card run starting at 12 would end
                    // at 14 and is skipped, as is start 0 when the wild rank is 1.
                    if (start < 1 || start + len - 1 > 13) continue;
                    Array<CardActor> run = new Array<>();
                    for (int r = start; r < start + len; r++) {
                        for (CardActor c : table.deck.cards)
                            if (c.getSuit() == suits[s] && c.getRankValue() == r && (r == jokerRank ? s > 0 && c.getRank() == CardRank.JOKER : c.getRank() != CardRank.JOKER)) { run.add(c); break; }
                    }
                    // Only a complete run is taken, and the first start that fills ends the search
                    // for that suit.
                    if (run.size == len) { chosen.addAll(run); break; }
                }
            }
            // The message prints the wild rank, the picks and the deck so a deal lacking a fitting
            // run can be read from the failure.
            assertEquals("joker " + jokerRank + " chosen " + chosen + " deck " + table.deck.cards, 13, chosen.size);
            for (CardActor c : chosen) {
                // Removal by identity, so each chosen card leaves the deck before it joins the
                // hand and no card is held twice.
                table.deck.cards.removeValue(c, true);
                // Each card is shown face up at hand size 117 by 158 with no rotation.
                c.revealFaceWithOverlay(); c.applySize(117, 158); c.applyRotation(0); h.hand.add(c);
            }
            System.out.println("rigged hand " + chosen);
            // Sorting rebuilds the melds cleared above from the new hand, and the status sprites
            // are resized after that to match the rebuilt melds.
            table.melder.sortCards(h, h.hand, table.layout, false);
            table.melder.resizeMeldStatusSprites(h);
        });
    }

    /** The human draws the deck top and waits for the turn task to show the discard button. */
    static CardActor drawFromDeck() throws Exception {
        // The deck's top is its last element, the card the tap should draw.
        CardActor top = on(() -> table.deck.cards.peek());
        tap(540, 380);
        // Fourteen cards show the draw landed, and discardPulsing shows the turn task reached its
        // discard prompt.
        waitFor(() -> human().hand.size == 14 && table.melder.discardPulsing, 10);
        return top;
    }

    /**
     * The skin's sprite for that name; tests tap its bounding box and read its alpha to see
     * whether the button is showing.
     */
    static Sprite button(String name) { return game.skin.getSprite(name); }

    @Test
    public void tableFromLobbyDealsThirteenEachWithJokerRevealedAndHumanFirst() throws Exception {
        stopTable();
        // This test reaches the table through the lobby's mode dialog rather than startTable, so
        // the real start path runs.
        onGame(() -> { game.setWallet(1000); table.clearTable(); table.pointsMode = false; game.setScreen(game.lobbyScreen); });
        LobbyScreen lobby = game.lobbyScreen;
        onGame(() -> new ModeSelectDialog(game, lobby.stage).open(lobby.stage));
        ModeSelectDialog modes = waitDialog(lobby.stage, ModeSelectDialog.class);
        tap(child(modes, 2)); // the middle box: three players
        waitFor(RoundTest::humanTurn, 30);
        assertSame(game.gameplayScreen, game.getScreen());
        on(() -> {
            assertEquals(3, table.getPlayerCount());
            for (PlayerSlot p : table.getPlayers()) assertEquals(13, p.hand.size);
            assertEquals(1, table.getDiscardCount());
            assertEquals(CardRank.JOKER, table.liftedCard.getRank());
            int jokerRank = table.liftedCard.getRankValue();
            // The +1 is the lifted card; with three players the 39 held cards, the deck and the
            // discard pile must add up to 156.
            int cards = table.deck.cards.size + table.discardPile.hand.size + 1;
            for (PlayerSlot p : table.getPlayers())
                for (CardActor c : p.hand) {
                    cards++;
                    // Any held card of the wild rank must report JOKER.
                    if (c.getRankValue() == jokerRank) assertEquals(CardRank.JOKER, c.getRank());
                }
            assertEquals(156, cards);
            Array<CardActor> hand = table.getHuman().hand;
            for (int i = 0; i < hand.size; i++) {
                // The hand is laid out at full scale, same-suit neighbours never fall in rank, and
                // every card lies strictly right of the one before.
                assertEquals(1f, hand.get(i).getFaceSprite().getScaleX(), 0);
                if (i > 0 && hand.get(i).getSuit() == hand.get(i - 1).getSuit())
                    assertTrue(hand.get(i - 1).getRankValue() <= hand.get(i).getRankValue());
                if (i > 0) assertTrue(hand.get(i - 1).getFaceX() < hand.get(i).getFaceX());
            }
            assertTrue(table.getHuman().active);
            return null;
        });
    }

    @Test
    public void drawingTakesThePileTopOncePerTurn() throws Exception {
        startTable(2, false);
        CardActor top = on(() -> table.deck.cards.peek());
        int full = on(() -> table.deck.cards.size);
        tap(540, 380);
        tap(540, 380); // taps on either pile during the half-second slide pick nothing more
        tap(730, 380);
        waitFor(() -> human().hand.size >= 14 && table.melder.discardPulsing, 10);
        assertEquals(14, human().hand.size);
        // The deck lost exactly one card and the discard pile kept its one card, so the extra taps
        // took nothing.
        assertEquals(full - 1, (int) on(() -> table.deck.cards.size));
        assertEquals(1, (int) on(() -> table.getDiscardCount()));
        assertSame(top, human().hand.peek());
        // The drawn card joins the last meld of the human's hand.
        assertTrue(human().melds.peek().cards.contains(top, true));
        int deck = on(() -> table.deck.cards.size);
        tap(540, 380);
        tap(730, 380);
        // The 800 ms pause gives any wrongly accepted second draw time to show before the counts
        // are checked.
        Thread.sleep(800);
        assertEquals(14, human().hand.size);
        assertEquals(deck, (int) on(() -> table.deck.cards.size));
    }

    @Test
    public void faceDownDiscardTopAsksFirstThenJoinsTheLastGroup() throws Exception {
        startTable(2, false);
        // a joker a bot discards lies face down as its own rank (BotPlayer.finishDiscard)
        CardActor top = on(() -> { CardActor c = table.discardPile.hand.peek(); c.setRank(CardRank.JOKER); c.setFromCard(false, c); return c; });
        // A tap on the discard pile asks first; the hand stays at 13 until the dialog is
        // confirmed.
        tap(730, 380);
        JokerInfoDialog ask = waitDialog(gameStage(), JokerInfoDialog.class);
        assertEquals(13, human().hand.size);
        tap(child(ask, 2)); // okay
        waitFor(() -> human().hand.size == 14, 10);
        assertSame(top, human().hand.peek());
        assertTrue(human().melds.peek().cards.contains(top, true));
        // The only discard was taken, so the pile is empty.
        assertEquals(0, table.getDiscardCount());
    }

    @Test
    public void selectDragSortAndGroupTheHand() throws Exception {
        startTable(2, false);
        Array<CardActor> hand = human().hand;
        CardActor first = hand.get(0), second = hand.get(1);
        // drag the first card over the second: they swap places
        onGame(() -> {
            InputProcessor in = Gdx.input.getInputProcessor();
            // World (38, 60) lies on the first card; the drag ends at world (120, 150), over the
            // second.
            in.touchDown(38, 720 - 60, 0, 0);
            in.touchDragged(120, 720 - 150, 0);
            in.touchUp(120, 720 - 150, 0, 0);
        });
        waitFor(() -> table.dragStates.get(0).card == null, 5);
        assertSame(second, hand.get(0));
        assertSame(first, hand.get(1));
        // a tap selects (raised), a second tap deselects
        CardActor c = hand.get(5);
        tapCard(c);
        assertEquals(30, c.getFaceY(), 0);
        // table.selected tracks the raised cards.
        assertEquals(1, table.selected.size);
        tapCard(c);
        assertEquals(0, c.getFaceY(), 0);
        assertEquals(0, table.selected.size);
        // two cards of one group become a group of their own
        CardActor a = hand.get(2), b = hand.get(9);
        tapCard(a);
        tapCard(b);
        tap(button("group"));
        // The selection empties once the group button has moved the two cards into a new meld at
        // the end.
        waitFor(() -> table.selected.size == 0, 5);
        Meld last = human().melds.peek();
        assertEquals(2, last.cards.size);
        assertTrue(last.cards.contains(a, true) && last.cards.contains(b, true));
        // sort puts the hand back suit-wise, one group per suit, with a toast
        tap(button("sort"));
        // platform.calls records each platform call as text, so toasts are checked by their
        // message.
        waitFor(() -> platform.calls.contains("toast Cards sorted Suit wise"), 5);
        on(() -> { for (Meld m : table.getHuman().melds) for (CardActor x : m.cards) assertEquals(m.cards.first().getSuit(), x.getSuit()); return null; });
        // up to seven groups; an eighth opens the dialog
        // (a dragged or grouped card stays highlighted though lowered, so its next tap only clears that)
        while (human().melds.size < 7) {
            Array<CardActor> pick = on(() -> {
                Array<CardActor> p = new Array<>();
                for (Meld m : table.getHuman().melds)
                    if (m.cards.size > 2 && p.size == 0) for (CardActor x : m.cards) if (p.size < 2) p.add(x);
                return p;
            });
            select(pick.get(0));
            select(pick.get(1));
            int before = human().melds.size;
            tap(button("group"));
            waitFor(() -> human().melds.size == before + 1, 5);
        }
        // The first cards of two melds with at least two cards each; grouping them would make an
        // eighth meld.
        Array<CardActor> two = on(() -> {
            Array<CardActor> p = new Array<>();
            for (Meld m : table.getHuman().melds)
                if (m.cards.size >= 2 && p.size < 2) p.add(m.cards.first());
            return p;
        });
        select(two.get(0));
        select(two.get(1));
        tap(button("group"));
        assertNotNull(waitDialog(gameStage(), GroupLimitDialog.class));
        // The dialog opens instead and the meld count stays at seven.
        assertEquals(7, human().melds.size);
    }

    @Test
    public void discardNeedsOneSelectedCardAfterDrawingAndPassesTheTurn() throws Exception {
        startTable(2, false);
        // A selected card before drawing gets the draw-first toast; the second tap deselects it so
        // the draw starts clean.
        tapCard(human().hand.get(0));
        tap(button("discard"));
        waitFor(() -> platform.calls.contains("toast Please draw a card first from any pile"), 5);
        tapCard(human().hand.get(0));
        drawFromDeck();
        // With nothing selected after the draw, the discard gets the single-card toast instead.
        tap(button("discard"));
        waitFor(() -> platform.calls.contains("toast Please select a single card to discard"), 5);
        CardActor card = human().hand.get(3);
        tapCard(card);
        tap(button("discard"));
        waitFor(() -> human().hand.size == 13, 10);
        // The card may already have been taken from the pile by the bot at seat 1.
        assertTrue(table.discardPile.hand.contains(card, true) || table.getPlayers().get(1).hand.contains(card, true));
        assertFalse(human().hand.contains(card, true));
        assertTrue(table.getPlayers().get(1).active);
    }

    @Test
    public void declaringValidGroupsWinsThePotAndInvalidOnesShowAnError() throws Exception {
        startTable(2, false);
        rigValidHand();
        // Every rigged meld must pass as a run or a set before the test splits one.
        on(() -> { for (Meld m : table.getHuman().melds) assertTrue(m.runChecker.valid || m.setChecker.valid); return null; });
        // group two cards out of a run and declare at once: the groups are no longer valid
        Meld run = human().melds.get(0);
        tapCard(run.cards.get(0));
        tapCard(run.cards.get(1));
        // The declare sprite's alpha rises above 0 once the button shows.
        waitFor(() -> button("declare").getColor().a > 0, 5);
        // Group and declare are tapped in one render-thread call so the declare sees the split
        // groups before any frame passes; 720 - r.y - r.height / 2 is the sprite centre in screen
        // y.
        onGame(() -> {
            Sprite g = button("group"), d = button("declare");
            InputProcessor in = Gdx.input.getInputProcessor();
            for (Sprite s : new Sprite[]{g, d}) {
                Rectangle r = s.getBoundingRectangle();
                in.touchDown((int) (r.x + r.width / 2), (int) (720 - r.y - r.height / 2), 0, 0);
                in.touchUp((int) (r.x + r.width / 2), (int) (720 - r.y - r.height / 2), 0, 0);
            }
        });
        ErrorDialog error = waitDialog(gameStage(), ErrorDialog.class);
        // An invalid declare shows the error without stopping the table.
        assertFalse(GameTable.stopped);
        tap(error);
        waitFor(() -> { try { return find(gameStage(), ErrorDialog.class) == null; } catch (Exception e) { return false; } }, 5);
        // valid groups: the human wins 500 per player and the round goes to BetScreen
        rigValidHand();
        long wallet = game.getWallet();
        waitFor(() -> button("declare").getColor().a > 0, 5);
        tap(button("declare"));
        waitFor(() -> game.getScreen() instanceof BetScreen, 10);
        // Two players at 500 each give 1000; expanded marks the winner.
        assertEquals(wallet + 1000, game.getWallet());
        assertTrue(human().expanded);
    }

    @Test
    public void pointsModeDeclareGoesToResultScreenWithTheLosersPoints() throws Exception {
        startTable(3, true);
        rigValidHand();
        long wallet = game.getWallet();
        waitFor(() -> button("declare").getColor().a > 0, 5);
        tap(button("declare"));
        waitFor(() -> game.getScreen() instanceof ResultScreen, 10);
        // Losers carry zero or negative points; losers with -40 and -25 sum to -65, so the human
        // gets 65 and the wallet rises by 65.
        int losers = on(() -> { int n = 0; for (PlayerSlot p : table.getPlayers()) if (!p.expanded) n += p.points; return n; });
        assertTrue(losers <= 0);
        assertEquals(-losers, human().points);
        assertEquals(wallet - losers, game.getWallet());
    }

    @Test
    public void botsDrawAndDiscardKeepingEveryCardOnce() throws Exception {
        startTable(3, false);
        // The total before any turn; each round must keep it and hold no card twice.
        int all = countCards();
        for (int turn = 0; turn < 3; turn++) {
            drawFromDeck();
            // The card just drawn is discarded, so the hand goes back to 13.
            tapCard(human().hand.peek());
            tap(button("discard"));
            // Waits through every bot's turn back to the human.
            waitFor(RoundTest::humanTurn, 20);
            assertEquals(all, countCards());
            on(() -> { for (PlayerSlot p : table.getPlayers()) assertEquals(13, p.hand.size); return null; });
        }
    }

    static int countCards() throws Exception {
        return on(() -> {
            Array<CardActor> seen = new Array<>();
            seen.addAll(table.deck.cards);
            seen.addAll(table.discardPile.hand);
            for (PlayerSlot p : table.getPlayers()) seen.addAll(p.hand);
            // A pairwise identity check over all places a card can be; the message names the card
            // found twice.
            for (int i = 0; i < seen.size; i++)
                for (int j = i + 1; j < seen.size; j++)
                    assertFalse("twice: " + seen.get(i), seen.get(i) == seen.get(j));
            return seen.size;
        });
    }

    @Test
    public void turnTimerShowsTheHintThenDiscardsOrPassesOnTimeout() throws Exception {
        startTable(2, false);
        // The hint shows once the turn timer has ticked.
        waitFor(() -> GameTable.showHint, 5);
        onGame(() -> GameTable.stepSize = 30); // the 60 s ring runs out after two ticks
        // A timeout before drawing passes the turn with no discard, so the hand stays at 13.
        waitFor(() -> table.getPlayers().get(1).active, 10);
        assertEquals(13, human().hand.size);
        onGame(() -> GameTable.stepSize = 1);
        waitFor(RoundTest::humanTurn, 20);
        drawFromDeck();
        CardActor last = human().hand.peek();
        // A timeout after drawing discards; the drawn card is the one expected to leave the hand.
        onGame(() -> GameTable.stepSize = 30);
        waitFor(() -> human().hand.size == 13, 10);
        assertFalse(human().hand.contains(last, true));
        // The bot at seat 1 may already have taken the discarded card.
        assertTrue(table.discardPile.hand.contains(last, true) || table.getPlayers().get(1).hand.contains(last, true));
    }

    @Test
    public void inGameButtonsOpenTheirDialogsAndLeavingCosts() throws Exception {
        startTable(2, false);
        // The back button opens the leave dialog; child 3 closes it without leaving.
        tap(button("back-2"));
        LeaveGameDialog leave = waitDialog(gameStage(), LeaveGameDialog.class);
        tap(child(leave, 3)); // not now
        waitFor(() -> { try { return find(gameStage(), LeaveGameDialog.class) == null; } catch (Exception e) { return false; } }, 5);
        tap(button("help-game-play"));
        waitDialog(gameStage(), RulesDialog.class);
        // These two dialogs are closed by hiding them on the render thread rather than through a
        // tap.
        onGame(() -> closeDialog(RulesDialog.class));
        tap(button("setting"));
        waitDialog(gameStage(), SettingsDialog.class);
        onGame(() -> closeDialog(SettingsDialog.class));
        long wallet = game.getWallet();
        tap(button("spl-offer-game-play"));
        SpecialOfferPopup offer = waitDialog(gameStage(), SpecialOfferPopup.class);
        tap(child(offer, 2)); // buy
        waitFor(() -> platform.calls.contains("purchase chips_1l_discounted"), 5);
        // The buy tap only sends the purchase request; no chips arrive, so the wallet is
        // unchanged.
        assertEquals(wallet, game.getWallet());
        onGame(() -> offer.hide());
        // back key: leave, paying 200 in bet mode
        onGame(() -> Gdx.input.getInputProcessor().keyUp(Keys.BACK));
        leave = waitDialog(gameStage(), LeaveGameDialog.class);
        tap(child(leave, 2)); // yes
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        // Leaving a bet table before any pick costs 200.
        assertEquals(wallet - 200, game.getWallet());
        // the refund button leaves for free after a rewarded video
        startTable(2, false);
        long before = game.getWallet();
        onGame(() -> Gdx.input.getInputProcessor().keyUp(Keys.ESCAPE)); // the desktop's back key
        leave = waitDialog(gameStage(), LeaveGameDialog.class);
        // Child 4 is the refund button; leaving after the rewarded video keeps the wallet whole.
        tap(child(leave, 4));
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        assertTrue(platform.calls.contains("video true"));
        assertEquals(before, game.getWallet());
        // after a pick from the discard pile the dialog says 400, and leaving costs that
        startTable(2, false);
        tap(730, 380);
        waitFor(() -> human().hand.size == 14, 10);
        before = game.getWallet();
        onGame(() -> Gdx.input.getInputProcessor().keyUp(Keys.BACK));
        LeaveGameDialog costly = waitDialog(gameStage(), LeaveGameDialog.class);
        // Child 1 is the dialog's message label, which names the cost.
        assertTrue(on(() -> ((Label) child(costly, 1)).getText().toString()).endsWith("400 chips"));
        tap(child(costly, 2)); // yes
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        assertEquals(before - 400, game.getWallet());
        // in points mode a pick then leaving costs 50; a new table left before any pick costs nothing
        startTable(2, true);
        tap(730, 380);
        waitFor(() -> human().hand.size == 14, 10);
        onGame(() -> Gdx.input.getInputProcessor().keyUp(Keys.BACK));
        LeaveGameDialog afterPick = waitDialog(gameStage(), LeaveGameDialog.class);
        assertTrue(on(() -> ((Label) child(afterPick, 1)).getText().toString()).endsWith("50 chips"));
        tap(child(afterPick, 2));
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        // startTable set the wallet to 1000, so paying 50 leaves 950.
        assertEquals(950, game.getWallet());
        startTable(2, true);
        onGame(() -> Gdx.input.getInputProcessor().keyUp(Keys.BACK));
        LeaveGameDialog free = waitDialog(gameStage(), LeaveGameDialog.class);
        // Before any pick in points mode the message names no cost and the wallet stays at 1000.
        assertEquals("You want to leave? ", on(() -> ((Label) child(free, 1)).getText().toString()));
        tap(child(free, 2));
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        assertEquals(1000, game.getWallet());
    }

    /**
     * Must run on the render thread, since it loops over the stage's actors; fails when no dialog
     * of that type is showing.
     */
    static void closeDialog(Class<?> type) {
        for (Actor a : gameStage().getActors())
            if (type.isInstance(a)) { ((com.renreto.rummy.popup.PopupDialog) a).hide(); return; }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void aBotWinsThenRestartContinuesOrGoesToTheLobby() throws Exception {
        // a bot's planner builds its groups from the cards it draws, at most one a turn, so every deal
        // takes at least 13 rounds; with the deal of seed 47 a bot declares in the 13th
        startTable(4, false, 47L);
        long wallet = game.getWallet();
        // The human never draws, so every human turn times out and only the bots can win.
        onGame(() -> GameTable.stepSize = 30); // the human lets every turn run out
        waitFor(() -> game.getScreen() instanceof BetScreen, 300);
        // Losing to the bot costs the human 500.
        assertEquals(wallet - 500, game.getWallet());
        BetScreen bet = game.betScreen;
        assertFalse(bet.isReady);
        BotPlayer winner = on(() -> { for (PlayerSlot p : table.getPlayers()) if (p.expanded) return (BotPlayer) p; return null; });
        // The winning bot's four planned groups together hold all 13 of its cards.
        assertEquals(13, winner.planner.pureSequence.size + winner.planner.impureSequence.size + winner.planner.sets.size + winner.planner.lastMeld.size);
        on(() -> { // it declared with cards it holds, none it discarded
            for (Array<CardActor> group : new Array[]{winner.planner.pureSequence, winner.planner.impureSequence, winner.planner.sets, winner.planner.lastMeld})
                for (CardActor c : group) assertTrue(c + " held", winner.hand.contains(c, true));
            return null;
        });
        // The pause lets BetScreen settle before restartTimer is shortened to 1 to bring the
        // restart dialog up at once.
        Thread.sleep(1500);
        onGame(() -> BetScreen.restartTimer = 1);
        RestartDialog restart = waitDialog(bet.stage, RestartDialog.class);
        // Child 2 continues at the same table, keeping its four seats.
        tap(child(restart, 2)); // continue
        waitFor(RoundTest::humanTurn, 30);
        assertEquals(4, table.getPlayerCount());
        // not now goes to the lobby
        restart = restartDialog(game.getWallet());
        // Child 3 (not now) goes to the lobby and empties the table.
        tap(child(restart, 3));
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        assertEquals(0, table.getPlayerCount());
        // so does the back key on it, leaving the table cleared too
        startTable(2, false);
        restartDialog(1000);
        onGame(() -> Gdx.input.getInputProcessor().keyUp(Keys.BACK));
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        assertEquals(0, table.getPlayerCount());
        // continue with too few chips: the lobby, with the no-coins dialog on it
        startTable(2, false);
        // A wallet of 100 is too small, so continue goes to the lobby and opens the no-coins
        // dialog.
        restart = restartDialog(100);
        tap(child(restart, 2));
        waitFor(() -> game.getScreen() instanceof LobbyScreen, 5);
        NoCoinsDialog noCoins = waitDialog(game.lobbyScreen.stage, NoCoinsDialog.class);
        assertNotNull(noCoins);
        // the next table chosen there has just the seats chosen
        onGame(() -> { noCoins.hide(); game.setWallet(1000); new ModeSelectDialog(game, game.lobbyScreen.stage).open(game.lobbyScreen.stage); });
        // Child 1 of the mode dialog picks two players, where child 2 picked three in the deal
        // test.
        tap(child(waitDialog(game.lobbyScreen.stage, ModeSelectDialog.class), 1)); // two players
        waitFor(RoundTest::humanTurn, 30);
        assertEquals(2, table.getPlayerCount());
    }

    /** Leaves the table for BetScreen with the given wallet and waits for its restart dialog. */
    static RestartDialog restartDialog(long wallet) throws Exception {
        // Stops the running table, then opens BetScreen with the given wallet and a restart timer
        // of 1 so its dialog comes up at once.
        stopTable();
        onGame(() -> { game.setWallet(wallet); game.setScreen(game.betScreen); BetScreen.restartTimer = 1; });
        return waitDialog(game.betScreen.stage, RestartDialog.class);
    }
}
