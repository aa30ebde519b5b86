/*
 * Click handler for the dial button in call-result dialogs: each click dials phone with
 * CallUtil.teleCall, not as an international number, and a DialClickResultCallback built on this
 * listener receives the result.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.view.View;

import com.yy.iheima.callback.ResultCallback;

final class DialClickListener implements View.OnClickListener {
    final Context context;
    final String phone;
    final ResultCallback callback;

    DialClickListener(Context context, String phone, ResultCallback callback) {
        this.context = context;
        this.phone = phone;
        this.callback = callback;
    }

    public void onClick(View v) {
        CallUtil.teleCall(context, phone, false, new DialClickResultCallback(this));
    }
}
