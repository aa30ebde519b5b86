package com.yy.iheima.content;

import android.content.Context;

import com.yy.iheima.contacts.cache.PhonebookSyncher;

import java.util.HashSet;

/**
 * The phone-book sync as the screens steer it: paused while the user works on a list the sync
 * would change under him, resumed (catching up on what changed) when he leaves it.
 */
public final class SyncUtils {

    private SyncUtils() {
    }

    /** Watches the phone book again, syncing what changed while paused. */
    public static void enable(Context context) {
        PhonebookSyncher syncher = PhonebookSyncher.getInstance();
        // Attached on each call, so either enable or disable can be the first call the syncher
        // gets.
        syncher.attach(context);
        // true asks for a catch-up sync of the changes made while observing was paused.
        syncher.resumeObserving(true);
    }

    /** Stops watching the phone book for now. */
    public static void disable(Context context) {
        PhonebookSyncher syncher = PhonebookSyncher.getInstance();
        syncher.attach(context);
        // Pausing does not detach, so a later enable resumes with the same syncher.
        syncher.pauseObserving();
    }

    /** The users the user sent friend requests to that wait for their answer. */
    public static HashSet<Integer> queryUidSet(Context context) {
        return FriendRequestUtils.getHandledUids(context);
    }
}
