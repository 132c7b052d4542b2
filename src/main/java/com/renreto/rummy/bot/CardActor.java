/*
 * Represents one playing card as a scene2d group drawn from up to three sprites: a back, a face
 * and, for jokers only, a small overlay placed near the face's top-right corner. Which side shows
 * is decided by scale, with the hidden sprite at 0 and the shown one at 1, and most position,
 * size, rotation and animation calls apply to back and face together so the two stay stacked.
 * Animations are tweens pushed into a Timeline that the caller builds and starts. Dealing also
 * moves the card from the shared game state's deck into a player's hand when its face rotation
 * tween calls back.
 */
package com.renreto.rummy.bot;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.renreto.rummy.RummyGame;
import com.renreto.rummy.analytics.Analytics;
import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

public class CardActor extends Group {

    private Sprite back;
    private Sprite face;
    private Sprite jokerOverlay;
    public boolean faceUp =true;
    /**
     * Cast of the running application listener, so construction throws ClassCastException if that
     * listener is not a RummyGame; the back and joker sprites come from its skin.
     */
    RummyGame game=(RummyGame) Gdx.app.getApplicationListener();
    private CardRank rank;
    private Suit suit;
    /**
     * 0 for jokers, 1 for aces up to 13 for kings; set from the rank in the constructor and later
     * by setFromCard.
     */
    private int rankValue;
    /**
     * The three angles, in degrees, a dealt card can come to rest at; animateDeal picks one at
     * random for each sprite.
     */
    Array<Float> dealRotations = new Array<Float>();
    private boolean highlighted;
    /**
     * Compared in sameCardAs to tell apart cards with equal suit and rank.
     */
    public int index;

