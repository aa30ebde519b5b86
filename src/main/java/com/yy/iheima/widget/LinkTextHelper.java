package com.yy.iheima.widget;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Makes a part of a text view's text a link ("user agreement", "sign in by SMS"): the part is
 * underlined and a tap on it goes to the listener.
 */
public class LinkTextHelper {

    /**
     * Only static helpers; the constructor is protected so no one creates a plain instance.
     */
    protected LinkTextHelper() {
    }

    /** Links the first occurrence of the part in the view's text; without it nothing changes. */
    public static void setLink(TextView view, String part, final View.OnClickListener listener) {
        CharSequence text = view.getText();
        // A null part or a part not found leaves the view's text unchanged.
        int start = part == null ? -1 : text.toString().indexOf(part);
        if (start < 0) {
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super keeps the normal link drawing; the underline is then forced on.
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        }, start, start + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(spannable);
        // Without LinkMovementMethod the link is drawn but a tap never reaches onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same as setLink.
     */
    public static void setLinkText(TextView view, String part, View.OnClickListener listener) {
        setLink(view, part, listener);
    }

    /**
     * Same as setLink.
     */
    public static void addLink(TextView view, String part, View.OnClickListener listener) {
        setLink(view, part, listener);
    }
}
