package sg.bigo.xhalo.iheima.community.mediashare;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.module.videocommunity.LikeCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

/**
 * The video of the page: once it may be shown, its player and its first comments load; a video
 * that is gone ends the page with a message.
 */
class PinCodeListener implements LikeCallback {
    final MediaShareDetailActivity activity;

    PinCodeListener(MediaShareDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoPostsReceived(byte reason, final List<VideoPost> posts) throws RemoteException {
        // The callback may arrive on another thread, so the work is posted to run on the main
        // thread, where the views may be touched.
        activity.listView.post(new Runnable() {
            @Override
            public void run() {
                // The page may have closed while the request was out; nothing is shown then.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                // A null or empty answer means the video no longer exists.
                if (posts == null || posts.isEmpty()) {
                    activity.setLoadingState(3, R.string.xhalo_community_mediashare_video_deleted);
                    return;
                }
                // Comments load only when the post is accepted, starting with the first 20.
                if (activity.handleVideoItem(posts.get(0))) {
                    activity.loadComments(0, 20, true);
                }
            }
        });
    }

    @Override
    public void onVideoPostsError(final int code) throws RemoteException {
        activity.listView.post(new Runnable() {
            @Override
            public void run() {
                activity.setLoadingState(2, R.string.xhalo_community_op_failed);
            }
        });
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
