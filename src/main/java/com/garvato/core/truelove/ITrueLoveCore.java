package com.garvato.core.truelove;

/**
 * The user's true-love bonds, as the sign-in asks them.
 */
public interface ITrueLoveCore {
    /** Asks which anchors the user is bonded with (kept in TrueloveHelper.cache). */
    void queryTrueLoveInfo(long uid);
}
