package sg.bigo.xhalo.iheima.community.mediashare;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.iheima.outlets.VideoCommunityLet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.KKGetLikesListener;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Pages through the users who liked one post, through the video community outlet, and follows or
 * unfollows them. Results reach the listener on the main thread.
 *
 * Relations of a liker: 0 followed by me, 1 followed both ways, 2 follows me, other values none.
 */
public class VideoLikeLoader {
    /**
     * Also the smallest page that lets paging go on: a shorter answer ends the list.
     */
    public static final int PAGE_SIZE = 20;

    /** What the loader reports. */
    public interface VideoLikeListener {
        /** All likes loaded so far; hasMore says whether another page may follow. */
        void onLikes(List<VideoLike> items, boolean hasMore, long lastRefreshTime);

        /** The relation to a user changed after a follow or unfollow. */
        void onError(int uid, byte relation);

        /** A page could not be read. */
        void onLoadFailed(int resCode);
    }

    /** A listener with empty methods, to override what is needed. */
    public static class VideoLikeListenerAdapter implements VideoLikeListener {
        @Override
        public void onLikes(List<VideoLike> items, boolean hasMore, long lastRefreshTime) {
        }

        @Override
        public void onError(int uid, byte relation) {
        }

        @Override
        public void onLoadFailed(int resCode) {
        }
    }

    protected final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<VideoLike> items = new ArrayList<VideoLike>();
    private VideoLikeListener listener;
    private long postId;
    private int total;
    private long cursor;
    private boolean hasMore = true;
    private boolean loading;
    private long lastRefreshTime;
    /** Bumped by reset, so a page asked for before it is dropped. */
    private int generation;

    public VideoLikeLoader(Context context) {
        this.context = context;
    }

    public void setListener(VideoLikeListener listener) {
        this.listener = listener;
    }

    /** The post whose likes are read. */
    public void setOwnerUid(long postId) {
        // Only a different post clears the list; setting the same post again keeps the loaded
        // likes and the cursor.
        if (this.postId != postId) {
            this.postId = postId;
            reset();
        }
    }

    /** The like count the post shows; paging stops once that many are loaded. */
    public void setSourceType(int total) {
        // Zero or below means the count sets no limit on paging.
        this.total = total;
    }

    public long getPostId() {
        return postId;
    }

    public List<VideoLike> getItems() {
        // A copy, so callers cannot change the list the loader pages through.
        return new ArrayList<VideoLike>(items);
    }

    public boolean hasMore() {
        // False while a page is in flight, so scroll handlers don't ask twice.
        return hasMore && !loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts again from the first page. */
    public void reset() {
        // Bumped first: an answer still on its way carries the old number and is ignored by onPage
        // and onPageFailed.
        generation++;
        items.clear();
        cursor = 0;
        hasMore = true;
        // Cleared so readNextPage can ask at once, even though the old request may still answer.
        loading = false;
    }

    /** Asks for the next page; false when nothing is asked. */
    public boolean readNextPage() {
        // A postId of 0 means no post has been set yet.
        if (!hasMore || loading || postId == 0) {
            return false;
        }
        loading = true;
        final int gen = generation;
        try {
            VideoCommunityLet.getLikesByVideoPostId(PAGE_SIZE, postId, cursor, new PageCallback(gen));
            return true;
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn("VideoLikeLoader", "service unbound, likes of " + postId + " not read");
            loading = false;
            // The listener hears this failure the same way as a failed answer.
            notifyFailed(9);
            return false;
        }
    }

    final void onPage(int gen, List<VideoLike> page) {
        // Answers asked for before the last reset are dropped.
        if (gen != generation) {
            return;
        }
        loading = false;
        lastRefreshTime = System.currentTimeMillis();
        int added = 0;
        if (page != null) {
            for (VideoLike like : page) {
                // Null entries and likes of another post are skipped; a post_id of 0 counts as
                // this post.
                if (like == null || like.post_id != 0 && like.post_id != postId) {
                    continue;
                }
                // Likes are kept once per uid.
                if (findByUid(like.uid) == null) {
                    items.add(like);
                    added++;
                }
                // The cursor follows every kept like, duplicates included, so the next page starts
                // after the last like read.
                cursor = like.like_id;
            }
        }
        // A null page gives added 0, so page.size() is never reached. Example: 20 new likes, total
        // 45, 40 held: more; with total 40: paging stops.
        hasMore = added > 0 && page.size() >= PAGE_SIZE && (total <= 0 || items.size() < total);
        if (listener != null) {
            listener.onLikes(new ArrayList<VideoLike>(items), hasMore, lastRefreshTime);
        }
    }

    final void onPageFailed(int gen, int resCode) {
        if (gen != generation) {
            return;
        }
        loading = false;
        notifyFailed(resCode);
    }

    private void notifyFailed(int resCode) {
        if (listener != null) {
            listener.onLoadFailed(resCode);
        }
    }

    public VideoLike findByUid(int uid) {
        for (VideoLike like : items) {
            if (like.uid == uid) {
                return like;
            }
        }
        return null;
    }

    /** Follows the user; relation is the one shown now. */
    public void followUser(final int uid, final int relation) {
        // A user who follows me (2) becomes followed both ways (1); anyone else becomes followed
        // by me (0).
        final byte next = (byte) (relation == 2 ? 1 : 0);
        try {
            VideoCommunityLet.addFollow(new int[]{uid}, new RelationCallback(uid, next));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn("VideoLikeLoader", "service unbound, " + uid + " not followed");
        }
    }

    /** Stops following the user (shown as followed both ways). */
    public void unfollowUser(final int uid) {
        try {
            // After unfollowing, the user is shown as only following me (2).
            VideoCommunityLet.delFollow(new int[]{uid}, new RelationCallback(uid, (byte) 2));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn("VideoLikeLoader", "service unbound, " + uid + " not unfollowed");
        }
    }

    /**
     * Runs on the main thread; the stored like is updated before the listener hears of it.
     */
    final void onRelation(int uid, byte relation) {
        VideoLike like = findByUid(uid);
        if (like != null) {
            like.relation = relation;
        }
        if (listener != null) {
            listener.onError(uid, relation);
        }
    }

    private class PageCallback implements KKGetLikesListener {
        final int gen;

        PageCallback(int gen) {
            this.gen = gen;
        }

        @Override
        public void onLikesError(final int resCode) throws RemoteException {
            // Moved to the main thread, where all loader state is read and changed.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPageFailed(gen, resCode);
                }
            });
        }

        @Override
        public void onLikesReceived(byte reason, final List<VideoLike> likes) throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onPage(gen, likes);
                }
            });
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    private class RelationCallback extends ServiceCallback.Stub {
        final int uid;
        final byte relation;

        RelationCallback(int uid, byte relation) {
            this.uid = uid;
            this.relation = relation;
        }

        @Override
        public void onSuccess() throws RemoteException {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onRelation(uid, relation);
                }
            });
        }

        @Override
        public void onFailure(int errCode) throws RemoteException {
            // A failed change leaves the relation as shown and the listener is not told.
            LevelLogUtil.warn("VideoLikeLoader", "relation change of " + uid + " failed: " + errCode);
        }
    }
}
