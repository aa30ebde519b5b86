package com.yy.iheima.community.mediashare;

import android.content.Context;
import android.content.Intent;

import com.yy.iheima.community.mediashare.follows.FollowDataLoader;
import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.protocol.videocommunity.VideoLike;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the likes of a video, newest first, and follows or unfollows the likers. A
 * liker's relation is 0 followed, 1 followed both ways, anything else not followed.
 */
public class VideoLikeListLoader {
    /**
     * A page shorter than this means the end.
     */
    static final int PAGE_SIZE = 20;
    public static final byte RELATION_FOLLOWED = 0;
    public static final byte RELATION_BOTH = 1;
    public static final byte RELATION_NONE = 2;

    /** Hears the likes and the relation changes, on the main thread. */
    public interface Listener {
        void onLikes(List<VideoLike> items, boolean hasMore);

        void onLoadFailed(int reason);

        void onRelationChanged(int uid, byte relation);
    }

    final Context context;
    Listener listener;
    long postId;
    int totalCount;
    /**
     * like_id of the last loaded like; 0 means the next request starts from the top.
     */
    long cursor;
    boolean hasMore = true;
    boolean loading;
    /**
     * Bumped by reset; answers carrying an older value are dropped.
     */
    int generation;
    final List<VideoLike> items = new ArrayList<VideoLike>();

    public VideoLikeListLoader(Context context) {
        // Held to send broadcasts; the application context keeps no screen alive.
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    /** The like count the video showed; no more pages are asked once it is reached. */
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VideoLike> getItems() {
        return items;
    }

    /**
     * Starts over and drops any page still in flight. items stay until the first new page replaces
     * them.
     */
    public void reset() {
        generation++;
        cursor = 0;
        hasMore = true;
        loading = false;
    }

    public boolean canLoad() {
        // A postId of 0 means no video has been set yet.
        return postId != 0 && hasMore && !loading;
    }

    /** Requests the next page; a page from the start replaces the list. */
    public void load() {
        if (!canLoad()) {
            return;
        }
        loading = true;
        final int gen = generation;
        // Cursor 0 marks the first page, whose answer replaces the list.
        final boolean first = cursor == 0;
        try {
            VideoCommunityApi.fetchLikes(PAGE_SIZE, postId, cursor,
                    new VideoCommunityApi.ResultCallback<List<VideoLike>>() {
                        @Override
                        public void onResult(List<VideoLike> page) {
                            // An answer from before a reset is ignored; reset already cleared
                            // loading.
                            if (gen != generation) {
                                return;
                            }
                            loading = false;
                            if (first) {
                                items.clear();
                            }
                            if (page != null) {
                                items.addAll(page);
                                if (!page.isEmpty()) {
                                    // The next page starts after the last like_id; an empty page
                                    // leaves the cursor as it was.
                                    cursor = page.get(page.size() - 1).like_id;
                                }
                            }
                            // More pages are asked only after a full page and while below the
                            // shown total. With a total of 40, two full pages give 40 and no third
                            // is asked.
                            hasMore = page != null && page.size() >= PAGE_SIZE
                                    && (totalCount <= 0 || items.size() < totalCount);
                            if (listener != null) {
                                // The listener gets the loader's own list, not a copy.
                                listener.onLikes(items, hasMore);
                            }
                        }

                        @Override
                        public void onFailed(int reason) {
                            if (gen == generation) {
                                loading = false;
                                if (listener != null) {
                                    listener.onLoadFailed(reason);
                                }
                            }
                        }
                    });
        } catch (YYServiceUnboundException e) {
            // -1 marks an unbound service here and for follow changes.
            loading = false;
            if (listener != null) {
                listener.onLoadFailed(-1);
            }
        }
    }

    /** Follows the liker uid, who had the given relation to the user. */
    public void updateStatus(final int uid, final int relation) {
        try {
            // Local rows change only after the server answers.
            VideoCommunityApi.addFollow(new int[] {uid}, new RelationChange(uid, true));
        } catch (YYServiceUnboundException e) {
            notifyFailed();
        }
    }

    /** Unfollows the liker uid. */
    public void selectUser(int uid) {
        try {
            VideoCommunityApi.delFollow(new int[] {uid}, new RelationChange(uid, false));
        } catch (YYServiceUnboundException e) {
            notifyFailed();
        }
    }

    private void notifyFailed() {
        if (listener != null) {
            listener.onLoadFailed(-1);
        }
    }

    /** Applies a follow change to the list and tells the other screens. */
    final class RelationChange implements VideoCommunityApi.ResultCallback<Integer> {
        final int uid;
        final boolean follow;

        RelationChange(int uid, boolean follow) {
            this.uid = uid;
            this.follow = follow;
        }

        @Override
        public void onResult(Integer result) {
            // A new follow is always stored as followed, never both ways, until the list loads
            // again.
            byte relation = follow ? RELATION_FOLLOWED : RELATION_NONE;
            // Every row with that uid changes.
            for (VideoLike like : items) {
                if (like.uid == uid) {
                    like.relation = relation;
                }
            }
            // Other screens learn of the change through this broadcast.
            Intent intent = new Intent(FollowDataLoader.ACTION_FOLLOW_CHANGED);
            intent.putExtra("key_uid", uid);
            intent.putExtra("key_followed", follow);
            context.sendBroadcast(intent);
            if (listener != null) {
                listener.onRelationChanged(uid, relation);
            }
        }

        @Override
        public void onFailed(int reason) {
            // Follow failures go through the load-failure path with -1, so the listener never sees
            // the reason.
            notifyFailed();
        }
    }
}
