/*
 * Drives a computer-controlled seat through its turns and shows its hand when a round ends. A turn
 * runs as a chain of timers and tweens: makeMove waits 0.1 s, drawCard asks the MeldPlanner for a
 * card from the discard pile or the deck, and the draw slides in over 0.5 s. Then 0.2 s later
 * finishDiscard slides the planner's chosen discard onto the pile and either starts the next
 * player's turn or declares. The planner's four groups are the state the methods share:
 * arrangeCards fills them from the hand and scores them, tryDeclare checks their sizes, and
 * drawHand lays them out with a Valid or Invalid label. A declare plays a looping animation, and
 * then endTurn settles the wallet and the win counter before the bet or result screen is shown.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Timer;
import com.renreto.rummy.gameplay.BetScreen;
import com.renreto.rummy.gameplay.GameplayScreen;
import com.renreto.rummy.gameplay.ResultScreen;
import com.renreto.rummy.analytics.Analytics;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class BotPlayer extends PlayerSlot {
    /**
     * Holds the four groups (pureSequence, impureSequence, sets, lastMeld) and picks draws and
     * discards. resetPlanner replaces the whole object, so a reference kept elsewhere goes stale
     * after a reset.
     */
    MeldPlanner planner = new MeldPlanner(this);
    /**
     * Labels that drawHand draws under each group. Once arrangeCards has run they are "Valid" or
     * "Invalid". Before that they are null, and the collapsed view in drawHand calls equals on
     * them.
     */
    String groupOneStatus;
    String groupTwoStatus;
    String groupThreeStatus;
    String groupFourStatus;
    boolean enabled = true;
    /**
     * Each group has its own mark sprite, so each can hold its own position. A right or wrong mark
     * sits just after its group's cards.
     */
    Sprite rightMark1, rightMark2, rightMark3, rightMark4;
    Sprite wrongMark1, wrongMark2, wrongMark3, wrongMark4;
    /**
     * They are sized 10 by 10 here, but drawHand resizes them to 44 by 28 before each draw.
     */
    Sprite jokerMark1, jokerMark2, jokerMark3, jokerMark4;
    public BotPlayer(String seat) {
        super(seat);
        // Each is a separate Sprite copy of the skin's sprite, so moving or resizing one leaves
        // the skin's sprite and the other copies as they were.
        rightMark1 = new Sprite(game2.skin.getSprite("right"));
        rightMark2 = new Sprite(game2.skin.getSprite("right"));
        rightMark3 = new Sprite(game2.skin.getSprite("right"));
        rightMark4 = new Sprite(game2.skin.getSprite("right"));
        wrongMark1 = new Sprite(game2.skin.getSprite("wrong"));
        wrongMark2 = new Sprite(game2.skin.getSprite("wrong"));
        wrongMark3 = new Sprite(game2.skin.getSprite("wrong"));
        wrongMark4 = new Sprite(game2.skin.getSprite("wrong"));

        jokerMark1 = new Sprite(game2.skin.getSprite("joker"));
        jokerMark2 = new Sprite(game2.skin.getSprite("joker"));
        jokerMark3 = new Sprite(game2.skin.getSprite("joker"));
        jokerMark4 = new Sprite(game2.skin.getSprite("joker"));
        jokerMark1.setSize(10,10);
        jokerMark2.setSize(10,10);
        jokerMark3.setSize(10,10);
        jokerMark4.setSize(10,10);

    }

    /**
     * Plays the declare animation, and the round ends only when it finishes, so endTurn and the
     * screen switch wait for the whole animation.
     */
    private void showWinAnimation(final GameTable table){
        GameplayScreen.declarSprite.setAlpha(1.0f);
        Timeline builder = Timeline.createParallel();
        Tween action1 = Tween.to(GameplayScreen.declarSprite, 5, 0.5f);
        action1.target(1.0f);
        builder.push(action1);
        Tween action2 = Tween.to(GameplayScreen.declarSprite, 3, 0.5f);
        action2.target(1.2f,1.2f);
        builder.push(action2);
        // Two parallel tweens of 0.5 s make one pass. repeatYoyo(14) adds 14 passes that go back
        // and forth, so there are 15 passes and the loop lasts 15 × 0.5 = 7.5 s.
        builder.repeatYoyo(14,0.0f);
        // A Tween Engine callback fires on COMPLETE by default, so this runs once, after the last
        // repeat.
        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                // Puts the sprite back at its normal scale for the next time it is shown.
                GameplayScreen.declarSprite.setScale(1.0f);
                endTurn(table);
                // Bet mode goes to the bet screen and points mode to the result screen. endTurn
                // has already adjusted the wallet for the matching mode.
                if(!game2.gameState.pointsMode){
                    game2.setScreen(game2.betScreen);
                }
                else {
                    game2.setScreen(game2.resultScreen);
                }
            }
        });
        builder.start(game2.actionScheduler);
    }

    /**
     * Second half of every turn, reached 0.2 s after a draw lands. Slides the chosen card face up
     * to the discard pile over 0.5 s, then moves it out of the hand into the pile and passes play
     * on.
     */
    private void finishDiscard(final CardActor card, final GameTable table) {
        card.revealFace();
        // Clears the fanned rotation that layoutCards gave the card in the hand, so it lands
        // upright.
        card.applyRotation(0);

        Timeline builder = Timeline.createParallel();
        card.animateSlide(builder, 698, 324, 0.50f);
        card.animateScale(builder, 1.52f, 1.43f);

        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                // Sets the card's final scale, position and size directly instead of leaving the
                // values the tween ended on.
                card.applyScale(1.0f);
                card.applyPosition(694, 324);
                card.applySize(83, 114);
                if(card.getRank() == CardRank.JOKER) {
                    card.setFromCard(false, card);
                }
                hand.removeValue(card, false);
                // chooseDiscard may give a card of the last group, which must not keep it.
                planner.lastMeld.removeValue(card, false);

                table.discardPile.hand.add(card);
                card.revealFace();

                // The turn is marked as played before either early return, so the flag is set even
                // when the table is stopped or the bot declares.
                table.turnOver = true;

                // A stopped table gets no new turn from here. endTurn sets stopped after a
                // declare.
                if(table.stopped){
                    return;
                }
                // A declare cancels the turn task and runs the win animation, so the next turn is
                // not started.
                if(tryDeclare(table)) return;

                // With no turn task pending, the next player is started here. With one pending,
                // the next turn goes through game2.gameState only when that task's execute time is
                // above 100 ms; otherwise this callback starts nothing.
                if (!table.turnTask.isScheduled()) {
                    table.startTurn(table.nextPlayer(BotPlayer.this));
                }
                else if(game2.gameState.turnTask.getExecuteTimeMillis() > 100){
                    game2.gameState.startTurn(game2.gameState.nextPlayer(BotPlayer.this));
                }
            }
            });
        builder.start(game2.actionScheduler);
    }
    /**
     * A card from takeDiscardForMeld goes through drawFromDiscard, which takes it out of the discard
     * pile. When neither plan gives a card, the top of the discard pile is taken, so that pile
     * must not be empty here.
     */
    private void drawCard(final GameTable table) {
        System.out.println("BOT DRAWS CARD");
        // The discard pile is tried first. The deck is used only when the planner wants nothing
        // from the discard pile.
        final CardActor discardPick = planner.takeDiscardForMeld(table, this);
        if (discardPick != null) {
            System.out.println("BOT DRAWS CARD from discard");
            drawFromDiscard(discardPick, table);
        } else {
            final CardActor deckPick = planner.takeCardForMeld(table, this);
            if (deckPick != null) {
                drawFromDeck(deckPick, table);
            } else {
                drawFromDiscard(table.discardPile.hand.peek(), table);
            }
        }
    }

    /**
     * Takes the card from the discard pile and shows its face while it slides to the bot's seat.
     */
    private void drawFromDiscard(final CardActor card, final GameTable gameTable) {
        Analytics.onButtonClick();
        Timeline builder = Timeline.createParallel();
        card.revealFace();

        // Slides the card to the bot's seat at originX, groupY over 0.5 s, at full scale.
        card.animateSlide(builder, originX, groupY, 0.50f);
        card.animateScale(builder, 1.0f, 1.0f);

        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                // Shrinks the card to hand size and turns it face down. peek returns the card just
                // added, since add appends to the end.
                card.applySize(54.5f, 80);
                hand.add(card);
                hand.peek().showBack();
                // Lays out the whole hand again so the new card takes its place in the fan.
                layoutCards(getSeat());

                // The card leaves the discard pile only after the animation, so it stays in the
                // pile while it moves.
                gameTable.discardPile.hand.removeValue(card, false);
                Timer.Task discardTask = new Timer.Task() {
                    @Override
                    public void run() {
                        finishDiscard(planner.chooseDiscard(BotPlayer.this), gameTable);
                    }
                };
                // The discard is chosen 0.2 s after the card lands. By then the new card is in the
                // hand, so it can be chosen as the discard.
                Timer.schedule(discardTask, 0.2f);
            }
        });
        builder.start(game2.actionScheduler);
    }

    /**
     * Takes the card from the deck. The card is never turned face up, so it stays hidden
     * throughout the slide.
     */
    private void drawFromDeck(final CardActor card, final GameTable gameTable) {
        Analytics.onButtonClick();
        Timeline builder = Timeline.createParallel();
        card.animateSlide(builder, originX, groupY, 0.50f);
        card.animateScale(builder, 1.0f, 1.0f);

        builder.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> action) {
                // The back is shown both before and after add, so the card is face down at every
                // step of the callback.
                card.showBack();
                card.applySize(54.5f, 80);
                hand.add(card);

                card.showBack();
                layoutCards(getSeat());

                // The card is removed from the deck only once it has landed.
                gameTable.deck.cards.removeValue(card, false);
                Timer.Task discardTask = new Timer.Task() {
                    @Override
                    public void run() {
                        finishDiscard(planner.chooseDiscard(BotPlayer.this), gameTable);
                    }
                };
                Timer.schedule(discardTask, 0.2f);

                // An emptied deck is rebuilt inside this callback. It is therefore ready before
                // the 0.2 s discard task runs and before any later draw.
                if (gameTable.deck.cards.size == 0) {
                    gameTable.resetDeck();
                }
            }
        });
        builder.start(game2.actionScheduler);
    }

    // Fewer than two valid groups costs a flat 800; otherwise the cards of the invalid groups
    // count (face cards 10, jokers nothing, others their value), times ten.
    private void computeScore(){
        MeldChecker sequenceChecker = new MeldChecker();
        SetChecker setChecker = new SetChecker();
        int validGroups = 0;
        // A group counts as valid when either checker accepts it. Each group is checked again
        // below to choose which ones add to the total.
        if (sequenceChecker.isValidGroup(planner.pureSequence) || setChecker.isValidSet(planner.pureSequence)) {
            validGroups++;
        }
        if (sequenceChecker.isValidGroup(planner.impureSequence) || setChecker.isValidSet(planner.impureSequence)) {
            validGroups++;
        }
        if (sequenceChecker.isValidGroup(planner.sets) || setChecker.isValidSet(planner.sets)) {
            validGroups++;
        }
        if (sequenceChecker.isValidGroup(planner.lastMeld) || setChecker.isValidSet(planner.lastMeld)) {
            validGroups++;
        }
        // With 0 or 1 valid groups, the flat 800 takes the place of any card count.
        if (validGroups < 2) {
            points = 800;
            return;
        }
        int total = 0;
        if (!sequenceChecker.isValidGroup(planner.pureSequence) && !setChecker.isValidSet(planner.pureSequence)) {
            for (int i = 0; i < planner.pureSequence.size; i++) {
                CardActor card = planner.pureSequence.get(i);
                // The ace falls in the 10-point branch with the court cards, and a joker adds 0.
                if (card.getRank() == CardRank.ACE || card.getRank() == CardRank.KING ||
                        card.getRank() == CardRank.QUEEN || card.getRank() == CardRank.JACK) {
                    total += 10;
                } else if (card.getRank() != CardRank.JOKER) {
                    total += card.getRankValue();
                }
            }
        }
        if (!sequenceChecker.isValidGroup(planner.impureSequence) && !setChecker.isValidSet(planner.impureSequence)) {
            for (int i = 0; i < planner.impureSequence.size; i++) {
                CardActor card = planner.impureSequence.get(i);
                if (card.getRank() == CardRank.ACE || card.getRank() == CardRank.KING ||
                        card.getRank() == CardRank.QUEEN || card.getRank() == CardRank.JACK) {
                    total += 10;
                } else if (card.getRank() != CardRank.JOKER) {
                    total += card.getRankValue();
                }
            }
        }
        if (!sequenceChecker.isValidGroup(planner.sets) && !setChecker.isValidSet(planner.sets)) {
            for (int i = 0; i < planner.sets.size; i++) {
                CardActor card = planner.sets.get(i);
                if (card.getRank() == CardRank.ACE || card.getRank() == CardRank.KING ||
                        card.getRank() == CardRank.QUEEN || card.getRank() == CardRank.JACK) {
                    total += 10;
                } else if (card.getRank() != CardRank.JOKER) {
                    total += card.getRankValue();
                }
            }
        }
        if (!sequenceChecker.isValidGroup(planner.lastMeld) && !setChecker.isValidSet(planner.lastMeld)) {
            for (int i = 0; i < planner.lastMeld.size; i++) {
                CardActor card = planner.lastMeld.get(i);
                if (card.getRank() == CardRank.ACE || card.getRank() == CardRank.KING ||
                        card.getRank() == CardRank.QUEEN || card.getRank() == CardRank.JACK) {
                    total += 10;
                } else if (card.getRank() != CardRank.JOKER) {
                    total += card.getRankValue();
                }
            }
        }
        // Example: an invalid group of ace, king and joker gives 10 + 10 + 0 = 20, so points
        // becomes 200.
        points = total * 10;
    }

    /**
     * The decision to declare rests only on group sizes of 3, 4, 3 and 3. The group contents are
     * never checked.
     */
    private boolean tryDeclare(final GameTable table) {
        if (planner.pureSequence.size == 3 && planner.impureSequence.size == 4 && planner.sets.size == 3 && planner.lastMeld.size == 3) {
            // Cancelling the turn task stops the timed turn from firing during the 7.5 s
            // animation. declaring is a static flag on GameplayScreen for other code to read.
            GameplayScreen.declaring =true;
            table.turnTask.cancel();
            showWinAnimation(table);
            return true;
        }
        return false;
    }

    /**
     * Closes the round after a bot declare. It runs from the win animation's callback, just before
     * the screen switch.
     */
    private void endTurn(GameTable tab){
        // Setting stopped keeps finishDiscard from starting another turn.
        tab.stopped = true;
        tab.updatePlayers();
        tab.turnOver = false;
        if(tab.pointsMode==false) {
            // The 500 is taken off only in bet mode. In points mode, the local
            // human player's points are added to the wallet instead.
            game2.setWallet(game2.getWallet() - 500);
        }
        // expanded switches drawHand to its expanded branch. hideOthers is then given this bot.
        expanded = true;
        tab.hideOthers(this);
        // The counter is reset as soon as it reaches 1. So, starting from 0, every bot win clears
        // sleep, turns the AI on and leaves the counter at 0.
        game2.setBotWin(game2.getBotWin() + 1);
        if(game2.getBotWin() == 1){
            game2.setSleep(false);
            game2.setAiEnabled(true);
            game2.setBotWin(0);
        }
        // Both screens get fresh restart countdowns and no leftover dialog, whichever of the two
        // is shown next.
        BetScreen.restartTimer = 10.0f;
        ResultScreen.restartTimer = 5.0f;
        game2.betScreen.restartDialog = null;
        game2.resultScreen.restartDialog = null;
        if(tab.pointsMode){
            // Only the first player whose seat is "human_local" is credited. With no such player,
            // the wallet is left as it is.
            for (int i =0; i< tab.players.size; i++) {
                if (tab.players.get(i).getSeat().equals("human_local")){
                    PlayerSlot player = tab.players.get(i);
                    game2.setWallet(game2.getWallet() + player.points);
                    break;
                }
            }
        }
        // Scores are recalculated only in points mode, after the wallet update above.
        if(game2.gameState.pointsMode){
            tab.recalcScores();
        }
    }


    /**
     * Moves hand cards into the planner's four groups. The first three groups fill up to 3, 4 and
     * 3 cards, and the last group takes the rest.
     */
    public void arrangeCards(){
        if(planner.pureSequence.size == 0 && planner.impureSequence.size == 0 &&
                planner.sets.size == 0 && planner.lastMeld.size == 0) {
            // With all groups empty, cards are popped from the end of the hand. Example with 13
            // cards: three rounds give each group 3 cards and leave 1. The fourth round puts that
            // card in impureSequence, giving 3, 4, 3, 3. Each pop in a round needs a card left in
            // the hand.
            while (hand.size != 0) {
                if (planner.pureSequence.size < 3) {
                    planner.pureSequence.add(hand.pop());
                }
                if (planner.impureSequence.size < 4) {
                    planner.impureSequence.add(hand.pop());
                }
                if (planner.sets.size < 3) {
                    planner.sets.add(hand.pop());
                }
                if (planner.lastMeld.size < 3) {
                    planner.lastMeld.add(hand.pop());
                }
                // All four groups full: the last group takes what is left.
                if (planner.impureSequence.size == 4 && hand.size != 0) {
                    planner.lastMeld.add(hand.pop());
                }
            }
            // This first pass leaves every label Invalid and skips computeScore, so points keeps
            // its earlier value.
            groupOneStatus = "Invalid";
            groupTwoStatus = "Invalid";
            groupThreeStatus = "Invalid";
            groupFourStatus = "Invalid";
            return;
        }
        // Status is the sequence or set check that computeScore counts, and is set before this
        // pass moves any cards. So it reflects the groups as they were when the call began.
        MeldChecker runChecker = new MeldChecker();
        SetChecker setChecker = new SetChecker();
        if(runChecker.isValidGroup(planner.pureSequence) || setChecker.isValidSet(planner.pureSequence)){
            groupOneStatus = "Valid";
        }
        else groupOneStatus = "Invalid";
        if(runChecker.isValidGroup(planner.impureSequence) || setChecker.isValidSet(planner.impureSequence)){
            groupTwoStatus = "Valid";
        }
        else groupTwoStatus = "Invalid";
        if(runChecker.isValidGroup(planner.sets) || setChecker.isValidSet(planner.sets)) {
            groupThreeStatus = "Valid";
        }
        else groupThreeStatus = "Invalid";
        if(runChecker.isValidGroup(planner.lastMeld) || setChecker.isValidSet(planner.lastMeld)) {
            groupFourStatus = "Valid";
        }
        else groupFourStatus = "Invalid";
        // Cards already in a group are skipped and stay in the hand. Any other card goes to the
        // first group that is short of its size, or to the last group once all are full.
        for (int i = 0; i < hand.size; i++) {
            CardActor card = hand.get(i);
            if (planner.pureSequence.contains(card, false) || planner.impureSequence.contains(card, false) ||
                    planner.sets.contains(card, false) || planner.lastMeld.contains(card, false)) {
                continue;
            }
            if (planner.pureSequence.size < 3) {
                planner.pureSequence.add(card);
            } else if (planner.impureSequence.size < 4) {
                planner.impureSequence.add(card);
            } else if (planner.sets.size < 3) {
                planner.sets.add(card);
            } else {
                planner.lastMeld.add(card);
            }
            // removeIndex shifts the later cards down, so i is stepped back to visit the card now
            // at i.
            hand.removeIndex(i);
            i--;
        }
        // Points reflect the groups after this pass.
        computeScore();
    }

    /**
     * Starts the bot's turn. The draw runs 0.1 s later, and the rest of the turn follows from the
     * animation callbacks.
     */
    public void makeMove(final GameTable table) {
        System.out.println("BOT MAKES MOVE");
        Timer.Task drawTask = new Timer.Task() {
            @Override
            public void run() {
                drawCard(table);
            }
        };
        Timer.schedule(drawTask, 0.1f);
    }

    /**
     * Stacks every hand card at one spot for the seat and fans them by rotation. Example for
     * "android-up" with 3 cards: all sit at (originX + 50, groupY + 110), rotated -70, -80 and
     * -90. Any other seat string leaves positions unchanged and fans from 0.
     */
    protected void layoutCards(String s) {

        int angle = 0;
        for (CardActor card : hand) {
            if (s.equals("android-up")) {
                card.applyRotation(-70);
                card.applyPosition(originX + 50, groupY + 110);
                angle = -70;
            }
            else if (s.equals("android-left")) {
                card.applyRotation(0);
                card.applyPosition(originX + 15, groupY + 92);
                angle = 0;
            }
            else if (s.equals("android-right")) {
                card.applyRotation(-180);
                card.applyPosition(originX + 60, groupY + 92);
                angle = -180;
            }
            card.applySize(54.5f, 80);
        }
        // This second pass sets each card's final rotation, so the seat rotation from the first
        // loop counts only as the starting angle.
        for(int i = 0, n = hand.size; i < n; i++) {
            hand.get(i).resetOrigin();
            hand.get(i).applyRotation(angle);
            angle -= 10;
        }
    }
    /**
     * Draws the bot's photo, name and four groups in one row. Each card face is 99 by 141 with a
     * 35-pixel step, so the cards overlap. Each group starts 80 pixels plus 35 per card after the
     * previous group's start, and its mark sits 55 pixels before the next start. Example with 3,
     * 4, 3, 3 cards: groups start at x = 200, 385, 605 and 790, and the marks sit at 330, 550, 735
     * and 920.
     */
    public void drawHand(SpriteBatch batch, int posY) {
        // Expanded view, set by endTurn: every group gets the right mark whatever its label says.
        if(expanded){
            photoFrame.setSize(photo.getWidth() + 20, photo.getHeight() + 20);
            photoFrame.setPosition(32, 30 + posY);
            photoFrame.draw(game2.batch);
            photo.setPosition(40, 30 + posY);
            photo.draw(batch);
            game2.font13.draw(game2.batch, getPlayerName(), photo.getX(), posY + 26, photo.getWidth(), Align.center, false);
            int gap1 = 200;
            int gap2;
            for (int i = 0; i < planner.pureSequence.size; i++) {
                planner.pureSequence.get(i).getFaceSprite().setSize(99, 141);
                batch.draw(planner.pureSequence.get(i).getFaceSprite(), gap1 + (i * 35), posY);
            }
            rightMark1.setPosition(280 + planner.pureSequence.size * 35 - 55, posY);
            rightMark1.draw(batch);
            game2.font4.draw(game2.batch, groupOneStatus, 240, posY - 4);
            gap2 = 280 + planner.pureSequence.size * 35;
            for (int j = 0; j < planner.impureSequence.size; j++) {
                planner.impureSequence.get(j).getFaceSprite().setSize(99, 141);
                Sprite sp = planner.impureSequence.get(j).getFaceSprite();
                batch.draw(sp, gap2 + (j * 35), posY);
                // One shared marker per group is moved and drawn for each joker card. The batch
                // takes the sprite's position at each draw call, so several jokers each get their
                // own marker.
                if(planner.impureSequence.get(j).hasJoker()){
                    jokerMark1.setSize(44,28);
                    jokerMark1.setPosition(gap2 + (j * 35), posY + 80);
                    jokerMark1.draw(batch);
                }

            }
            rightMark2.setPosition(gap2 + 80 + planner.impureSequence.size * 35 - 55, posY);
            rightMark2.draw(batch);
            game2.font4.draw(game2.batch, groupTwoStatus, gap2 + 40, posY - 4);
            gap2 = gap2 + 80 + planner.impureSequence.size * 35;
            for (int j = 0; j < planner.sets.size; j++) {
                planner.sets.get(j).getFaceSprite().setSize(99, 141);
                Sprite sp = planner.sets.get(j).getFaceSprite();
                batch.draw(sp, gap2 + (j * 35), posY);
                if(planner.sets.get(j).hasJoker()){
                    jokerMark2.setSize(44,28);
                    jokerMark2.setPosition(gap2 + (j * 35), posY + 80);
                    jokerMark2.draw(batch);
                }
            }
            rightMark3.setPosition(gap2 + 80 + planner.sets.size * 35 - 55, posY);
            rightMark3.draw(batch);
            game2.font4.draw(game2.batch, groupThreeStatus, gap2 + 40, posY - 4);
            gap2 = gap2 + 80 + planner.sets.size * 35;
            for (int j = 0; j < planner.lastMeld.size; j++) {
                planner.lastMeld.get(j).getFaceSprite().setSize(99, 141);
                Sprite sp = planner.lastMeld.get(j).getFaceSprite();
                batch.draw(sp, gap2 + (j * 35), posY);
                if(planner.lastMeld.get(j).hasJoker()){
                    jokerMark3.setSize(44,28);
                    jokerMark3.setPosition(gap2 + (j * 35), posY + 80);
                    jokerMark3.draw(batch);
                }
            }
            rightMark4.setPosition(gap2 + 80 + planner.lastMeld.size * 35 - 55, posY);
            rightMark4.draw(batch);
            game2.font4.setColor(Color.WHITE);
            game2.font4.draw(game2.batch, groupFourStatus, gap2 + 40, posY - 4);
        }
        else {
            photoFrame.setSize(photo.getWidth() + 20, photo.getHeight() + 20);
            photoFrame.setPosition(32, posY - 13);
            photoFrame.draw(game2.batch);
            photo.setPosition(photoFrame.getX() + (photoFrame.getWidth() - photo.getWidth()) / 2,
                    photoFrame.getY() + (photoFrame.getHeight() - photo.getHeight()) / 2);
            photo.draw(batch);
            game2.font13.draw(game2.batch, getPlayerName(), photo.getX(), posY - 16, photo.getWidth(), Align.center, false);
            int gap1 = 200;
            int gap2;
            for (int i = 0; i < planner.pureSequence.size; i++) {
                planner.pureSequence.get(i).getFaceSprite().setSize(99, 141);
                Sprite sp = planner.pureSequence.get(i).getFaceSprite();
                batch.draw(sp, gap1 + (i * 35), posY);
                // Jokers in the pure sequence use the card's own joker sprite instead of a shared
                // marker.
                if(planner.pureSequence.get(i).hasJoker()){
                    Sprite sprite = planner.pureSequence.get(i).getJokerSprite();
                    sprite.setSize(44, 28);
                    sprite.setPosition(gap1 + (i * 35), posY + 80);
                    sprite.draw(batch);
                }
            }
            if(groupOneStatus.equals("Invalid")) {
                wrongMark1.setPosition(280 + planner.pureSequence.size * 35 - 55, posY);
                wrongMark1.draw(batch);
            }
            else {
                rightMark1.setPosition(280 + planner.pureSequence.size * 35 - 55, posY);
                rightMark1.draw(batch);
            }
            game2.font4.setColor(Color.WHITE);
            game2.font4.draw(game2.batch, groupOneStatus, 240, posY - 4);
            gap2 = 280 + planner.pureSequence.size * 35;
            for (int j = 0; j < planner.impureSequence.size; j++) {
                planner.impureSequence.get(j).getFaceSprite().setSize(99, 141);
                Sprite sp = planner.impureSequence.get(j).getFaceSprite();
                batch.draw(sp, gap2 + (j * 35), posY);
                if(planner.impureSequence.get(j).hasJoker()){
                    jokerMark1.setSize(44,28);
                    jokerMark1.setPosition(gap2 + (j * 35), posY + 80);
                    jokerMark1.draw(batch);
                }
            }
            if(groupTwoStatus.equals("Invalid")){
                wrongMark2.setPosition(gap2 + 80 + planner.impureSequence.size * 35 - 55, posY);
                wrongMark2.draw(batch);
            }
            else {
                rightMark2.setPosition(gap2 + 80 + planner.impureSequence.size * 35 - 55, posY);
                rightMark2.draw(batch);
            }
            game2.font4.draw(game2.batch, groupTwoStatus, gap2 + 40, posY - 4);
            gap2 = gap2 + 80 + planner.impureSequence.size * 35;
            for (int j = 0; j < planner.sets.size; j++) {
                planner.sets.get(j).getFaceSprite().setSize(99, 141);
                Sprite sp = planner.sets.get(j).getFaceSprite();
                batch.draw(sp, gap2 + (j * 35), posY);
                if(planner.sets.get(j).hasJoker()){
                    jokerMark2.setSize(44,28);
                    jokerMark2.setPosition(gap2 + (j * 35), posY + 80);
                    jokerMark2.draw(batch);
                }
            }
            if(groupThreeStatus.equals("Invalid")) {
                wrongMark3.setPosition(gap2 + 80 + planner.sets.size * 35 - 55, posY);
                wrongMark3.draw(batch);
            }
            else {
                rightMark3.setPosition(gap2 + 80 + planner.sets.size * 35 - 55, posY);
                rightMark3.draw(batch);
            }
            game2.font4.draw(game2.batch, groupThreeStatus, gap2 + 40, posY - 4);
            gap2 = gap2 + 80 + planner.sets.size * 35;
            for (int j = 0; j < planner.lastMeld.size; j++) {
                planner.lastMeld.get(j).getFaceSprite().setSize(99, 141);
                Sprite sp = planner.lastMeld.get(j).getFaceSprite();
                batch.draw(sp, gap2 + (j * 35), posY);
                if(planner.lastMeld.get(j).hasJoker()){
                    jokerMark3.setSize(44,28);
                    jokerMark3.setPosition(gap2 + (j * 35), posY + 80);
                    jokerMark3.draw(batch);
                }
            }
            if(groupFourStatus.equals("Invalid")) {
                wrongMark4.setPosition(gap2 + 80 + planner.lastMeld.size * 35 - 55, posY);
                wrongMark4.draw(batch);
            }
            else {
                rightMark4.setPosition(gap2 + 80 + planner.lastMeld.size * 35 - 55, posY);
                rightMark4.draw(batch);
            }
            game2.font4.draw(game2.batch, groupFourStatus, gap2 + 40, posY - 4);
        }
    }

    /**
     * Replaces the planner, and with it the groups and lastMeld that computeScore, tryDeclare and
     * drawHand read.
     */
    public void resetPlanner() {
        planner = new MeldPlanner(this);
    }



}
