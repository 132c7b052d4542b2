/*
 * Tests the round's rules against the real game classes: run and set validity, hand scoring,
 * moving cards within a group, round payouts, the bot's draw and discard choices, and reshuffling.
 * The game is started once for the class, and every test shares it and its one GameTable. Cards
 * are built from short text specs by cards(), which moves itself onto the thread named "game"
 * because a CardActor needs the game's skin. Most checks run inside onGame lambdas and return
 * plain arrays or strings, so the assertions run on the test thread. Tests replace the shared deck
 * and discard pile rather than restoring them.
 */
package com.renreto.rummy.bot;

import static com.renreto.rummy.GameRunner.onGame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.GameRunner;
import com.renreto.rummy.RummyGame;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules a round rests on, through their own classes (cards need the running game's skin). */
public class RulesTest {
    /**
     * Set once in startGame and read by every test and helper, so state left on game.gameState
     * carries from one test to the next.
     */
    static RummyGame game;

    @BeforeClass
    public static void startGame() throws Exception {
        game = GameRunner.start();
    }

    /** "5H" is the five of hearts, "10S", "AD", "KC"; a leading '*' turns the card into a joker. */
    static Array<CardActor> cards(String specs) throws Exception {
        // This relies on onGame running its lambda on the thread named "game": the inner call then
        // matches the name and falls through to the block below, and otherwise it would recurse
        // again.
        if (!Thread.currentThread().getName().equals("game")) return onGame(() -> cards(specs));
        {
            Array<CardActor> out = new Array<>();
            // "".split(" ") gives one empty token, whose substring(0, -1) would throw, so an empty
            // spec must return here; bot() passes "" for groups and piles that should be empty.
            if (specs.isEmpty()) return out;
            // Tokens must be separated by single spaces, because a double space makes an empty
            // token that throws below.
            for (String s : specs.split(" ")) {
                boolean joker = s.startsWith("*");
                // The star is stripped first, so rank and suit are still read from the rest: "*9S"
                // parses as the nine of spades before it becomes a joker.
                if (joker) s = s.substring(1);
                // Everything but the last character is the rank, so "10S" gives "10" and "AD"
                // gives "A".
                String r = s.substring(0, s.length() - 1);
                // "A" gives 1, "10" gives 10 and "K" gives 13, while an unknown letter such as "X"
                // throws NumberFormatException.
                int value = r.equals("A") ? 1 : r.equals("J") ? 11 : r.equals("Q") ? 12 : r.equals("K") ? 13 : Integer.parseInt(r);
                // The suit letter's position in "HDCS" picks the name at the same position, so 'C'
                // gives index 2 and CLUBS; a letter not in "HDCS" gives -1, which throws.
                Suit suit = Suit.valueOf(new String[]{"HEARTS", "DIAMONDS", "CLUBS", "SPADES"}["HDCS".indexOf(s.charAt(s.length() - 1))]);
                // The rank is the CardRank constant at position value in declaration order, so
                // "5H" takes values()[5].
                CardActor c = new CardActor(suit, CardRank.values()[value], new TextureRegion(game.skin.getRegion("FD-blue")));
                // Only the rank is replaced, so the joker keeps the suit from its spec.
                if (joker) c.setRank(CardRank.JOKER);
                out.add(c);
            }
            return out;
        }
    }

    /**
     * An empty spec throws, because libGDX Array.first() throws on an empty array.
     */
    static CardActor card(String spec) throws Exception { return cards(spec).first(); }

    static boolean run(String specs) throws Exception { return new MeldChecker().isValidGroup(cards(specs)); }

    static boolean set(String specs) throws Exception { return new SetChecker().isValidSet(cards(specs)); }

    /**
     * The expected results: order is free (7H 5H 6H 8H), the ace counts low and high (AS 2S 3S, QC
     * KC AC) but never wraps (KC AC 2C), one joker of any suit fills a gap, and two jokers fail.
     */
    @Test
    public void runsAreThreeOrMoreConsecutiveCardsOfOneSuitWithAtMostOneJoker() throws Exception {
        assertTrue(run("5H 6H 7H"));
        assertTrue(run("7H 5H 6H 8H"));
        assertTrue(run("AS 2S 3S"));
        assertTrue(run("QC KC AC"));
        assertTrue(run("JD AD QD KD"));
        assertTrue(run("5H *9S 7H"));
        assertTrue(run("5H 6H *2C"));
        assertTrue(run("QC *3H AC"));
        assertFalse(run("5H 6H"));
        assertFalse(run("5H 6H 7S"));
        assertFalse(run("5H 7H 8H"));
        assertFalse(run("5H 5H 6H"));
        assertFalse(run("KC AC 2C"));
        // The joker can stand in for only one missing rank, and 5 to 9 would need three.
        assertFalse(run("5H *9S 9H"));
        assertFalse(run("5H *9S *2D 8H"));
    }

    /**
     * A set is expected to be exactly three cards, so four sevens fail, as do a repeated suit and
     * two jokers.
     */
    @Test
    public void setsAreThreeOfARankInDifferentSuitsWithAtMostOneJoker() throws Exception {
        assertTrue(set("7H 7S 7D"));
        assertTrue(set("7H *2C 7S"));
        assertFalse(set("7H 7H 7S"));
        assertFalse(set("7H 7S 8D"));
        assertFalse(set("7H 7S 7D 7C"));
        assertFalse(set("7H *2C 7H"));
        assertFalse(set("7H *2C *3D"));
        assertFalse(set("7H 7S"));
    }

    @Test
    public void aHandScoresItsInvalidGroupsOnceTwoAreValid() throws Exception {
        // The slot is handed itself as owner in addMeld and computeScore, so melds and score land
        // on h.
        int[] human = onGame(() -> {
            PlayerSlot h = new PlayerSlot("human_local");
            h.addMeld(h, cards("5H 6H 7H"));
            h.addMeld(h, cards("KH 3S *9D AC"));
            h.computeScore(h);
            int one = h.points;
            h.addMeld(h, cards("7S 7D 7C"));
            h.computeScore(h);
            return new int[]{one, h.points};
        });
        assertEquals(80, human[0]);        // fewer than two valid groups: the full 80
        assertEquals(10 + 3 + 0 + 10, human[1]); // court cards and aces 10, jokers nothing
        // The pure run 2C 3C 4C and the impure run 5H 6H *JS 8H (the joker standing for 7H) are
        // valid, so the bot is scored on its invalid set and its last group: (10+3+10+9+2)*10 =
        // 340.
        int[] bot = onGame(() -> {
            BotPlayer b = new BotPlayer("android-left");
            b.planner.pureSequence.addAll(cards("2C 3C 4C"));
            b.planner.impureSequence.addAll(cards("5H 6H *JS 8H"));
            b.planner.sets.addAll(cards("KH 3S AD"));
            b.planner.lastMeld.addAll(cards("9S 2D"));
            b.arrangeCards();
            assertEquals("Invalid", b.groupThreeStatus); // three cards, but no set and no run
            assertEquals("Valid", b.groupTwoStatus);
            int twoValid = b.points;
            // Removing 2C leaves a pure run of two, so only the impure run is valid and the full
            // 80 is charged, tenfold for a bot: 800.
            b.planner.pureSequence.removeIndex(0);
            b.arrangeCards();
            return new int[]{twoValid, b.points};
        });
        assertEquals((10 + 3 + 10 + 9 + 2) * 10, bot[0]);
        assertEquals(800, bot[1]);
        // a card left over once every group is full joins the last group and counts
        BotPlayer b = bot("2C 3C 4C", "5H 6H 7H 8H", "KH KS KD", "", "");
        int[] leftOver = onGame(() -> {
            // 9S 9D 9C would be a valid set, but 6D from the hand joins this group and spoils it,
            // so all four cards count: (9+9+9+6)*10 = 330.
            b.planner.lastMeld.addAll(cards("9S 9D 9C"));
            b.hand.addAll(cards("6D"));
            b.arrangeCards();
            int kept = b.planner.lastMeld.size;
            // a bot still holding its drawn card: all fourteen are grouped
            BotPlayer full = new BotPlayer("android-up");
            full.hand.addAll(cards("AH 2H 3H 4H 5H 6H 7H 8H 9H 10H JH QH KH AS"));
            full.arrangeCards();
            return new int[]{kept, b.points, b.hand.size, full.hand.size, full.planner.lastMeld.size};
        });
        assertEquals(4, leftOver[0]);
        assertEquals((9 + 9 + 9 + 6) * 10, leftOver[1]);
        assertEquals(0, leftOver[2]);
        assertEquals(0, leftOver[3]);
        assertEquals(4, leftOver[4]);
    }

    @Test
    public void movingACardWithinAGroupPutsItJustBeforeOrAfterTheTarget() throws Exception {
        String order = onGame(() -> {
            PlayerSlot h = new PlayerSlot("human_local");
            Array<CardActor> c = cards("5H 6H 7H 8H");
            // addMeld gets a copy, so c keeps the build order and c.get(0) stays 5H while the meld
            // is reordered.
            h.addMeld(h, new Array<>(c));
            h.moveCardBefore(c.get(0), c.get(2), h);
            String before = h.melds.first().cards.toString(" ");
            h.moveCardAfter(c.get(3), c.get(1), h);
            return before + " / " + h.melds.first().cards.toString(" ");
        });
        // Moving 5H before 7H gives H6 H5 H7 H8, and then moving 8H after 6H gives H6 H8 H5 H7;
        // each card prints its suit letter, then its rank.
        assertEquals("H6 H5 H7 H8 / H6 H8 H5 H7", order);
    }

    @Test
    public void theWinnerTakesTheLosersPointsAndTheHumanLosesTenfold() throws Exception {
        int[] points = onGame(() -> {
            GameTable t = game.gameState;
            // Clearing first lets startRound(3) seat exactly three players at the shared table.
            t.clearTable();
            t.startRound(3);
            Array<PlayerSlot> p = t.getPlayers();
            p.get(0).points = 13;
            p.get(1).points = 230;
            p.get(2).points = 800;
            // Player 1 is marked as the expanded hand, and hideOthers is called for it, before
            // scoring; this is the round's winner here.
            p.get(1).expanded = true;
            t.hideOthers(p.get(1));
            t.recalcScores();
            int[] out = {p.get(0).points, p.get(1).points, p.get(2).points};
            // The table is cleared again so later tests don't find these three players.
            t.clearTable();
            return out;
        });
        // Slot 0's 13 is charged tenfold as -130, slot 2's 800 is charged as it stands, and the
        // winner gets their sum plus its own 0: 130 + 800 = 930.
        assertEquals(-130, points[0]);
        assertEquals(930, points[1]);
        assertEquals(-800, points[2]);
    }

    /** A bot whose groups hold the given cards, at a table whose deck and discard pile hold the given ones (tops last). */
    static BotPlayer bot(String pure, String impure, String sets, String deck, String discards) throws Exception {
        // All cards are built on the test thread first, and each cards() call moves to the game
        // thread itself.
        Array<CardActor> d = cards(deck), p = cards(discards);
        Array<CardActor> a = cards(pure), b = cards(impure), c = cards(sets);
        return onGame(() -> {
            GameTable t = game.gameState;
            // Both piles of the shared table are emptied and refilled, so the last card of each
            // spec is the top that peek() returns.
            t.deck.cards.clear();
            t.deck.cards.addAll(d);
            t.discardPile.hand.clear();
            t.discardPile.hand.addAll(p);
            // Only the three groups are filled, so lastMeld, hand and impureSuitCards start empty.
            BotPlayer bot = new BotPlayer("android-left");
            bot.planner.pureSequence.addAll(a);
            bot.planner.impureSequence.addAll(b);
            bot.planner.sets.addAll(c);
            return bot;
        });
    }

    /**
     * gameState is read on every call, so it always gives the table that bot() has just refilled.
     */
    static GameTable table() { return game.gameState; }

    @Test
    public void theBotDrawsTheCardThatGrowsItsFirstUnfinishedGroup() throws Exception {
        // the discard top extends the pure run: take the discard
        BotPlayer b = bot("4S 5S", "5H 6H 7H 8H", "9S 9D 9C", "2C", "KD 6S");
        CardActor six = table().discardPile.hand.peek();
        // The call returns the card it took and puts that card into the group, here taking 4S 5S
        // to three cards.
        assertSame(six, b.planner.takeDiscardForMeld(table(), b));
        assertEquals(3, b.planner.pureSequence.size);
        // an impure run of a lone joker takes any card
        b = bot("4S 5S", "*9D", "9S 9D 9C", "2C", "KD 6H");
        six = table().discardPile.hand.peek();
        assertSame(six, b.planner.takeDiscardForMeld(table(), b));
        assertEquals(2, b.planner.impureSequence.size);
        // nothing takes the discard: leave it
        b = bot("4S 5S", "5H 6H 7H 8H", "9S 9D 9C", "2C", "KD");
        assertEquals(null, b.planner.takeDiscardForMeld(table(), b));
        // the deck top extends the pure run: the card drawn is that deck top
        CardActor top = card("6S");
        b = bot("4S 5S", "5H 6H 7H 8H", "9S 9D 9C", "2C", "KD");
        table().deck.cards.add(top);
        assertSame(top, b.planner.takeCardForMeld(table(), b));
        assertTrue(b.planner.pureSequence.contains(top, true));
        // otherwise the deck is searched and the match put on top
        b = bot("4S 5S", "5H 6H 7H 8H", "9S 9D 9C", "2C 6S 3D 9H", "KD");
        // Index 1 of the deck "2C 6S 3D 9H" is 6S, which extends 4S 5S and is expected to end on
        // top of the deck.
        CardActor found = table().deck.cards.get(1);
        assertSame(found, b.planner.takeCardForMeld(table(), b));
        assertSame(found, table().deck.cards.peek());
        // the impure run of two is extended from the deck
        b = bot("2S 3S 4S", "5H 6H", "9S 9D 9C", "2C 7H 3D KC", "KD");
        // Index 1 here is 7H, which fits the impure run 5H 6H.
        found = table().deck.cards.get(1);
        assertSame(found, b.planner.takeCardForMeld(table(), b));
        assertEquals(3, b.planner.impureSequence.size);
        // an empty impure run with a king on the deck takes the top card as it is
        b = bot("2S 3S 4S", "", "9S 9D 9C", "2C KH", "KD");
        top = table().deck.cards.peek();
        assertSame(top, b.planner.takeCardForMeld(table(), b));
        assertEquals(1, b.planner.impureSequence.size);
        // a set of one looks for its rank in another suit
        b = bot("2S 3S 4S", "5H 6H 7H 8H", "7H", "3D 7S 2C", "KD");
        found = table().deck.cards.get(1);
        assertSame(found, b.planner.takeCardForMeld(table(), b));
        assertEquals(2, b.planner.sets.size);
        // a pure run of one takes a neighbour of its suit
        b = bot("4S", "5H 6H 7H 8H", "9S 9D 9C", "2C", "KD 5S");
        six = table().discardPile.hand.peek();
        assertSame(six, b.planner.takeDiscardForMeld(table(), b));
        assertEquals(2, b.planner.pureSequence.size);
        // an empty pure run pairs the card only with a neighbour of its own suit
        b = bot("", "5H 6H 7H 8H", "9S 9D 9C", "2C", "KD 6S");
        // impureSuitCards holds 5H, a hearts card, and the expected result is still that 6S starts
        // the empty pure run.
        b.planner.impureSuitCards.addAll(cards("5H"));
        assertSame(table().discardPile.hand.peek(), b.planner.takeDiscardForMeld(table(), b));
        assertEquals(1, b.planner.pureSequence.size);
        // a last group of a lone joker takes any card
        b = bot("2S 3S 4S", "5H 6H 7H 8H", "9S 9D 9C", "2C", "KD 6D");
        b.planner.lastMeld.addAll(cards("*4C"));
        assertSame(table().discardPile.hand.peek(), b.planner.takeDiscardForMeld(table(), b));
        assertEquals(2, b.planner.lastMeld.size);
        // every other group done and no discard to take: nothing is taken
        b = bot("2S 3S 4S", "5H 6H 7H 8H", "9S 9D 9C", "2C", "");
        assertEquals(null, b.planner.takeDiscardForMeld(table(), b));
    }

    @Test
    public void theBotDiscardsTheFirstCardOutsideItsGroups() throws Exception {
        BotPlayer b = bot("4S 5S 6S", "", "", "", "");
        Array<CardActor> hand = cards("9H KC");
        // The hand holds the pure run's own cards followed by 9H and KC, so 9H is the first card
        // outside every group.
        b.hand.addAll(b.planner.pureSequence);
        b.hand.addAll(hand);
        assertSame(hand.first(), b.planner.chooseDiscard(b));
        b.planner.sets.addAll(hand);
        // Once 9H and KC also belong to a group, no card is outside the groups, and the last card
        // in the hand (KC) is expected.
        assertSame(b.hand.peek(), b.planner.chooseDiscard(b));
    }

    @Test
    public void reshuffleMovesTheDiscardsUnderTheDeckKeepingEveryCardOnce() throws Exception {
        Array<CardActor> deck = cards("2C 3C"), discards = cards("4H 5H 6H 7H 8H 9H");
        CardActor joker = card("*10S");
        onGame(() -> {
            GameTable t = game.gameState;
            t.clearTable();
            t.deck.cards.addAll(deck);
            t.discardPile.hand.addAll(discards);
            t.liftedCard = joker;
            t.resetDeck();
        });
        // The deck plus the discards hold 2 + 6 = 8 cards, and seven of them are expected back in
        // the deck; the wait limit of 5 is in whatever unit GameRunner.waitFor uses.
        GameRunner.waitFor(() -> table().deck.cards.size == 7, 5);
        // Gives the reshuffle time to go on after the deck reaches seven, before the cards are
        // counted.
        Thread.sleep(200);
        int[] sizes = onGame(() -> {
            Array<CardActor> all = new Array<>(table().deck.cards);
            all.addAll(table().discardPile.hand);
            // Compares every pair by identity, so one card object in both piles, or twice in one
            // pile, fails.
            for (int i = 0; i < all.size; i++)
                for (int j = i + 1; j < all.size; j++) assertFalse("twice: " + all.get(i), all.get(i) == all.get(j));
            return new int[]{all.size, table().discardPile.hand.size};
        });
        // Eight cards with one left in the discard pile: every deck and discard card is kept once,
        // and the lifted joker is in neither pile.
        assertEquals(8, sizes[0]);
        assertEquals(1, sizes[1]);
    }
}
