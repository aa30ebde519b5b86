package com.yy.mobile.ui.profile.personal;

import com.garvato.core.profile.ChannelListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own channels as last received, shown again when there is no network.
 */
public class MyChannelCache {
    private static final MyChannelCache INSTANCE = new MyChannelCache();

    private List<ChannelListItem> myChannels;

    public static MyChannelCache getInstance() {
        return INSTANCE;
    }

    /** The kept list, or null before one was received. */
    public synchronized List<ChannelListItem> getMyChannels() {
        return myChannels == null ? null : new ArrayList<>(myChannels);
    }

    public synchronized void setMyChannels(List<ChannelListItem> channels) {
        this.myChannels = channels == null ? null : new ArrayList<>(channels);
    }

    public synchronized void clear() {
        myChannels = null;
    }
}
