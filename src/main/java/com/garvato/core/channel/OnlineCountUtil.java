package com.garvato.core.channel;

import android.util.SparseIntArray;

/**
 * Merges per-sub-channel online counts.
 */
final class OnlineCountUtil {
    private OnlineCountUtil() {
    }

    /** The old counts with the update's counts written over them; sub-channels not updated keep their value. */
    static SparseIntArray merge(SparseIntArray old, SparseIntArray update) {
        // Cloned so the old array is never changed. A null old starts empty, and a null update
        // returns a copy of old.
        SparseIntArray merged = old == null ? new SparseIntArray() : old.clone();
        if (update != null) {
            for (int i = 0; i < update.size(); i++) {
                merged.put(update.keyAt(i), update.valueAt(i));
            }
        }
        return merged;
    }
}
