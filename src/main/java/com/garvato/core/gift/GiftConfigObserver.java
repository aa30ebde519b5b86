package com.garvato.core.gift;

/**
 * The user's free gifts and the gift config as the gift screens read them.
 */
public interface GiftConfigObserver {
    /** The free-gift timing (server time, seconds to the next gift). */
    GiftConfigInfo getConfigInfo();

    /** How many free gifts the user holds. */
    FreeGiftInfo getFreeGiftInfo();

    /**
     * The manager whose countdown runs on the timing that getConfigInfo returns.
     */
    FreeGiftManager getFreeGiftManager();

    /** Told when the gift config was read again. */
    GiftConfigNotifier getNotifier();
}
