package com.yy.mobile.ui.channel;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;

/**
 * Joins the channel again a moment after the screen asked to reload it.
 */
class ReloadChannelRunnable implements Runnable {
    private final ChannelVideoFragment fragment;

    ReloadChannelRunnable(ChannelVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A join already under way is not started again.
        if (!fragment.isActivityAlive() || fragment.isJoining) {
            return;
        }
        // Set before joining so a second run does nothing. retryCount grows by one each attempt.
        fragment.isJoining = true;
        fragment.retryCount++;
        ChannelInfo info = fragment.channelManager.getChannelInfo();
        // The current channel is used only when its topSid is nonzero. Otherwise both ids come
        // from the pre-sids.
        long sid = info != null && info.topSid != 0 ? info.topSid : fragment.channelManager.getPreSid();
        long subSid = info != null && info.topSid != 0 ? info.subSid : fragment.channelManager.getPreSubSid();
        // Leaves first when still in the channel, so the join starts from outside it.
        if (fragment.channelManager.getChannelState() == ChannelState.In_Channel) {
            fragment.channelManager.leaveChannel();
        }
        fragment.channelManager.joinChannel(sid, subSid, "");
    }
}
