package sg.bigo.xhalo.iheima.login;

import android.view.inputmethod.InputMethodManager;

/** Opens the keyboard on the sign-up's phone input once the window has focus. */
final class FocusPhoneRunnable implements Runnable {
    final RegisterActivity activity;

    FocusPhoneRunnable(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The task may run after the screen started closing or without an input manager; both
        // cases are skipped.
        if (activity.isFinishing() || activity.inputMethodManager == null) {
            return;
        }
        activity.phoneEdit.requestFocus();
        // SHOW_IMPLICIT is a request that the system may decline.
        activity.inputMethodManager.showSoftInput(activity.phoneEdit, InputMethodManager.SHOW_IMPLICIT);
    }
}
