package com.yy.iheima.community;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsLikeItem;

import java.util.List;

/**
 * One page of a post's likes for the detail screen; the likers are shown in rows of avatars. A
 * page from cursor 0 starts the list afresh; a short page means it has ended.
 */
class LoadLikesCallback implements FeedManager.ResultCallback<List<SnsLikeItem>> {
    final FeedDetailActivity activity;
    final long cursor;
    final int count;

    LoadLikesCallback(FeedDetailActivity activity, long cursor, int count) {
        this.activity = activity;
        this.cursor = cursor;
        this.count = count;
    }

    @Override
    public void onResult(List<SnsLikeItem> likes) {
        FeedDetailActivity a = activity;
        a.likesLoading = false;
        a.likesLoadFailed = false;
        // Cursor 0 marks the first page, so the likes from earlier loads are dropped.
        if (cursor == 0) {
            a.likeItems.clear();
        }
        if (likes != null) {
            for (SnsLikeItem like : likes) {
                // Likes already listed by id are skipped, so overlapping pages add no duplicates.
                if (!containsLike(a.likeItems, like.id)) {
                    a.likeItems.add(like);
                }
            }
            if (!likes.isEmpty()) {
                a.likeCursor = likes.get(likes.size() - 1).id;
            }
        }
        // The avatar rows are rebuilt from the whole list every time, so they always match
        // likeItems.
        FeedDetailAdapter.buildLikeRows(a.likeItems, a.likeRows);
        // A page shorter than count, or a null page, ends the list.
        a.likesEnded = likes == null || likes.size() < count;
        if (a.tabType == 1) {
            a.showLikeTab();
        }
    }

    /**
     * Linear scan, so adding a page costs page size times list size comparisons.
     */
    static boolean containsLike(List<SnsLikeItem> likes, long id) {
        for (SnsLikeItem like : likes) {
            if (like.id == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFailed(int reason) {
        activity.likesLoading = false;
        activity.likesLoadFailed = true;
        if (activity.tabType == 1) {
            activity.showTapToLoad();
        }
    }
}
