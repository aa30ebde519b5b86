/*
 * Forwards user-info results, as separate uid and KKUserInfo arrays, or an error code to the
 * wrapped KKUserInfoListener by way of CallbackPoster. The private field is nulled after the first
 * callback of either kind.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;
import sg.bigo.drarimex.sdk.protocol.videocommunity.KKUserInfo;

public class UserInfoWrapper extends KKUserInfoListener.Stub {
    private KKUserInfoListener listener;

    public UserInfoWrapper(KKUserInfoListener listener) {
        this.listener = listener;
    }

    public void onUserInfoReceived(int[] uids, KKUserInfo[] infos) throws RemoteException {
        CallbackPoster.postKKUserInfos(this.listener, uids, infos);
        this.listener = null;
    }

    public void onUserInfoError(int error) throws RemoteException {
        CallbackPoster.postErrorResult(this.listener, error);
        this.listener = null;
    }
}
