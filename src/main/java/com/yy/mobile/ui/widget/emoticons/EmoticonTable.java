package com.yy.mobile.ui.widget.emoticons;

import android.content.Context;
import android.content.res.Resources;

import com.duowan.mobile.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The emoticons of the live chat: the app's emoji (R.array.emojis_0 .. emojis_8), in order.
 */
public final class EmoticonTable {
    private static final int[] ARRAYS = {R.array.emojis_0, R.array.emojis_1, R.array.emojis_2, R.array.emojis_3,
            R.array.emojis_4, R.array.emojis_5, R.array.emojis_6, R.array.emojis_7, R.array.emojis_8};
    /**
     * Built once on the first get and then shared. Later calls do not read resources again, so a
     * configuration change does not show here.
     */
    private static List<String> emoticons;

    private EmoticonTable() {
    }

    /**
     * Synchronized so two first calls do not both build the list.
     */
    public static synchronized List<String> get(Context context) {
        if (emoticons == null) {
            List<String> all = new ArrayList<>();
            Resources res = context.getResources();
            for (int id : ARRAYS) {
                for (String s : res.getStringArray(id)) {
                    // Empty entries are skipped and take no grid cell.
                    if (s != null && !s.isEmpty()) {
                        all.add(s);
                    }
                }
            }
            // Callers cannot change the shared list and must copy it to add to it.
            emoticons = Collections.unmodifiableList(all);
        }
        return emoticons;
    }
}
