package com.yy.iheima.community.model;

import android.content.Context;
import android.text.SpannableString;
import android.util.LruCache;

/**
 * Per-screen cache of formatted post texts (mentions, emoji and links already applied), so a list
 * row rebinding the same text does not format it again.
 */
public class PublishHelper {
    private static final int MAX_ENTRIES = 64;

    final Context context;
    private final LruCache<String, SpannableString> cache = new LruCache<String, SpannableString>(MAX_ENTRIES);

    public PublishHelper(Context context) {
        this.context = context;
    }

    public SpannableString get(String raw) {
        return raw == null ? null : cache.get(raw);
    }

    public void put(String raw, SpannableString formatted) {
        if (raw != null && formatted != null) {
            cache.put(raw, formatted);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
