/*
 * Attaches a clickable span to part of a TextView's text and routes taps on it to a listener. The
 * static helpers find the range, attach a new span to the view's text, and make sure the view uses
 * LinkMovementMethod. Each span holds one callback and draws its text in a fixed color.
 */
package com.yy.iheima.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class ClickableLinkSpan extends ClickableSpan {
    
    public static interface SpanClickListener {
        public void onSpanClick();
    }
    
    private SpanClickListener callback;
    
    /**
     * Looks up the first occurrence of whatToClick. If it is absent, indexOf gives -1 and
     * setClickableRange returns without changes. For text "Read terms" and "terms", the range is 5
     * to 10.
     */
    public static void setClickableText(TextView targetTV, String whatToClick, SpanClickListener callback) {
        setClickableRange(targetTV, targetTV.getText().toString().indexOf(whatToClick), targetTV.getText().toString().indexOf(whatToClick) + whatToClick.length(), callback);
    }
    
    public static void setClickableRange(TextView targetTV, int start, int end, SpanClickListener callback) {
        
        CharSequence text = targetTV.getText();
        ClickableLinkSpan span = new ClickableLinkSpan(callback);
        // This guard rejects a missing match or an inverted range. No span is attached in either
        // case.
        if (start == -1 || start > end) {
            return;
        }
        // Text that is already Spannable gets the span in place. Any other text is copied into a
        // SpannableString, which must be set back on the view to take effect.
        if (text instanceof Spannable) {
            ((Spannable) text).setSpan(span, start,
                    end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            SpannableString s = SpannableString.valueOf(text);
            s.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            targetTV.setText(s);
        }
        // ClickableSpan only receives taps when the view's movement method is LinkMovementMethod,
        // so any other method, or none, is replaced.
        MovementMethod m = targetTV.getMovementMethod();
        if ((m == null) || !(m instanceof LinkMovementMethod)) {
            targetTV.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public ClickableLinkSpan(SpanClickListener callback) {
        super();
        this.callback=callback;
    }
    
    @Override
    public void onClick(View v) {
        // A null callback makes the span inert but still styled.
        if (callback != null) {
            callback.onSpanClick();
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Only the color is set, and super is not called, so the default link underline and link
        // color from ClickableSpan are not applied.
        ds.setColor(0xFF0A8AF2);
    }
    
    

}
