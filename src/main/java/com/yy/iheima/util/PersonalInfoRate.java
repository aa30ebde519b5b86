package com.yy.iheima.util;

/**
 * What kind of account or chat an id is, by the range it falls in: official (system) accounts
 * 10000-20000, the app's own feature chats 20001-30000, public accounts 500000-999999, groups
 * 1000000-1999999 and discussions 2000000-2999999; every other id is an ordinary user.
 */
public final class PersonalInfoRate {

    private PersonalInfoRate() {
    }

    private static boolean in(int id, long from, long to) {
        // The id is read as unsigned 32 bits, so a negative int such as -1 becomes 4294967295 and
        // falls in no range.
        long v = id & 0xFFFFFFFFL;
        return v >= from && v <= to;
    }

    /** An official account of the service. */
    public static boolean isOfficialUid(int uid) {
        // Both bounds are inclusive: 20000 is official and 20001 is a feature chat.
        return in(uid, 10000, 20000);
    }

    /** A chat of one of the app's own features (assistants, notices). */
    private static boolean isFeatureUid(int uid) {
        return in(uid, 20001, 30000);
    }

    /** A public account. */
    public static boolean isPublicUid(int uid) {
        return in(uid, 500000, 999999);
    }

    public static boolean isGroupId(int id) {
        return in(id, 1000000, 1999999);
    }

    public static boolean isDiscussId(int id) {
        return in(id, 2000000, 2999999);
    }

    /** Contacts of type 1 are official accounts. */
    public static boolean isTypeOne(int uid) {
        // Same test as isOfficialUid.
        return isOfficialUid(uid);
    }

    /** Contacts of type 2 are public accounts. */
    public static boolean isTypeTwo(int uid) {
        // Same test as isPublicUid.
        return isPublicUid(uid);
    }

    /** An account that is no ordinary user: official or public. */
    public static boolean isSpecialAccount(int uid) {
        // Feature chats, groups and discussions are not special accounts.
        return isOfficialUid(uid) || isPublicUid(uid);
    }

    public static boolean isSpecialUid(int uid) {
        // Same as isSpecialAccount.
        return isSpecialAccount(uid);
    }

    /** An id that never stands for a person one could add: a feature chat. */
    public static boolean isBlockedUid(int uid) {
        // Only feature chats are blocked; official accounts are not.
        return isFeatureUid(uid);
    }

    /** Messages of feature chats are not counted in the statistics. */
    public static boolean isFilteredType(int id) {
        // Same test as isFeatureUid; official ids go through isFilteredRange instead.
        return isFeatureUid(id);
    }

    /** Messages of official accounts are not counted in the statistics. */
    public static boolean isFilteredRange(int id) {
        return isOfficialUid(id);
    }

    /** Messages of official accounts are saved at once, not held in the cache. */
    public static boolean isUncachedUid(int id) {
        // Same test as isOfficialUid.
        return isOfficialUid(id);
    }

    /** Messages of feature chats are saved at once, not held in the cache. */
    public static boolean isUncachedType(int id) {
        return isFeatureUid(id);
    }
}
