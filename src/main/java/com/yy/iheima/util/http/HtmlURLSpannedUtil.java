package com.yy.iheima.util.http;

import android.content.Context;
import android.text.Spannable;
import android.text.style.URLSpan;

import com.yy.iheima.util.LinkClickableSpan;

/** Links of server-given HTML texts: each link opens in the app's web page screen. */
public final class HtmlURLSpannedUtil {

    private HtmlURLSpannedUtil() {
    }

    /** Replaces every URL span of the text by one opening its url in the web page screen. */
    public static void handleUrlSpans(Spannable text, Context context) {
        // A null text is left alone, so callers may pass what they get without checking.
        if (text == null) {
            return;
        }
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            // Range and flags are read before removeSpan, because a span no longer attached to the
            // text reports -1 for its start and end.
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            LinkClickableSpan link = new LinkClickableSpan(context);
            link.setUrl(span.getURL());
            // The new span takes the old span's range and flags, so the link covers the same
            // characters and keeps its behaviour at the edges.
            text.setSpan(link, start, end, flags);
        }
    }
}
