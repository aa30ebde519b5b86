package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.module.videocommunity.CommentCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

/**
 * One page of the video's comments: a reload replaces them, a later page is added; a short page
 * is the end, and no comments at all shows the "no comments" hint.
 */
class ContactSyncConfirmListener implements CommentCallback {
    final MediaShareDetailActivity activity;
    final boolean reload;
    final int count;

    ContactSyncConfirmListener(MediaShareDetailActivity activity, boolean reload, int count) {
        this.activity = activity;
        this.reload = reload;
        this.count = count;
    }

    @Override
    public void onVideoCommentsReceived(byte reason, final List<VideoComment> comments) throws RemoteException {
        activity.listView.post(new Runnable() {
            @Override
            public void run() {
                showPage(comments);
            }
        });
    }

    final void showPage(List<VideoComment> comments) {
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        if (reload) {
            activity.commentItems.clear();
        }
        if (comments != null && !comments.isEmpty()) {
            activity.commentItems.addAll(comments);
            activity.lastCommentId = comments.get(comments.size() - 1).comment_id;
        }
        activity.loadEnded = comments == null || comments.size() < count;
        activity.commentLoading = false;
        activity.adapter.setComments(activity.commentItems);
        activity.adapter.notifyDataSetChanged();
        if (!activity.loadEnded) {
            activity.setLoadingState(1, 0);
        } else if (activity.commentItems.isEmpty()) {
            activity.setLoadingState(3, R.string.xhalo_community_mediashare_no_comment_record);
        } else {
            activity.setLoadingState(0, 0);
        }
    }

    @Override
    public void onVideoCommentsError(int code) throws RemoteException {
        activity.listView.post(new Runnable() {
            @Override
            public void run() {
                activity.commentLoading = false;
                activity.loadFailed = true;
                activity.setLoadingState(2, R.string.xhalo_community_op_failed);
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
