/*
 * Binder receiver for comment lists. A result (reason byte plus VideoComment list) goes to
 * CallbackPoster.postVideoComments, which takes the listener last, and an error code goes to
 * postFollowVCode. After either call, the listener field is set to null.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoComment;

public class VideoCommentsWrapper extends CommentCallback.Stub {
    private CommentCallback listener;

    public VideoCommentsWrapper(CommentCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onVideoCommentsReceived(byte reason, List<VideoComment> list) throws RemoteException {
        CallbackPoster.postVideoComments(reason, list, this.listener);
        this.listener = null;
    }

    @Override
    public void onVideoCommentsError(int resCode) throws RemoteException {
        CallbackPoster.postFollowVCode(this.listener, resCode);
        this.listener = null;
    }
}
