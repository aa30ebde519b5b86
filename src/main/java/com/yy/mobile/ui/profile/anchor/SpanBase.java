package com.yy.mobile.ui.profile.anchor;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable link of an anchor's text; a tap goes to the listener set for all such links.
 */
public class SpanBase extends ClickableSpan {

    /** Hears a tap on a link span. */
    public interface OnSpanClickListener {
        void onSpanClick(View widget, SpanBase span);
    }

    private static OnSpanClickListener clickListener;

    public static void setOnSpanClickListener(OnSpanClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void onClick(View widget) {
        OnSpanClickListener l = clickListener;
        if (l != null) {
            l.onSpanClick(widget, this);
        }
    }

    /** The link keeps the colour and underline the filter gives it with its own spans. */
    @Override
    public void updateDrawState(TextPaint ds) {
    }
}
