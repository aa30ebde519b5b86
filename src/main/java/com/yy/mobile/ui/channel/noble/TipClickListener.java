package com.yy.mobile.ui.channel.noble;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.noble.EntIdentity;
import com.yy.mobile.ui.utils.NavigationUtils;

/**
 * The link of the "noble only" tip: opens the noble page that fits the user (open, renew, or the
 * growth guide) and takes the tip away.
 */
class TipClickListener implements View.OnClickListener {
    private final NobleChatEmotionTipWindow window;

    TipClickListener(NobleChatEmotionTipWindow window) {
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        EntIdentity.WebEntry entry;
        // Order matters: non-nobles get the open page, valid nobles the renew page, and other
        // nobles the growth guide.
        if (!EntIdentity.isNobleNormal()) {
            entry = EntIdentity.WebEntry.channelNobleOpen;
        } else if (EntIdentity.isNobleValid()) {
            entry = EntIdentity.WebEntry.channelNobleRecharge;
        } else {
            entry = EntIdentity.WebEntry.moreItemNobleGrowup;
        }
        ChannelCore channel = CoreManager.getChannelCore();
        // With no channel core, zeros go into the link for the channel and mic.
        long topSid = channel == null ? 0 : channel.getCurrentChannelInfo().topSid;
        long subSid = channel == null ? 0 : channel.getCurrentChannelInfo().subSid;
        long topMic = channel == null ? 0 : channel.getCurrentTopMicId();
        String url = EntIdentity.buildWebUrl(entry, topMic, topSid, subSid, CoreManager.getAuthCore().getUserId());
        NavigationUtils.toWebPage(window.activity, url);
        // The tip goes once the page has been asked for.
        window.hideTip();
    }
}
