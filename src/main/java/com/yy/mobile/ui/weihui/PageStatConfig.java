package com.yy.mobile.ui.weihui;

/**
 * The uid the page statistics of the live screens are reported under (0 until a sign-in), the
 * same value under the names the screens read.
 */
public final class PageStatConfig {
    /**
     * Three names for one value, all written by update. volatile lets other threads see a new uid,
     * but a reader between the writes may see fields from different updates.
     */
    public static volatile long statUid;
    public static volatile long statId;
    public static volatile long uid;

    private PageStatConfig() {
    }

    /** Sets the uid the page reports carry from now on (0 after a sign-out). */
    public static void update(long userId) {
        statUid = userId;
        statId = userId;
        uid = userId;
    }
}
