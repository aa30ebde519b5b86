package com.yy.iheima.community.mediashare;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;

import java.util.List;

/**
 * A page of a video's comments for the comments screen: appended, or put in place of the old
 * ones for a refresh; a short page means the end.
 */
class LoadCommentsCallback implements VideoCommunityApi.CommentGetListCallback {
    final MediaShareDetailAllCommentsActivity activity;
    final boolean reload;
    final int count;

    LoadCommentsCallback(MediaShareDetailAllCommentsActivity activity, boolean reload, int count) {
        this.activity = activity;
        this.reload = reload;
        this.count = count;
    }

    @Override
    public void onUpdateData(final int result, int errorCode, final List<Object> data) {
        // errorCode is not passed on; only result and data decide the outcome.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apply(result, data);
            }
        });
    }

    final void apply(int result, List<Object> data) {
        MediaShareDetailAllCommentsActivity a = activity;
        if (a.isFinishing()) {
            return;
        }
        // Flags are cleared only for a screen that is still open.
        a.loadingMore = false;
        if (a.refreshing) {
            a.refreshing = false;
            a.pullListView.onRefreshComplete();
        }
        // A nonzero result or null data fails the load; the comments shown stay, with state 4 when
        // empty and 2 otherwise.
        if (result != 0 || data == null) {
            a.loadFailed = true;
            a.setLoadState(a.commentList.isEmpty() ? 4 : 2);
            return;
        }
        // Cleared only after a successful reply, so a failed refresh keeps the old comments.
        if (reload) {
            a.commentList.clear();
        }
        a.commentList.addAll(data);
        if (!data.isEmpty()) {
            Object last = data.get(data.size() - 1);
            // Only a comment item moves the paging position; any other last element keeps the
            // previous id.
            if (last instanceof VideoCommentItem) {
                a.lastCommentId = ((VideoCommentItem) last).comment_id;
            }
        }
        // A page shorter than requested ends paging: 12 back for a count of 20 means the end.
        a.reachedEnd = data.size() < count;
        a.commentAdapter.notifyDataSetChanged();
        if (a.reachedEnd) {
            a.setLoadState(a.commentList.isEmpty() ? 3 : 0);
        } else {
            a.setLoadState(1);
        }
    }
}
