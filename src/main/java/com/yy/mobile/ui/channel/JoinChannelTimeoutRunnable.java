package com.yy.mobile.ui.channel;

import com.garvato.core.channel.ChannelState;

/**
 * The reload of the channel took too long: the loading dialog closes, and when the channel is
 * still not joined the user is told.
 */
class JoinChannelTimeoutRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    JoinChannelTimeoutRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.isJoining = false;
        if (fragment.loadingDialog != null && fragment.loadingDialog.isDialogShowing()) {
            fragment.loadingDialog.dismissDialog();
        }
        if (fragment.isActivityAlive() && fragment.channelManager.getChannelState() != ChannelState.In_Channel) {
            fragment.toast(com.duowan.mobile.R.string.error_timeout);
        }
    }
}