    protected CardActor(Suit suit, CardRank rank, TextureRegion faceRegion) {
        this.suit = suit;
        this.rank = rank;
        // Repositioning the joker overlay on every face draw makes it follow the face even while
        // tweens move the face without going through applyPosition.
        face = new Sprite(faceRegion){
            @Override
            public void draw(Batch batch) {
                super.draw(batch);
                updateJokerLayout();
            }
        };
        // The face starts at scale 0 and the back at its default 1, so a new card shows its back.
        face.setScale(0, 0);
        highlighted =false;
        back=new Sprite(game.skin.getSprite("FD-blue"));
        face.setSize(83,114);
        back.setSize(83,114);
        initDealRotations();
        // Runs after rank is assigned because it reads getRank(); a rank not matched there leaves
        // the default 0.
        initRankValue();
        faceUp=true;
    }
    private  void initDealRotations(){
        dealRotations.add(10f);
        dealRotations.add(-10f);
        dealRotations.add(0f);
    }
    private void initRankValue(){
        if(getRank() == CardRank.JOKER)rankValue=0;
        else if(getRank() == CardRank.ACE) rankValue=1;
        else if(getRank() == CardRank.TWO) rankValue=2;
        else if(getRank() == CardRank.THREE) rankValue=3;
        else if(getRank() == CardRank.FOUR) rankValue=4;
        else if(getRank() == CardRank.FIVE) rankValue=5;
        else if(getRank() == CardRank.SIX) rankValue=6;
        else if(getRank() == CardRank.SEVEN) rankValue=7;
        else if(getRank() == CardRank.EIGHT) rankValue=8;
        else if(getRank() == CardRank.NINE) rankValue=9;
        else if(getRank() == CardRank.TEN) rankValue=10;
        else if(getRank() == CardRank.JACK) rankValue=11;
        else if(getRank() == CardRank.QUEEN) rankValue=12;
        else if(getRank() == CardRank.KING) rankValue=13;
    }
    private void updateJokerLayout() {
        if (jokerOverlay != null) {
            // Pins the overlay near the face's top-right corner: at the 83x114 size a face at
            // (100, 200) puts it at (100+83-50, 200+114-27) = (133, 287). Any other size uses
            // offsets 48 and 35, so a 117x158 face gives (x+69, y+123).
            if(face.getWidth()==83 && face.getHeight()==114)jokerOverlay.setPosition(face.getX() + face.getWidth() - 50f, face.getY() + face.getHeight() - 27f);
            else jokerOverlay.setPosition(face.getX() + face.getWidth() - 48f, face.getY() + face.getHeight() - 35f);
        }
    }
    protected void applyPosition(float x, float y) {
        face.setPosition(x, y);
        back.setPosition(x, y);
        updateJokerLayout();
    }
    /**
     * Only back and face turn here; the joker overlay keeps its rotation until syncJoker or
     * animateRotation sets it.
     */
    protected void applyRotation(int degrees) {
        back.setRotation(degrees);
        face.setRotation(degrees);
    }
    public void applyScale(float scale) {
        face.setScale(scale);
        back.setScale(scale);
        if (jokerOverlay != null) jokerOverlay.setScale(scale);
    }
    protected void applySize(float width, float height) {
        face.setSize(width, height);
        back.setSize(width, height);
        if (jokerOverlay != null) {
            // Both known card sizes give the overlay the same 44x27 size; any other size keeps its
            // current size, but its layout is still updated.
            if(width==117 && height==158)jokerOverlay.setSize(44, 27);
            else if(width==83 && height==114)jokerOverlay.setSize(44, 27);
            updateJokerLayout();
        }
    }
    public void refresh(){ updateJokerLayout();}
    /**
     * Copies the source's rank value into this card and sets the source's rank to the matching
     * CardRank, so a source value of 12 gives this card 12 and the source QUEEN. Values outside 1
     * to 13, such as a joker's 0, change neither card's rank; faceUp is always set, and this
     * card's own rank field is not touched.
     */
    protected void setFromCard(boolean isFaceUp, CardActor source) {
        faceUp = isFaceUp;

        if (source.getRankValue() == 1) {
            rankValue=1;
            source.rank = CardRank.ACE;
        }
        else if (source.getRankValue() == 2) {
            rankValue=2;
            source.rank = CardRank.TWO;
        }
        else if (source.getRankValue() == 3) {
            rankValue=3;
            source.rank = CardRank.THREE;
        }
        else if (source.getRankValue() == 4) {
            rankValue=4;
            source.rank = CardRank.FOUR;
        }
        else if (source.getRankValue() == 5) {
            rankValue=5;
            source.rank = CardRank.FIVE;
        }
        else if (source.getRankValue() == 6) {
            rankValue=6;
            source.rank = CardRank.SIX;

        }
        else if (source.getRankValue() == 7) {
            rankValue=7;
            source.rank = CardRank.SEVEN;

        }
        else if (source.getRankValue() == 8) {
            rankValue=8;
            source.rank = CardRank.EIGHT;

        }
        else if (source.getRankValue() == 9) {
            rankValue=9;
            source.rank = CardRank.NINE;

        }
        else if (source.getRankValue() == 10) {
            rankValue=10;
            source.rank = CardRank.TEN;

        }
        else if (source.getRankValue() == 11) {
            rankValue=11;
            source.rank = CardRank.JACK;

        }
        else if (source.getRankValue() == 12) {
            rankValue=12;
            source.rank = CardRank.QUEEN;

        }
        else if (source.getRankValue() == 13) {
            rankValue=13;
            source.rank = CardRank.KING;

        }
    }
    protected void syncJoker() {
        // The overlay must exist, which only setRank with JOKER ensures. With the back hidden the
        // overlay is shown at scale 1; otherwise its scale is left as it is.
        if(back.getScaleX() == 0f || back.getScaleY() == 0f)jokerOverlay.setScale(1f);
        jokerOverlay.setRotation(face.getRotation());
        updateJokerLayout();
    }
    protected void setRank(CardRank rank) {
        this.rank = rank;
        // Only JOKER creates the overlay; setting another rank later leaves an existing overlay in
        // place and does not recompute rankValue.
        if (rank == CardRank.JOKER) {
            jokerOverlay = new Sprite(this.game.skin.getSprite("joker"));
            jokerOverlay.setSize(44, 27);
            updateJokerLayout();
            // The overlay follows the card's visibility: hidden when the back shows and the face
            // is at scale 0, shown at 1 when the back is hidden, and left at its default scale
            // otherwise.
            if (back.getScaleX() != 0f && back.getScaleY() != 0f) {
                if (face.getScaleX() == 0f || face.getScaleY() == 0f) jokerOverlay.setScale(0f,0f);
            }
            else jokerOverlay.setScale(1f,1f);
        }
    }

    /**
     * Leaves the joker overlay's scale unchanged, unlike revealFaceWithOverlay.
     */
    protected void revealFace() {
        face.setScale(1f);
        back.setScale(0f);
    }
    public void revealFaceWithOverlay() {
        back.setScale(0f);
        face.setScale(1f);

        if (jokerOverlay != null) jokerOverlay.setScale(1f);
    }



