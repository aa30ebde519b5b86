package com.yy.sdk.module.relationship;

import android.content.Context;

import java.util.Map;

/**
 * Whether new relations (recommended users of any kind) wait to be seen, from the counts the
 * server last pushed.
 */
public final class RelationNotice {

    private RelationNotice() {
    }

    /**
     * True as soon as any relation type has a count above zero. Null or zero counts, or no counts
     * at all, give false.
     */
    public static boolean hasUnread(Context context) {
        Map<Integer, Integer> counts = RelationCountPrefs.getRelationTypeCounts(context);
        for (Integer count : counts.values()) {
            if (count != null && count > 0) {
                return true;
            }
        }
        return false;
    }
}
