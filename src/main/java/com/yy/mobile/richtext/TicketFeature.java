package com.yy.mobile.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A ticket in chat text (a link into a channel or a group): shown as the ticket picture and
 * tappable; a tap gives the listener what the ticket points at.
 */
abstract class TicketFeature extends RichTextFeature {
    private final int ticketDrawable;

    TicketFeature(int ticketDrawable) {
        this.ticketDrawable = ticketDrawable;
    }

    protected abstract Pattern pattern();

    /** What a tap reports for the ticket matched by m. */
    protected abstract Object target(Matcher m);

    @Override
    public void apply(Context context, Spannable text, int maxCount) {
        // Spans do not change the text's characters, so match positions stay valid while spans are
        // added.
        Matcher m = pattern().matcher(text);
        int done = 0;
        while (done < maxCount && m.find()) {
            // Taken per match and held final, so each span's tap reports its own ticket.
            final Object target = target(m);
            // With no drawable id or no context, the ticket stays as text but is still tappable.
            if (ticketDrawable != 0 && context != null) {
                Drawable d = context.getResources().getDrawable(ticketDrawable);
                if (d != null) {
                    // ImageSpan draws within the drawable's bounds, so without this the picture
                    // would have zero size.
                    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                    text.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BOTTOM), m.start(), m.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    dispatchClick(widget, target);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            done++;
        }
    }
}
