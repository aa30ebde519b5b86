/*
 * Makes the first occurrence of a substring in a TextView's text clickable, draws it in a fixed
 * color and forwards taps to a SpanClickListener. The static helper attaches a new span either to
 * the existing text or to a spannable copy that it installs on the view. It also makes sure the
 * view uses LinkMovementMethod, which is what delivers taps to onClick.
 */
package sg.bigo.xhalo.iheima.widget;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class CallbackClickableSpan extends ClickableSpan {
    private static final int LINK_COLOR = -16086286;
    private SpanClickListener callback;

    public static void setClickableSpan(TextView textView, String spanString, SpanClickListener callback) {
        CharSequence text = textView.getText();
        String newText = text.toString();
        CallbackClickableSpan clickableSpan = new CallbackClickableSpan(callback);
        // indexOf finds only the first match. When the substring is absent, start is -1 and the
        // whole block below is skipped.
        int start = newText.indexOf(spanString);
        int end = start + spanString.length();
        if (start != -1) {
            // Spannable text is changed in place and needs no setText. Plain text is copied into a
            // SpannableString, which must be set back on the view.
            if (text instanceof Spannable) {
                Spannable sText = (Spannable) text;
                sText.setSpan(clickableSpan, start, end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                SpannableString sString = SpannableString.valueOf(text);
                sString.setSpan(clickableSpan, start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(sString);
            }
            MovementMethod m = textView.getMovementMethod();
            if (m == null || !(m instanceof LinkMovementMethod)) {
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public static void setClickableText(TextView textView, String spanString, SpanClickListener callback) {
        setClickableSpan(textView, spanString, callback);
    }

    public CallbackClickableSpan(SpanClickListener callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View widget) {
        if (callback != null) {
            callback.onSpanClick();
        }
    }

    /**
     * Does not call super, so the span sets only the color and adds no underline.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(LINK_COLOR);
    }

    public interface SpanClickListener {
        void onSpanClick();
    }

}
