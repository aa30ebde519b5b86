/*
 * Handles the video-posts result of a LikeCallback binder call. The reason and VideoPost list go
 * to postVideoPosts, and an error code goes to postAdvertCode, each with the wrapped listener. The
 * listener is then cleared, so later calls post null.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoPost;

public class VideoPostsWrapper extends LikeCallback.Stub {
    private LikeCallback listener;

    public VideoPostsWrapper(LikeCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoPostsReceived(byte reason, List<VideoPost> list) throws RemoteException {
        CallbackPoster.postVideoPosts(this.listener, reason, list);
        this.listener = null;
    }

    @Override
    public void onVideoPostsError(int resCode) throws RemoteException {
        CallbackPoster.postAdvertCode(this.listener, resCode);
        this.listener = null;
    }
}
