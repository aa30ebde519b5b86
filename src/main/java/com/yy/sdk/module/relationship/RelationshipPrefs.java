package com.yy.sdk.module.relationship;

import android.content.Context;

/**
 * The relation screens' stored values (flags, times and counts), under the names the profile
 * completion uses; they live in RelationCountPrefs' preferences.
 */
public final class RelationshipPrefs {

    private RelationshipPrefs() {
    }

    /**
     * Every method here passes straight through to RelationCountPrefs. A key read here is the same
     * stored value as the same key read there.
     */
    public static boolean isFlagSet(Context context, String key) {
        return RelationCountPrefs.readBoolPref(context, key);
    }

    /**
     * Takes no value, so nothing in this class clears a flag.
     */
    public static void setFlag(Context context, String key) {
        RelationCountPrefs.setBoolPref(context, key);
    }

    public static long getLong(Context context, String key) {
        return RelationCountPrefs.readLongPref(context, key);
    }

    public static void putLong(Context context, String key, long value) {
        RelationCountPrefs.writeLongPref(context, key, value);
    }

    /** Stores value unless it equals the stored one (defaultValue when none is stored). */
    public static void putInt(Context context, String key, int value, int defaultValue) {
        RelationCountPrefs.writeIntPrefIfChanged(context, key, value, defaultValue);
    }
}
