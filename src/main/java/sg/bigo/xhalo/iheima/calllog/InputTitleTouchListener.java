package sg.bigo.xhalo.iheima.calllog;

import android.view.MotionEvent;
import android.view.View;

/** A tap on the number input's title brings the keypad up. */
final class InputTitleTouchListener implements View.OnTouchListener {
    final CallLogFragment fragment;

    InputTitleTouchListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Acts only when the finger lifts and the keypad is hidden. This listener never hides the
        // keypad.
        if (event.getAction() == MotionEvent.ACTION_UP && !fragment.isKeypadShown()) {
            fragment.showKeypad(true);
        }
        // Every event is consumed, so the title gets no default touch handling.
        return true;
    }
}
