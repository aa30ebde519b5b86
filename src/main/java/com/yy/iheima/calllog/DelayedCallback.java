package com.yy.iheima.calllog;

/**
 * After an action of the stranger dialog, the call log rows are drawn again.
 */
class DelayedCallback implements CallLogDialogHelper.DelayedCallback {
    final CallLogFragment fragment;

    DelayedCallback(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDelayed() {
        // The fragment's adapter must be set by the time the dialog action ends.
        fragment.adapter.refresh();
    }
}
