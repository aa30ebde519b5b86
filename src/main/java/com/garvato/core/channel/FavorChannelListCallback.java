package com.garvato.core.channel;

import com.garvato.core.channel.favor.FavorChannelManager;
import com.garvato.core.channel.favor.IFavorChannelClient;
import com.garvato.core.profile.ChannelListItem;

import java.util.List;

/**
 * After the favourite list is synced, tells the clients whether the current channel is one of
 * them.
 */
class FavorChannelListCallback implements FavorChannelManager.SyncCallback {
    private final ChannelCoreImpl core;

    FavorChannelListCallback(ChannelListHandler handler) {
        this.core = handler.channelCore;
    }

    @Override
    public void onSynced(List<ChannelListItem> favors) {
        // This is read when the sync finishes, so the answer is about the channel the user is in
        // now, not when the sync began.
        long topSid = core.currentChannelInfo.topSid;
        // Only a positive top sid is looked up; otherwise no client is told anything.
        if (topSid > 0) {
            core.notifyClients(IFavorChannelClient.class, "onIsChannelFavor", FavorChannelManager.getInstance().isFavor(topSid));
        }
    }
}
