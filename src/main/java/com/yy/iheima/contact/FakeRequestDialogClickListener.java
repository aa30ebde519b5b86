/*
 * Closes the alert that FakeRequestCallback shows after a request is sent, by calling hideAlert on
 * that callback's activity.
 */
package com.yy.iheima.contact;

import android.view.View;

class FakeRequestDialogClickListener implements View.OnClickListener {
    final FakeRequestCallback outer;

    FakeRequestDialogClickListener(FakeRequestCallback fakeRequestCallback) {
        this.outer = fakeRequestCallback;
    }

    @Override
    public void onClick(View view) {
        this.outer.activity.hideAlert();
    }
}
