package com.yy.iheima.community.mediashare.follows;

import android.content.Context;
import android.content.Intent;

import com.yy.iheima.contacts.FollowContactInfoStruct;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceUnboundException;

import java.util.List;

/**
 * Pages through a user's follow list (list type 0 followers, 1 followed users, 2 friends: both
 * ways), newest first, and follows or unfollows users from it; changes are broadcast.
 */
public class FollowDataLoader {
    static final int PAGE_SIZE = 20;
    /**
     * Sent after every successful follow or unfollow, with the extras "key_uid" and
     * "key_followed".
     */
    public static final String ACTION_FOLLOW_CHANGED = "com.yy.yymeet.action.NOTIFY_KANKAN_FOLLOW_USER_CHANGED";

    /** Hears the pages and the follow changes, on the main thread. */
    public interface LoadCallback {
        /** A page; first tells it starts the list afresh. */
        void onLoaded(List<FollowContactInfoStruct> page, boolean first, boolean hasMore);

        void onLoadFailed(int reason);

        /** The user at position (-1 when not in the list) is now followed, or no longer. */
        void onFollowChanged(int uid, int position, boolean followed);
    }

    final Context context;
    LoadCallback callback;
    byte listType;
    int uid;
    long cursor;
    boolean hasMore = true;
    boolean loading;
    /** Bumped by reset, so the answer of an older request is dropped. */
    int generation;

    public FollowDataLoader(Context context) {
        // The application context is kept, so the loader never holds an activity alive; broadcasts
        // are sent through it.
        this.context = context.getApplicationContext();
    }

    public void setLoadCallback(LoadCallback callback) {
        this.callback = callback;
    }

    public void setListType(byte listType) {
        this.listType = listType;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    /** Starts the list again from its first page. */
    public void reset() {
        // Callbacks compare the generation they captured with this one, so answers to requests
        // made before the reset are dropped.
        generation++;
        cursor = 0;
        hasMore = true;
        // Cleared so that loadNext can start at once even while an older request is still out;
        // that request's answer is dropped.
        loading = false;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** Requests the next page unless one is on its way or the list has ended. */
    public void loadNext() {
        if (loading || !hasMore) {
            return;
        }
        loading = true;
        // Captured so that a reset between the request and its answer marks this answer stale.
        final int gen = generation;
        // The cursor is 0 only before the first answer after a reset, so that page replaces the
        // list.
        final boolean first = cursor == 0;
        try {
            VideoCommunityApi.getFollowUsers(uid, listType, cursor, PAGE_SIZE,
                    new VideoCommunityApi.ResultCallback<List<FollowContactInfoStruct>>() {
                        @Override
                        public void onResult(List<FollowContactInfoStruct> page) {
                            // A stale answer changes nothing; the newer request owns the loading
                            // flag.
                            if (gen != generation) {
                                return;
                            }
                            loading = false;
                            if (page != null && !page.isEmpty()) {
                                // The next page starts at the oldest timestamp seen so far. A null
                                // or empty page keeps the cursor.
                                cursor = page.get(page.size() - 1).followTimestamp;
                            }
                            // A short page ends the list. So does a cursor of 0, because asking
                            // again from 0 would restart at the first page. For example, 20 rows
                            // with a nonzero last timestamp leave more to load; 19 rows do not.
                            hasMore = page != null && page.size() >= PAGE_SIZE && cursor != 0;
                            if (callback != null) {
                                callback.onLoaded(page, first, hasMore);
                            }
                        }

                        @Override
                        public void onFailed(int reason) {
                            if (gen != generation) {
                                return;
                            }
                            loading = false;
                            if (callback != null) {
                                callback.onLoadFailed(reason);
                            }
                        }
                    });
        } catch (YYServiceUnboundException e) {
            // With the service unbound the request fails at once with reason -1, on the caller's
            // thread.
            loading = false;
            if (callback != null) {
                callback.onLoadFailed(-1);
            }
        }
    }

    public void follow(int targetUid, int position) {
        change(targetUid, position, true);
    }

    public void unfollow(int targetUid) {
        // Position -1 because an unfollow is not tied to a row.
        change(targetUid, -1, false);
    }

    private void change(final int targetUid, final int position, final boolean follow) {
        VideoCommunityApi.ResultCallback<Integer> cb = new VideoCommunityApi.ResultCallback<Integer>() {
            @Override
            public void onResult(Integer result) {
                // Other screens hear the change before this loader's callback does.
                Intent intent = new Intent(ACTION_FOLLOW_CHANGED);
                intent.putExtra("key_uid", targetUid);
                intent.putExtra("key_followed", follow);
                context.sendBroadcast(intent);
                if (callback != null) {
                    callback.onFollowChanged(targetUid, position, follow);
                }
            }

            @Override
            public void onFailed(int reason) {
                if (callback != null) {
                    // A failed change reaches the same handler as a failed page.
                    callback.onLoadFailed(reason);
                }
            }
        };
        try {
            if (follow) {
                VideoCommunityApi.addFollow(new int[] {targetUid}, cb);
            } else {
                VideoCommunityApi.delFollow(new int[] {targetUid}, cb);
            }
        } catch (YYServiceUnboundException e) {
            // An unbound service is reported like a failed request with reason -1, synchronously.
            cb.onFailed(-1);
        }
    }
}
