package com.yy.mobile.ui.channel;

import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The "channel does not exist" notice: confirming it closes the channel screen.
 */
class ChannelNotFoundDialogListener implements DialogManager.OkDialogListener {
    private final ChannelActivity activity;

    ChannelNotFoundDialogListener(ChannelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOk() {
        // The whole channel screen closes, not just the dialog.
        activity.finish();
    }
}
