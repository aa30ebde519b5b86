package sg.bigo.xhalo.iheima.calllog;

import android.view.MotionEvent;
import android.view.View;

class TouchDismissListener implements View.OnTouchListener {
    final CallLogFragment fragment;

    TouchDismissListener(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only touches outside the popup dismiss it and are consumed. All others pass through.
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
            fragment.menuPopup.dismiss();
            return true;
        }
        return false;
    }
}
