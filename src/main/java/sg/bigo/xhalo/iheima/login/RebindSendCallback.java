package sg.bigo.xhalo.iheima.login;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the log-in screen's background hides the keyboard. */
final class RebindSendCallback implements View.OnTouchListener {
    final LoginActivity activity;

    RebindSendCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Making the background focusable lets it take the focus from the input before the
            // keyboard is hidden.
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            activity.hideKeyboard(activity.getCurrentFocus());
        }
        // false: the touch is not consumed.
        return false;
    }
}
