/*
 * Service callback for posting a comment from the detail screen. On success it increments the
 * post's comment count and builds a local VideoComment from the returned id plus the stored post,
 * reply and text values. It then broadcasts the new comment and appends it to the list only once
 * loading has ended. Finally it clears the input, restores its hint, drops the reply target and
 * re-enables sending. On failure it picks a toast by error code and re-enables sending.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.drarimex.sdk.module.callback.ItemCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

class CommentPostCallback implements ItemCallback {
    final MediaShareDetailActivity activity;
    final long postId;
    /**
     * Id of the comment being replied to; it is copied into commented_id.
     */
    final long repliedId;
    final String content;

    CommentPostCallback(MediaShareDetailActivity activity, long postId, long repliedId, String content) {
        this.activity = activity;
        this.postId = postId;
        this.repliedId = repliedId;
        this.content = content;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onCommentPosted(long objId, int uid) throws RemoteException {
        Toast.makeText(activity, R.string.xhalo_community_comment_success, Toast.LENGTH_SHORT).show();
        activity.videoPost.comment_count++;

        try {
            VideoComment newComment = new VideoComment();
            newComment.comment_id = objId;
            newComment.post_id = postId;
            newComment.commented_id = repliedId;
            newComment.uid = activity.myUid;
            // Time is taken from the device clock in whole seconds, truncated to int.
            newComment.comment_time = (int) (System.currentTimeMillis() / 1000);
            newComment.com_msg = content;
            newComment.likeIdByGetter  = 0;
            newComment.likeCount = 0;

            MediaShareUtils.broadcastPostChanged(null, newComment, null, null, null);

            // If loading has not ended, the new comment is only broadcast and is not added to this
            // list.
            if (activity.loadEnded) {
                activity.commentItems.add(newComment);
                activity.adapter.setComments(activity.commentItems);
                activity.adapter.notifyDataSetChanged();
                activity.setLoadingState(0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.contentEditText.setText("");
        activity.contentEditText.setHint(activity.getString(R.string.xhalo_commnunity_mediashare_comment_hint));
        activity.replyComment = null;
        activity.hideSoftInput();
        activity.showInput(false);
        activity.resetSendState();
    }

    @Override
    public void onCommentFailed(int errCode) throws RemoteException {
        // Codes 7 and 10 have their own messages; any other code shows the generic failure.
        if (errCode == 7) {
            Toast.makeText(activity, R.string.xhalo_community_comment_failed_no_permission, Toast.LENGTH_SHORT).show();
        } else if (errCode == 10) {
            Toast.makeText(activity, R.string.xhalo_community_comment_failed_contain_sensitive_word, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.xhalo_community_comment_failed, Toast.LENGTH_SHORT).show();
        }
        // Sending is re-enabled on failure as well, and the input text is kept.
        activity.resetSendState();
    }
}
