package sg.bigo.xhalo.iheima.calllog;

import android.view.MotionEvent;
import android.view.View;

class FragmentTouchListener implements View.OnTouchListener {
    final CallLogFragment fragment;

    FragmentTouchListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch opens the keypad if it is hidden. Returning true consumes every event.
        if (!fragment.isKeypadShown()) {
            fragment.showKeypad(true);
        }
        return true;
    }
}
