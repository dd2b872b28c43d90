/*
 * Converts between integer positions 0 to 11 and the twelve BALL_n tile kinds in both directions,
 * and tests membership in the five BONUS_n kinds.
 */
package com.obbevel.common.ui;

public class TileKinds {

    /**
     * Any index outside 0 to 11, negatives included, falls back to BALL_0, so fromIndex(12) equals
     * fromIndex(0).
     */
    public static TileKind fromIndex(int i) {
        return i == 0 ? TileKind.BALL_0 : i == 1 ? TileKind.BALL_1 : i == 2 ? TileKind.BALL_2 : i == 3 ? TileKind.BALL_3
                : i == 4 ? TileKind.BALL_4 : i == 5 ? TileKind.BALL_5 : i == 6 ? TileKind.BALL_6
                        : i == 7 ? TileKind.BALL_7 : i == 8 ? TileKind.BALL_8 : i == 9 ? TileKind.BALL_9
                                : i == 10 ? TileKind.BALL_10 : i == 11 ? TileKind.BALL_11 : TileKind.BALL_0;
    }

    /**
     * Gives -1 for any non-ball kind, such as BONUS_0 or null.
     */
    public static int toIndex(TileKind k) {
        return k == TileKind.BALL_0 ? 0 : k == TileKind.BALL_1 ? 1 : k == TileKind.BALL_2 ? 2 : k == TileKind.BALL_3 ? 3 : k == TileKind.BALL_4 ? 4 : k == TileKind.BALL_5 ? 5
                : k == TileKind.BALL_6 ? 6 : k == TileKind.BALL_7 ? 7 : k == TileKind.BALL_8 ? 8 : k == TileKind.BALL_9 ? 9 : k == TileKind.BALL_10 ? 10 : k == TileKind.BALL_11 ? 11 : -1;
    }

    public static boolean isBonus(TileKind k) {
        return k == TileKind.BONUS_0 || k == TileKind.BONUS_1 || k == TileKind.BONUS_2 || k == TileKind.BONUS_3
                || k == TileKind.BONUS_4;
    }

}
