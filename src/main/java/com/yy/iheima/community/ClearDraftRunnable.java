package com.yy.iheima.community;

import com.yy.iheima.community.model.PostTextUtils;

/**
 * Removes the stored comment draft of the detail screen's current target (post, or the comment
 * replied to); runs off the main thread.
 */
class ClearDraftRunnable implements Runnable {
    final FeedDetailActivity activity;
    final long postId;
    final long commentId;

    ClearDraftRunnable(FeedDetailActivity activity) {
        this.activity = activity;
        // The target is taken now: the reply target may change before this runs.
        this.postId = activity.feedItem != null && activity.feedItem.mainPost != null
                ? activity.feedItem.mainPost.id : 0L;
        // 0 when no comment is being replied to; postId above is 0 when no post is loaded.
        this.commentId = activity.replyComment != null ? activity.replyComment.id : 0L;
    }

    @Override
    public void run() {
        // Uses the ids taken at construction, not the screen's current target.
        PostTextUtils.clearDraft(activity, postId, commentId, PostTextUtils.DRAFT_COMMENT);
    }
}
