package com.yy.mobile.ui.channel;

/**
 * The profile asked by a tap on an audience row did not come within its time: the loading dialog
 * closes and the list takes taps again.
 */
class ProfileRequestTimeoutTask implements Runnable {
    private final AudienceFragment fragment;

    ProfileRequestTimeoutTask(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Only a dialog still showing is stopped and closed.
        if (fragment.profileDialog != null && fragment.profileDialog.isDialogShowing()) {
            fragment.profileDialog.stopProgress();
            fragment.profileDialog.dismissDialog();
        }
        // The list takes taps again whether or not the dialog was up.
        if (fragment.audienceListView != null) {
            fragment.audienceListView.setClickable(true);
        }
    }
}
