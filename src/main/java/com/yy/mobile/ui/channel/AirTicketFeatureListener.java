package com.yy.mobile.ui.channel;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.yy.mobile.richtext.RichTextFeature;

/**
 * A tap on a channel ticket in the chat moves the user into that channel.
 */
class AirTicketFeatureListener implements RichTextFeature.FeatureListener {
    private final ChatFragment fragment;

    AirTicketFeatureListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFeatureClick(View widget, Object data) {
        // Ticket data is a long[] of top channel id then sub channel id; other data, or no
        // network, is ignored.
        if (!(data instanceof long[]) || !fragment.checkNetToast()) {
            return;
        }
        long[] channel = (long[]) data;
        ChannelCore core = CoreManager.getChannelCore();
        // A sub id of 0 or less means the top channel itself: {1000, 0} joins 1000 with sub id
        // 1000.
        long subSid = channel[1] > 0 ? channel[1] : channel[0];
        // Already in that exact channel: no leave and rejoin.
        if (core.getCurrentChannelInfo().topSid == channel[0] && core.getCurrentChannelInfo().subSid == subSid) {
            return;
        }
        core.leaveCurrentChannel();
        core.joinChannel(channel[0], subSid, "");
    }
}
