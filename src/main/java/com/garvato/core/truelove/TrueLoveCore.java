package com.garvato.core.truelove;

/**
 * The true-love core as the channel and main screens use it.
 */
public interface TrueLoveCore extends ITrueLoveCore {
    /** Whether the bond of uid with the anchor runs out (onQueryIsTLOverDue). */
    void queryTLOverDue(long uid, long anchorUid);

    /** All the anchors uid is bonded with (onAllTloveAnchor). */
    void requestAllAnchors(long uid);

    /**
     * Kept per signed-in user in shared preferences; false while there is no context.
     */
    boolean hasClickedRenew();

    void setClickedRenew(boolean clicked);

    /** Hides the true-love red dot. */
    void clearRedPoint();
}
