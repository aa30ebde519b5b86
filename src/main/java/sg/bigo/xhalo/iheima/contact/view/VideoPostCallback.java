package sg.bigo.xhalo.iheima.contact.view;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import java.util.List;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.videocommunity.LikeCallback;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

/**
 * The latest video of the profile's user: its cover is shown as the preview of the video entry.
 */
class VideoPostCallback implements LikeCallback {
    final ContactFragment fragment;

    VideoPostCallback(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onVideoPostsReceived(byte reason, List<VideoPost> posts) throws RemoteException {
        if (fragment.isFinishedOrFinishing()) {
            return;
        }
        // Only the first post's first url becomes the cover. No posts, or a first post with an
        // empty url list, hides the preview.
        if (posts != null && !posts.isEmpty() && !posts.get(0).urls.isEmpty()) {
            fragment.videoShowPreview.setVisibility(View.VISIBLE);
            fragment.videoShowPreview.setImageUrl(posts.get(0).urls.get(0));
        } else {
            fragment.videoShowPreview.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVideoPostsError(int code) throws RemoteException {
        // Errors are only logged, and the preview keeps whatever state it had.
        LevelLogUtil.warn(ContactFragment.TAG, "get latest video failed:" + code);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
