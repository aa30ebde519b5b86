package com.yy.sdk.module.app;

/**
 * The mask a user sends with an add-buddy request or acceptance, telling what the new buddy may
 * see of him (the buddy_to_me_mask of contacts_info). The top bit says that a choice was made;
 * without it the peer falls back to the user's general show-phone setting. Bit 0 hides the phone
 * number. A request coming from a chat room (sources 11 and 12) hides the phone unless the user
 * says otherwise; every other source shows it.
 */
public final class AddBuddyFlags {
    /** Set in every mask the user chose; a mask without it means "no choice". */
    public static final int MASK_SPECIFIED = 0x80000000;
    /** Set when the phone number is hidden from the peer. */
    public static final int MASK_HIDE_PHONE = 1;

    /** Add-friend source: a public chat room. */
    public static final int SOURCE_CHAT_ROOM = 11;
    /** Add-friend source: a random chat room. */
    public static final int SOURCE_RANDOM_ROOM = 12;

    private AddBuddyFlags() {
    }

    /** The mask of a made choice: hidePhone hides the phone number. */
    public static int computeMask(boolean hidePhone) {
        // MASK_SPECIFIED is the sign bit, so every chosen mask is negative as an int:
        // computeMask(false) is 0x80000000 and computeMask(true) is 0x80000001.
        return MASK_SPECIFIED | (hidePhone ? MASK_HIDE_PHONE : 0);
    }

    /** The default mask for a request of the given add-friend source. */
    public static int computeMask(int source) {
        // Only sources 11 and 12 hide the phone: computeMask(11) gives 0x80000001 and
        // computeMask(5) gives 0x80000000. Every source yields a specified mask, so a default
        // never means "no choice".
        return computeMask(source == SOURCE_CHAT_ROOM || source == SOURCE_RANDOM_ROOM);
    }

    /**
     * Same result as computeMask(boolean). It and the methods below add nothing of their own.
     */
    public static int buildFlags(boolean hidePhone) {
        return computeMask(hidePhone);
    }

    public static int getDefaultMask(boolean hidePhone) {
        return computeMask(hidePhone);
    }

    public static int of(int source) {
        return computeMask(source);
    }

    public static int fromValue(int source) {
        return computeMask(source);
    }

    public static int fromType(int source) {
        return computeMask(source);
    }

    public static int fromSource(int source) {
        return computeMask(source);
    }

    public static int forSource(int source) {
        return computeMask(source);
    }

    public static int flagsFor(int source) {
        return computeMask(source);
    }

    public static int flagsOf(int source) {
        return computeMask(source);
    }

    public static int flagsForSource(int source) {
        return computeMask(source);
    }

    public static int getFlag(int source) {
        return computeMask(source);
    }

    public static int getFlags(int source) {
        return computeMask(source);
    }

    public static int getSource(int source) {
        return computeMask(source);
    }

    public static int toFlag(int source) {
        return computeMask(source);
    }

    public static int create(int source) {
        return computeMask(source);
    }

    /** True when the mask carries a choice of the user. */
    public static boolean isSpecified(int mask) {
        // A mask of 0 has no top bit and reads as "no choice", so the peer falls back to the
        // show-phone setting.
        return (mask & MASK_SPECIFIED) != 0;
    }

    public static boolean isMasked(int mask) {
        return isSpecified(mask);
    }

    /** True when the mask hides the phone number. */
    public static boolean isFlagSet(int mask) {
        return (mask & MASK_HIDE_PHONE) != 0;
    }

    /** True when the mask lets the peer see the phone number. */
    public static boolean isVisible(int mask) {
        // The MASK_SPECIFIED bit is ignored here, so a mask of 0 (no choice) still reads as
        // visible.
        return !isFlagSet(mask);
    }

    public static boolean isEnabled(int mask) {
        return isVisible(mask);
    }
}
