package com.yy.mobile.ui.profile.anchor;

import android.content.Context;
import android.text.Spannable;

import java.util.List;

/**
 * Finds one kind of link (numbers, web addresses) in an anchor's text and puts its spans on them.
 */
public abstract class AnchorSpanFilter {

    public abstract void applySpans(Context context, Spannable text, int defaultColor);

    public abstract void applySpans(Context context, Spannable text, int defaultColor, Object extra);

    /** Puts every span of spans on text from start to end with flags. */
    protected void setSpans(List<Object> spans, Spannable text, int start, int end, int flags) {
        if (spans == null || text == null || start < 0 || end > text.length() || start >= end) {
            return;
        }
        for (Object span : spans) {
            text.setSpan(span, start, end, flags);
        }
    }
}
