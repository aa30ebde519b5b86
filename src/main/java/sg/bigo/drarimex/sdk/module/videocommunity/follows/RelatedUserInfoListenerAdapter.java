/*
 * Receives the follow or fan list callback as a binder Stub and hands each result or error, with
 * the wrapped listener, to CallbackPoster. The reference is cleared after the first callback, so a
 * later callback passes null instead.
 */
package sg.bigo.drarimex.sdk.module.videocommunity.follows;

import android.os.RemoteException;

import java.util.List;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.sdk.protocol.videocommunity.FollowUserInfo;

/**
 * Proxy async callback for getting follow/fan list
 */
public class RelatedUserInfoListenerAdapter extends IGetRelatedUserInfoListener.Stub {

    private IGetRelatedUserInfoListener listener;

    public RelatedUserInfoListenerAdapter(IGetRelatedUserInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRelatedUserInfoReceived(int relateUid, int targetUid,
                                          int followed, List<FollowUserInfo> list, byte hasRet) throws RemoteException {
        CallbackPoster.postFollowList(relateUid, targetUid, followed, list, hasRet, listener);
        // Dropping the reference after the hand-off stops this binder object from holding the
        // listener once its result is delivered.
        listener = null;
    }

    @Override
    public void onError(int resCode) throws RemoteException {
        CallbackPoster.postAdvertCode(listener, resCode);
        listener = null;
    }
}
