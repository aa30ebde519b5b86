/*
 * Link span handler that opens FillPhoneNumberActivity with extra_operation 2 and finishes the
 * current activity, so it does not stay on the back stack.
 */
package com.yy.iheima.login;

import android.content.Intent;

import com.yy.iheima.widget.ClickableLinkSpan.SpanClickListener;

class ResetDialogCallback implements SpanClickListener {
    final ResetPwByEmailActivity activity;

    ResetDialogCallback(ResetPwByEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpanClick() {
        Intent intent = new Intent(this.activity, FillPhoneNumberActivity.class);
        intent.putExtra("extra_operation", 2);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