    /**
     * Pushes two tweens with the same target and duration; whether they run together or one after
     * the other depends on whether the caller's builder is in a parallel or a sequence block.
     */
    protected void animateMoveTo(Timeline builder,PlayerSlot slot , float targetX, float targetY, float duration) {
        Tween backAction = Tween.to(this.back, 1, duration);
        backAction.target(targetX, targetY);

        builder.push(backAction);

        Tween faceAction = Tween.to(this.face, 1, duration);
        faceAction.target(targetX, targetY);

        builder.push(faceAction);

    }



    protected void clearHighlight() {
        highlighted =false;
    }

    protected void setHighlight() {
        highlighted =true;
    }
    /**
     * Tweens back and face to 0 in 0.05 seconds; the joker overlay is not included.
     */
    protected void animateStraighten(Timeline builder) {
        Tween backAction = Tween.to(this.back, 4, 0.05f);
        backAction.target(0.0F);

        builder.push(backAction);

        Tween faceAction = Tween.to(this.face, 4, 0.05f);
        faceAction.target(0.0F);

        builder.push(faceAction);
    }

    /**
     * Back and face each draw their own random rotation, so the two can end with different values.
     */
    protected void animateDeal(Timeline builder
            , final PlayerSlot slot) {
        Tween backAction = Tween.to(this.back, 1, 0.05f);
        backAction.target(slot.originX, slot.groupY);

        builder.push(backAction);
        Tween faceAction = Tween.to(this.face, 1, 0.05f);
        faceAction.target(slot.originX, slot.groupY);

        builder.push(faceAction);
        Tween rotateBackAction = Tween.to(this.back, 4, 0.05f);
        rotateBackAction.target(dealRotations.get(MathUtils.random(0, 2)));

        builder.push(rotateBackAction);

        Tween rotateFaceAction = Tween.to(this.face, 4, 0.05f);
        rotateFaceAction.target(dealRotations.get(MathUtils.random(0, 2)));
        // once dealt, the card moves from the deck into the player's hand
        rotateFaceAction.setCallback(new TweenCallback() {
            @Override
            public void onEvent(int event,   BaseTween<?> action) {
           // Counted before the deck check, so it is recorded even when the card is no longer in
           // the deck.
           Analytics.cardDealt();
                // Searches by identity; -1 means the card already left the deck, and then nothing
                // is added, so a repeated callback does not put it in the hand twice.
                int i = game.gameState.deck.cards.indexOf(CardActor.this, true);
                if (i != -1) {
                    CardActor card = game.gameState.deck.cards.removeIndex(i);
                    slot.hand.add(card);
                }

            }
        });

        builder.push(rotateFaceAction);


    }

    protected void setFacePosition(float x, float y) {
        this.face.setPosition(x, y);
        updateJokerLayout();

    }

    /**
     * Back, then face, then overlay, so the overlay lands on top; the face's draw also re-places
     * the overlay just before it is drawn. The hidden side is still drawn, at scale 0.
     */
    protected void drawCard(SpriteBatch SpriteBatch) {

        this.back.draw(SpriteBatch);
        this.face.draw(SpriteBatch);
        if (this.jokerOverlay != null) {
            this.jokerOverlay.draw(SpriteBatch);

        }
    }

    /**
     * Builds a sequence of two steps: first back and face tween together, the back toward 0 and
     * the face toward 1, then one more face tween toward 1. Each begin is closed by its own end,
     * so the caller's builder is left at its own nesting level.
     */
    protected void animateFlip(Timeline builder, float duration) {
        builder.beginSequence();
        builder.beginParallel();

        Tween backAction = Tween.to(this.back, 10, duration);
        backAction.target(0.0F);

        builder.push(backAction);
        Tween faceShowAction = Tween.to(this.face, 9, duration);
        faceShowAction.target(1.0F);

        builder.push(faceShowAction);

        builder.end();
        Tween faceHideAction = Tween.to(this.face, 10, duration);
        faceHideAction.target(1.0F);

        builder.push(faceHideAction);

        builder.end();
    }

    /**
     * The bounding rectangle includes the face's scale and rotation, so a face at scale 0 yields
     * an empty area.
     */
    protected Rectangle getFaceBounds() {
        return this.face.getBoundingRectangle();
    }
    public float getFaceHeight() {
        return this.face.getHeight();
    }


    public Sprite getFaceSprite() {
        return this.face;
    }

