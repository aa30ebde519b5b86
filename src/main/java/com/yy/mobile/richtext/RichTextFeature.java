package com.yy.mobile.richtext;

import android.content.Context;
import android.text.Spannable;
import android.view.View;

/**
 * One kind of rich text in a chat line (emoticons, tickets, pictures, voice): apply finds its
 * marks in the text and puts spans on them, at most maxCount of them. Tappable marks report to
 * the feature's listener.
 */
public abstract class RichTextFeature {

    /** Hears a tap on a mark of the feature, with what the mark stands for. */
    public interface FeatureListener {
        void onFeatureClick(View widget, Object data);
    }

    /**
     * While this is null, taps are dropped.
     */
    protected FeatureListener listener;

    public void setListener(FeatureListener listener) {
        this.listener = listener;
    }

    public FeatureListener getListener() {
        return listener;
    }

    /** Puts the feature's spans on text, for at most maxCount marks. */
    public abstract void apply(Context context, Spannable text, int maxCount);

    /** As apply, with an argument some features use (the default ignores it). */
    public void apply(Context context, Spannable text, int maxCount, Object arg) {
        // Features that need arg override this; the rest see the three-argument apply.
        apply(context, text, maxCount);
    }

    /** Sends a tap to the listener set at tap time. */
    protected void dispatchClick(View widget, Object data) {
        // The listener is read once, so one cleared between the check and the call is not called
        // on null.
        FeatureListener l = listener;
        if (l != null) {
            l.onFeatureClick(widget, data);
        }
    }
}
