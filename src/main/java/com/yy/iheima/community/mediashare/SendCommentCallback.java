package com.yy.iheima.community.mediashare;

import android.widget.Toast;

import com.yy.iheima.outlets.VideoCommunityApi;
import com.yy.sdk.module.videocommunity.data.VideoCommentItem;
import com.yy.yymeet.R;

/**
 * Result of sending a comment from the comments screen: the new comment joins the list and the
 * input is cleared for the next one.
 */
class SendCommentCallback implements VideoCommunityApi.CommentGetCallback {
    final MediaShareDetailAllCommentsActivity activity;
    final long postId;
    final long commentId;
    final String content;

    SendCommentCallback(MediaShareDetailAllCommentsActivity activity, long postId, long commentId, String content) {
        this.activity = activity;
        this.postId = postId;
        this.commentId = commentId;
        this.content = content;
    }

    @Override
    public void onCommentResult(final int resultCode, int errorCode, final VideoCommentItem item) {
        // The result may arrive off the main thread, so the views are touched only on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                apply(resultCode, item);
            }
        });
    }

    final void apply(int resultCode, VideoCommentItem item) {
        MediaShareDetailAllCommentsActivity a = activity;
        // The progress dialog is closed in every case, even when the screen is closing.
        a.hideProgressDialog();
        if (a.isFinishing()) {
            return;
        }
        // A nonzero resultCode or a missing item counts as failure; errorCode is not looked at.
        if (resultCode != 0 || item == null) {
            Toast.makeText(a, R.string.community_op_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // Fields the answer left empty are filled from what was sent, so the row shows the text
        // and belongs to this post.
        if (item.com_msg == null) {
            item.com_msg = content;
        }
        if (item.post_id == 0) {
            item.post_id = postId;
        }
        // The newest comment goes on top.
        a.commentList.addFirst(item);
        a.commentAdapter.notifyDataSetChanged();
        a.setLoadState(0);
        // Clearing the reply target and the mentions makes the next comment a plain one.
        a.replyItem = null;
        a.commentInput.setText("");
        a.commentInput.setHint("");
        a.atMentions.clear();
        a.hideKeyboard();
        Toast.makeText(a, R.string.post_succeed, Toast.LENGTH_SHORT).show();
    }
}
