package com.yy.iheima.contact.filter;

import com.yy.iheima.calllog.CallLogDialogHelper;

/** Once the invite SMS was handed to the SMS app, the typed number is cleared. */
final class InviteClickListener implements CallLogDialogHelper.DelayedCallback {
    final FilterContactHelper helper;

    InviteClickListener(FilterContactHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onDelayed() {
        // The pad may be gone by the time this delayed callback runs.
        if (helper.t9Panel != null) {
            helper.t9Panel.clearInput();
        }
    }
}
