package com.yy.mobile.richtext;

import com.yy.mobile.richtext.media.MediaFilter;

/**
 * Tells whether chat text holds a web address (http:// or www.).
 */
public final class UrlMatcher {

    private UrlMatcher() {
    }

    public static boolean containsUrl(CharSequence text) {
        // Null text counts as having no url. The pattern is MediaFilter's.
        return text != null && MediaFilter.URL_PATTERN.matcher(text).find();
    }
}
