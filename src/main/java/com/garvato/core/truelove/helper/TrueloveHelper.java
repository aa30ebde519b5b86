package com.garvato.core.truelove.helper;

import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the user's true-love bonds mean for the screens: the anchors bonded with (cache, by anchor
 * uid, with the level) and whether the gift page shows roses for the current anchor.
 */
public class TrueloveHelper {
    /**
     * ConcurrentHashMap takes no null keys, which is why isTrueLove checks for null before asking
     * it.
     */
    public static final Map<Uint32, Uint32> cache = new ConcurrentHashMap<>();
    private static volatile boolean roseMode;

    /**
     * Protected so the alias classes can extend it; every member is static.
     */
    protected TrueloveHelper() {
    }

    /** Whether the user is bonded with the anchor. */
    public static boolean isTrueLove(Uint32 anchorUid) {
        return anchorUid != null && cache.containsKey(anchorUid);
    }

    public static boolean isTrueLoveAnchor(Uint32 anchorUid) {
        return isTrueLove(anchorUid);
    }

    /** Whether gifts to the current anchor are shown as roses (the user is bonded with them). */
    public static boolean isRoseMode() {
        return roseMode;
    }

    public static void setRoseMode(boolean rose) {
        roseMode = rose;
    }
}
