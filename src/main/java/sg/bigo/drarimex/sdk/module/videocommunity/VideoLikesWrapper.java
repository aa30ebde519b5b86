/*
 * Implements the likes callback's Stub by passing the reason and VideoLike list, or an error code,
 * to the wrapped listener via CallbackPoster. The reference is then cleared, so the wrapper serves
 * a single response.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLike;

public class VideoLikesWrapper extends KKGetLikesListener.Stub {
    private KKGetLikesListener listener;

    public VideoLikesWrapper(KKGetLikesListener listener) {
        this.listener = listener;
    }

    public void onLikesReceived(byte reason, List<VideoLike> list) throws RemoteException {
        CallbackPoster.postVideoLikes(reason, list, this.listener);
        this.listener = null;
    }

    public void onLikesError(int resCode) throws RemoteException {
        CallbackPoster.postVideoACode(this.listener, resCode);
        this.listener = null;
    }
}
