package com.garvato.core.channel.favor;

import com.garvato.core.profile.ChannelListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourite channels as the server last sent them.
 */
public class FavorChannelManager {
    /** Told when a new favourite list was taken. */
    public interface SyncCallback {
        void onSynced(List<ChannelListItem> favors);
    }

    private static FavorChannelManager instance;
    private final List<ChannelListItem> favors = new ArrayList<>();

    public static synchronized FavorChannelManager getInstance() {
        if (instance == null) {
            instance = new FavorChannelManager();
        }
        return instance;
    }

    /** Replaces the list with the server's and tells the callback. */
    public void syncFavorChannels(List<ChannelListItem> list, SyncCallback callback) {
        List<ChannelListItem> copy;
        // The copy is taken under the lock, and the callback runs after the lock is released, so
        // client work never holds it.
        synchronized (this) {
            favors.clear();
            // Null clears the favourites.
            if (list != null) {
                favors.addAll(list);
            }
            copy = new ArrayList<>(favors);
        }
        if (callback != null) {
            callback.onSynced(copy);
        }
    }

    public synchronized List<ChannelListItem> getFavorChannels() {
        return new ArrayList<>(favors);
    }

    public synchronized boolean isFavor(long topSid) {
        for (ChannelListItem item : favors) {
            // Matched by top channel only, so any sub-channel of a favourite counts.
            if (item.getTopSid() == topSid) {
                return true;
            }
        }
        return false;
    }
}
