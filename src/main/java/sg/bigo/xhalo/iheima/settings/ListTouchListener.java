package sg.bigo.xhalo.iheima.settings;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Hides the soft keyboard when the blacklist is touched. */
final class ListTouchListener implements View.OnTouchListener {

    private final BlacklistActivity activity;

    ListTouchListener(BlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        // False leaves the touch to the list, so it still scrolls and takes taps.
        return false;
    }
}
