package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Map;

import sg.bigo.drarimex.sdk.protocol.videocommunity.VideoLikeList;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * Takes the objects of a post fetched by type 1 (its likes, the second map of the answer) and
 * hands the likes to the caller's listener.
 */
class LikesCallbackAdapter implements KKGetCommentsListener {
    final VideoCommunityManagerImpl manager;
    final KKGetLikesListener listener;

    LikesCallbackAdapter(VideoCommunityManagerImpl manager, KKGetLikesListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onCommentsReceived(byte reason, Map commentMap, Map likeMap, Map relations) throws RemoteException {
        if (listener == null) {
            return;
        }
        if (likeMap != null) {
            for (Object value : likeMap.values()) {
                if (value instanceof VideoLikeList) {
                    LevelLogUtil.debug("VideoCommunityManager", "onKKGetLikesSucceed");
                    listener.onLikesReceived(reason, ((VideoLikeList) value).likes);
                    return;
                }
            }
        }
        listener.onLikesReceived(reason, new ArrayList());
    }

    @Override
    public void onCommentsError(int error) throws RemoteException {
        if (listener != null) {
            listener.onLikesError(error);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
