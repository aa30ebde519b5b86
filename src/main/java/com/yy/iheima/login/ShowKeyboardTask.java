package com.yy.iheima.login;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the keyboard on the phone field once the screen can take the input.
 */
class ShowKeyboardTask implements Runnable {
    final FillPhoneNumberSecondActivity activity;

    ShowKeyboardTask(FillPhoneNumberSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Posted tasks can run after the screen began closing; no keyboard is opened then.
        if (activity.isFinishing()) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service can be missing; the task then does nothing.
        if (imm != null) {
            imm.showSoftInput(activity.phoneEdit, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
