package com.yy.iheima.community;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsCommentItem;

import java.util.List;

/**
 * One page of a post's comments for the detail screen: appended (or, for a reload, put in place
 * of the old ones); a short page means the list has ended.
 */
class LoadCommentsCallback implements FeedManager.ResultCallback<List<SnsCommentItem>> {
    final FeedDetailActivity activity;
    final boolean reload;
    final int count;

    LoadCommentsCallback(FeedDetailActivity activity, boolean reload, int count) {
        this.activity = activity;
        this.reload = reload;
        this.count = count;
    }

    @Override
    public void onResult(List<SnsCommentItem> comments) {
        FeedDetailActivity a = activity;
        a.commentsLoading = false;
        a.commentsLoadFailed = false;
        if (reload) {
            // A reload drops the old comments first, so duplicates are checked only against the
            // new page.
            a.commentRows.clear();
        }
        if (comments != null) {
            for (SnsCommentItem comment : comments) {
                // Comments already shown are skipped by id, so overlapping pages add no
                // duplicates.
                if (!containsComment(a.commentRows, comment.id)) {
                    a.commentRows.add(comment);
                }
            }
            if (!comments.isEmpty()) {
                // The cursor moves to the last comment received; an empty page leaves it where it
                // was.
                a.commentCursor = comments.get(comments.size() - 1).id;
            }
        }
        // A null or short page ends the list: asking for 20 and getting 7 stops further loading.
        a.commentsEnded = comments == null || comments.size() < count;
        // Rows are updated on either tab, but only the comment tab (tabType 0) is redrawn now.
        if (a.tabType == 0) {
            a.showCommentTab();
        }
    }

    /**
     * Rows may hold objects other than comments; only SnsCommentItem rows are compared.
     */
    static boolean containsComment(List<Object> rows, long id) {
        for (Object row : rows) {
            if (row instanceof SnsCommentItem && ((SnsCommentItem) row).id == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailed(int reason) {
        activity.commentsLoading = false;
        activity.commentsLoadFailed = true;
        // The retry row shows only while the comment tab is open.
        if (activity.tabType == 0) {
            activity.showTapToLoad();
        }
    }
}
