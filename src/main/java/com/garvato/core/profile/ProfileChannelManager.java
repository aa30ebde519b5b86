package com.garvato.core.profile;

import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.db.DbManager;
import com.garvato.core.db.RecentChannelDb;

import java.util.List;

/**
 * The channels a user visited: the latest visits for the profile page and the most visited for
 * search suggestions.
 */
public class ProfileChannelManager {
    /**
     * Cap on both lists: at most this many items come back.
     */
    static final int MAX_ITEMS = 50;
    private static ProfileChannelManager instance;

    public static synchronized ProfileChannelManager getInstance() {
        if (instance == null) {
            instance = new ProfileChannelManager();
        }
        return instance;
    }

    /** Records that uid entered the channel. */
    public void addVisit(long uid, ChannelInfo channel) {
        // Channels without a positive top id are not recorded.
        if (channel == null || channel.topSid <= 0) {
            return;
        }
        ChannelListItem item = new ChannelListItem();
        item.setSid(channel.topSid);
        item.setSubSid(channel.subSid);
        item.setAsid((int) channel.topASid);
        // The top channel's name when there is one, else the channel's own name.
        item.setChannelName(channel.channelTopName == null || channel.channelTopName.length() == 0 ? channel.channelName : channel.channelTopName);
        item.setChannelLogo(channel.channelLogo);
        DbManager.getDb(RecentChannelDb.class).addVisit(uid, item);
    }

    public List<ChannelListItem> getRecentChannels(long uid) {
        return DbManager.getDb(RecentChannelDb.class).queryRecent(uid, MAX_ITEMS);
    }

    public List<ChannelListItem> getHistoryChannels(long uid) {
        return DbManager.getDb(RecentChannelDb.class).queryMostVisited(uid, MAX_ITEMS);
    }
}
