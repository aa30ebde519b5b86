/*
 * Keeps the soft keyboard showing once the dialog's text field gains focus, by switching the
 * dialog window's input mode; losing focus changes nothing.
 */
package com.yy.iheima.impeach;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

final class SoftInputFocusListener implements View.OnFocusChangeListener {
    final Dialog dialog;

    SoftInputFocusListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            Window window = dialog.getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
