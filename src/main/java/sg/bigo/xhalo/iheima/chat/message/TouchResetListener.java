/*
 * Turns off the adapter's auto-scroll on any touch, and returns false so the touch still reaches
 * the view's other handling.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.view.MotionEvent;
import android.view.View;

class TouchResetListener implements View.OnTouchListener {
    final ChatMessageAdapter owner;

    TouchResetListener(ChatMessageAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.owner.autoScroll = false;
        return false;
    }
}
