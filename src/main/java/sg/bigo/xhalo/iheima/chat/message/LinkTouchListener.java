package sg.bigo.xhalo.iheima.chat.message;

import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * Touches on a message text: a tap on a link span (web, mail, phone, mention) opens it; any other
 * touch goes on, so the long press still opens the message menu.
 */
class LinkTouchListener implements View.OnTouchListener {
    final ChatMessageAdapter owner;

    LinkTouchListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on a text clears autoScroll, even one that is passed on.
        owner.autoScroll = false;
        // Only the lift-off is handled. Down and move return false, so the view still gets them.
        if (!(v instanceof TextView) || event.getAction() != MotionEvent.ACTION_UP) {
            return false;
        }
        TextView tv = (TextView) v;
        CharSequence text = tv.getText();
        Layout layout = tv.getLayout();
        if (!(text instanceof Spannable) || layout == null) {
            return false;
        }
        // Converts to layout coordinates by taking off padding and adding scroll. For example, x
        // 120 with left padding 16 and scroll 0 gives 104.
        int x = (int) event.getX() - tv.getTotalPaddingLeft() + tv.getScrollX();
        int y = (int) event.getY() - tv.getTotalPaddingTop() + tv.getScrollY();
        int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        // When spans overlap at the offset, only the first one is clicked.
        ClickableSpan[] spans = ((Spannable) text).getSpans(offset, offset, ClickableSpan.class);
        if (spans.length == 0) {
            return false;
        }
        spans[0].onClick(tv);
        return true;
    }
}
