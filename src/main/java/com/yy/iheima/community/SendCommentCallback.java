package com.yy.iheima.community;

import android.widget.Toast;

import com.yy.iheima.outlets.FeedManager;
import com.yy.sdk.module.sns.data.SnsCommentItem;
import com.yy.yymeet.R;

/**
 * Result of sending a comment from the detail screen: the new comment heads the list, the count
 * goes up, the draft goes and the input closes.
 */
class SendCommentCallback implements FeedManager.ResultCallback<SnsCommentItem> {
    final FeedDetailActivity activity;
    final String text;

    SendCommentCallback(FeedDetailActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onResult(SnsCommentItem comment) {
        FeedDetailActivity a = activity;
        a.hideProgress();
        // If the post has gone meanwhile, only the progress is hidden; the typed text stays.
        if (a.feedItem == null || a.feedItem.mainPost == null) {
            return;
        }
        if (comment != null) {
            if (comment.comment == null) {
                // If the returned comment has no text, the sent text fills it so the new row is
                // not blank.
                comment.comment = text;
            }
            // Newest first.
            a.commentRows.add(0, comment);
        }
        // The count rises even when no comment object came back, since the send succeeded.
        a.feedItem.mainPost.commentCount++;
        a.refreshPostState(a.feedItem.mainPost);
        // Broadcast so other screens showing this post take over the new count.
        CommunityUtils.notifyPostChanged(a.feedItem.mainPost, comment, null, null, null, null);
        a.clearDraft();
        a.commentInput.setText("");
        a.resetCommentInput();
        a.showCommentTab();
        Toast.makeText(a, R.string.community_comment_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailed(int reason) {
        activity.hideProgress();
        Toast.makeText(activity, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
    }
}
