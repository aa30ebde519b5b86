/*
 * Receives the result of posting a comment. On success it rebuilds the comment locally from the
 * values captured at send time and broadcasts it as a post change. It appends the comment to the
 * activity's list when activity.hasMore is set, then resets the input box, reply target, keyboard,
 * emoji panel and progress indicator. On failure it picks a toast by result code and hides the
 * progress indicator, leaving the typed text in place.
 */
package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.community.mediashare.helper.MediaShareUtils;
import sg.bigo.drarimex.sdk.module.callback.ItemCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

class CommentSendCallback implements ItemCallback {

	final long postId;
	final long commentedId;
	final String commentText;
	
	final MediaShareDetailAllCommentsActivity activity;
	
	CommentSendCallback(MediaShareDetailAllCommentsActivity activity, long postId, long commentedId, String commentText) {
	    this.activity = activity;
	    this.postId = postId;
	    this.commentedId = commentedId;
	    this.commentText = commentText;
    }
	
    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onCommentPosted(long commentId, int posNo) throws RemoteException {
        Toast.makeText(activity, R.string.xhalo_community_comment_success, Toast.LENGTH_SHORT).show();
        try {
            // The server reports only the new id and position, so the rest of the comment comes
            // from the post id, target id and text stored in this callback, plus the activity's
            // own uid.
            VideoComment comment = new VideoComment();
            comment.comment_id = commentId;
            comment.post_id = postId;
            comment.commented_id = commentedId;
            comment.uid = activity.myUid;
            // The time is stored in whole seconds narrowed to int, e.g. 5,432 ms becomes 5.
            comment.comment_time = (int) (System.currentTimeMillis() / 1000);
            comment.com_msg = commentText;
            comment.likeIdByGetter = 0;
            comment.likeCount = 0;
            MediaShareUtils.broadcastPostChanged(null, comment, null, null, null);
            // CommentsLoadCallback sets hasMore when the last page came back shorter than the page
            // size, so the new comment is appended at the list's end only in that case.
            if (activity.hasMore) {
                activity.dataList.add(comment);
                activity.adapter.setComments(activity.dataList);
                activity.adapter.notifyDataSetChanged();
                activity.showState(0);
            }
        } catch (Exception ex) {
        	ex.printStackTrace();
        }

        // Clears the text, restores the default hint and drops replyComment, so the next comment
        // starts from an empty, non-reply state.
        activity.commentInput.setText("");
        activity.commentInput.setHint(activity.getString(R.string.xhalo_commnunity_mediashare_comment_hint));
        activity.replyComment = null;
        activity.hideKeyboard();
        activity.hideEmojiPanel(false);
        activity.hideProgress();
    }

    @Override
    public void onCommentFailed(int resCode) throws RemoteException {
        // Result code 7 selects the no-permission message and 10 the sensitive-word message; any
        // other code gets the generic failure toast.
        if (resCode == 7) {
            Toast.makeText(activity, R.string.xhalo_community_comment_failed_no_permission, Toast.LENGTH_SHORT).show();
        } else if (resCode == 10) {
            Toast.makeText(activity, R.string.xhalo_community_comment_failed_contain_sensitive_word, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, R.string.xhalo_community_comment_failed, Toast.LENGTH_SHORT).show();
        }
        // On failure the input text and reply target are kept, so the user can edit and send
        // again.
        activity.hideProgress();
    }
}
