package com.yy.iheima.community;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.sdk.module.sns.data.SnsPostItem;

/**
 * Keeps the detail screen in step with changes made elsewhere: a changed copy of its post takes
 * over the counts and the like state; a deleted post closes the screen.
 */
class PostChangedReceiver extends BroadcastReceiver {
    final FeedDetailActivity activity;

    PostChangedReceiver(FeedDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FeedDetailActivity a = activity;
        // Broadcasts are ignored until a post is loaded, since there is nothing to match them
        // against.
        if (a.feedItem == null || a.feedItem.mainPost == null) {
            return;
        }
        SnsPostItem current = a.feedItem.mainPost;
        if (CommunityUtils.ACTION_POST_DELETED.equals(intent.getAction())) {
            // Only the deletion of this post closes the screen; a missing extra reads as 0.
            if (intent.getLongExtra("post_id", 0L) == current.id) {
                a.finish();
            }
            return;
        }
        SnsPostItem changed = intent.getParcelableExtra(CommunityUtils.KEY_POST);
        // The same object as the current post, or a different post, has nothing to copy.
        if (changed == null || changed == current || changed.id != current.id) {
            return;
        }
        // Only the counts and the like state are taken over; the rest of the local post stays as
        // it was.
        current.likeCount = changed.likeCount;
        current.commentCount = changed.commentCount;
        current.forwardCount = changed.forwardCount;
        current.likeIdByGetter = changed.likeIdByGetter;
        a.refreshPostState(current);
        a.bindFeedItem(a.feedItem);
    }
}
