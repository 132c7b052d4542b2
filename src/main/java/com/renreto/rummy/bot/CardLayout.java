/*
 * Holds fixed x positions for two rows of card slots and returns them by slot index. The slot
 * fields are computed when the class loads. Each construction copies them into the two static
 * lists, and the static getters read only those lists. So an instance must be built before any
 * lookup returns a real position.
 */
package com.renreto.rummy.bot;

import java.util.ArrayList;

public class CardLayout {

    /**
     * Fourteenth bottom position, reached as index 13 of bottomSlotXs; it is given as a fixed
     * number rather than computed from the 87 step.
     */
    public static float bottomSlotX13 = 1146f;

    /**
     * Top slot i sits at 18 + 94 * i, so slot 12 lands at 1146, the same x as bottom index 13.
     */
    public static float topSlotX0 = 18f;
    public static float topSlotX1 = 94f + 18f;
    public static float topSlotX2 = 94f * 2f + 18f;
    public static float topSlotX3 = 94f * 3f + 18f;
    public static float topSlotX4 = 94f * 4f + 18f;
    public static float topSlotX5 = 94f * 5f + 18f;
    public static float topSlotX6 = 94f * 6f + 18f;
    public static float topSlotX7 = 94f * 7f + 18f;
    public static float topSlotX8 = 94f * 8f + 18f;
    public static float topSlotX9 = 94f * 9f + 18f;
    public static float topSlotX10 = 94f * 10f + 18f;
    public static float topSlotX11 = 94f * 11f + 18f;
    public static float topSlotX12 = 94f * 12f + 18f;

    /**
     * Bottom slots use the same 18 start with a narrower 87 step, so slot 5 is at 87 * 5 + 18 =
     * 453.
     */
    public static float bottomSlotX0 = 18f;
    public static float bottomSlotX1 = 87f + 18f;
    public static float bottomSlotX2 = 87f * 2f + 18f;
    public static float bottomSlotX3 = 87f * 3f + 18f;
    public static float bottomSlotX4 = 87f * 4f + 18f;
    public static float bottomSlotX5 = 87f * 5f + 18f;
    public static float bottomSlotX6 = 87f * 6f + 18f;
    public static float bottomSlotX7 = 87f * 7f + 18f;
    public static float bottomSlotX8 = 87f * 8f + 18f;
    public static float bottomSlotX9 = 87f * 9f + 18f;
    public static float bottomSlotX10 = 87f * 10f + 18f;
    public static float bottomSlotX11 = 87f * 11f + 18f;
    public static float bottomSlotX12 = 87f * 12f + 18f;

    public static ArrayList<Float> topSlotXs = new ArrayList<>();
    public static ArrayList<Float> bottomSlotXs = new ArrayList<>();

    // Appends to the shared static lists on every construction
    public CardLayout() {
        topSlotXs.add(topSlotX0);
        topSlotXs.add(topSlotX1);
        topSlotXs.add(topSlotX2);
        topSlotXs.add(topSlotX3);
        topSlotXs.add(topSlotX4);
        topSlotXs.add(topSlotX5);
        topSlotXs.add(topSlotX6);
        topSlotXs.add(topSlotX7);
        topSlotXs.add(topSlotX8);
        topSlotXs.add(topSlotX9);
        topSlotXs.add(topSlotX10);
        topSlotXs.add(topSlotX11);
        topSlotXs.add(topSlotX12);

        bottomSlotXs.add(bottomSlotX0);
        bottomSlotXs.add(bottomSlotX1);
        bottomSlotXs.add(bottomSlotX2);
        bottomSlotXs.add(bottomSlotX3);
        bottomSlotXs.add(bottomSlotX4);
        bottomSlotXs.add(bottomSlotX5);
        bottomSlotXs.add(bottomSlotX6);
        bottomSlotXs.add(bottomSlotX7);
        bottomSlotXs.add(bottomSlotX8);
        bottomSlotXs.add(bottomSlotX9);
        bottomSlotXs.add(bottomSlotX10);
        bottomSlotXs.add(bottomSlotX11);
        bottomSlotXs.add(bottomSlotX12);
        bottomSlotXs.add(bottomSlotX13);
    }

    public static float getTopSlotX(int index) {
        // Before any construction the list is empty, so every index returns -1. After one
        // construction, indices 0 to 12 are valid and anything else also gives -1.
        if (topSlotXs != null && index >= 0 && index < topSlotXs.size()) {
            return topSlotXs.get(index);
        } else {
            return -1;
        }
    }

    public static float getBottomSlotX(int index) {
        // Each construction adds 14 bottom entries, so index 13 is valid here and returns 1146.
        if (bottomSlotXs != null && index >= 0 && index < bottomSlotXs.size()) {
            return bottomSlotXs.get(index);
        } else {
            return -1;
        }
    }
}