    public float getFaceWidth() {
        return this.face.getWidth();
    }

    protected float getFaceX() { return this.face.getX();
    }

    protected float getFaceY() {
        return this.face.getY();
    }

    public boolean hasJoker() {
        return (this.jokerOverlay != null);
    }

    public Sprite getJokerSprite() {
        if (this.jokerOverlay != null)
            return this.jokerOverlay;
        return null;
    }

    protected CardRank getRank() {
        return this.rank;
    }

    protected int getRankValue() {
        return this.rankValue;
    }

    protected Suit getSuit() {
        return this.suit;
    }

    /**
     * Hides the overlay as well, so a face-down joker shows no mark.
     */
    public void showBack() {
        back.setScale(1f);
        face.setScale(0f);
        if (jokerOverlay != null) {
            jokerOverlay.setScale(0f);
        }
    }

    protected boolean isHighlighted() {
        if (highlighted) return true;
        return false;
    }

    /**
     * Keeps the Group's position and both sprites in step; setX and setY route through here too.
     */
    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);
        applyPosition(x, y);
    }

    @Override
    public void setX(float x) {
        setPosition(x, getY());
    }

    @Override
    public void setY(float y) {
        setPosition(getX(), y);
    }
    /**
     * Equal suit and rank alone is not enough; index must also match, so two cards of the same
     * kind count as different.
     */
    public boolean sameCardAs(CardActor other) {
        return (getSuit() == other.getSuit() && getRank() == other.getRank() && this.index ==other.index);
    }
    @Override
    public String toString() {
        if (suit != null) {
            // First letter of the suit's name plus the rank value, so a suit starting with H and
            // value 12 gives "H12"; a joker shows 0.
            return suit.name().charAt(0) + "" + rankValue;
        }
        return super.toString();
    }

    /**
     * A sprite at scale 0 has a zero-size bounding box, so in effect the visible side does the hit
     * test.
     */
    protected boolean containsPoint(Vector3 touch) {
        if (this.face.getBoundingRectangle().contains(touch.x, touch.y) ) {
            return true;
        } else if (this.back.getBoundingRectangle().contains(touch.x, touch.y)) {

            return true;
        }
        return false;
    }


    protected void animateSlide(Timeline builder, float x, float y, float f) {
        Tween backAction = Tween.to(this.back, 1, f);
        backAction.target(x, y);
        builder.push(backAction);

        Tween faceAction = Tween.to(this.face, 1, f);
        faceAction.target(x, y);
        builder.push(faceAction);
    }

    /**
     * Scales only the side that shows: if the back is at 0 the face tweens, else if the face is at
     * 0 the back tweens; when neither is at 0 nothing is pushed. The overlay is never scaled here.
     */
    public void animateScale(Timeline builder, float scaleX, float scaleY) {
        if (this.back.getScaleX() == 0f) {
            Tween scaleFace = Tween.to(this.face, 3, 0.5f);
            scaleFace.target(scaleX, scaleY);
            builder.push(scaleFace);

        } else if (this.face.getScaleX() == 0f) {
            Tween scaleBack = Tween.to(this.back, 3, 0.5f);
            scaleBack.target(scaleX, scaleY);
            builder.push(scaleBack);
        }
    }

    /**
     * Unlike applyRotation, this also turns the joker overlay when there is one.
     */
    public void animateRotation(Timeline builder,float degrees) {
        Tween rotateBack = Tween.to(this.back, 4, 0.5f);
        rotateBack.target(degrees);
        builder.push(rotateBack);
        Tween rotateFace = Tween.to(this.face, 4, 0.5f);
        rotateFace.target(degrees);
        builder.push(rotateFace);
        if (this.jokerOverlay != null) {
            Tween rotateJoker = Tween.to(this.jokerOverlay, 4, 0.5f);
            rotateJoker.target(degrees);
            builder.push(rotateJoker);
        }
    }

    /**
     * The new back takes the given sprite's size, scale and rotation instead of the old back's,
     * and is placed at a fixed spot rather than at the card's current position.
     */
    protected void setBackSprite(Sprite sprite) {
        back=new Sprite(sprite);
        back.setPosition(506,324);
    }
    /**
     * Moves the pivot for later rotation and scaling to the bottom-left corner of back and face;
     * the overlay keeps its own origin.
     */
    public void resetOrigin() {
        this.back.setOrigin(0.0F, 0.0F);
        this.face.setOrigin(0.0F, 0.0F);
    }
}
