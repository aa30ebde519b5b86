package sg.bigo.xhalo.iheima.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Opens the soft keyboard on the focused input (posted once the window has focus). */
final class ShowKeyboardRunnable implements Runnable {
    final Activity activity;

    ShowKeyboardRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A posted runnable may run after the activity has begun finishing; there is nothing to
        // open then.
        if (activity.isFinishing()) {
            return;
        }
        View focus = activity.getCurrentFocus();
        // Without a focused view there is no input to attach the keyboard to.
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request, and the system may decline it.
            imm.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
