package com.yy.iheima.chat.message;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touches on a message text: a tap on a link or a mention runs that span; other touches go on to
 * the long press of the row.
 */
class LinkTouchListener implements View.OnTouchListener {
    final TimelineMessageAdapter adapter;

    LinkTouchListener(TimelineMessageAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!(v instanceof TextView)) {
            return false;
        }
        TextView tv = (TextView) v;
        CharSequence text = tv.getText();
        if (!(text instanceof Spannable)) {
            return false;
        }
        int action = event.getAction();
        // Only down and up are claimed. Moves and cancels return false and go on to the row's long
        // press.
        if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_DOWN) {
            return false;
        }
        Layout layout = tv.getLayout();
        if (layout == null) {
            return false;
        }
        // Converts view coordinates to layout ones by removing padding and adding scroll. For
        // example, x 120, padding 16 and scroll 0 give 104.
        int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableSpan[] spans = ((Spannable) text).getSpans(offset, offset, ClickableSpan.class);
        // A touch outside every span is not consumed.
        if (spans.length == 0) {
            return false;
        }
        // Down is consumed too, so that the up reaches this view. Only the up runs a span, the
        // first one found at that offset.
        if (action == MotionEvent.ACTION_UP) {
            spans[0].onClick(tv);
        }
        return true;
    }
}
