/*
 * Binder-side adapter for basic user info: each result or error code is handed, with the wrapped
 * listener, to CallbackPoster. The field is then cleared, so the wrapper holds the listener for
 * one delivery only.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.contacts.KKUserBasicInfoStruct;
import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class UserBasicInfoWrapper extends KKUserBasicInfoListener.Stub {
    KKUserBasicInfoListener listener;

    public UserBasicInfoWrapper(KKUserBasicInfoListener back) {
        this.listener = back;
    }

    public void onBasicInfoReceived(int[] uids, KKUserBasicInfoStruct[] infos) throws RemoteException {
        CallbackPoster.postBasicInfos(this.listener, uids, infos);
        this.listener = null;
    }

    public void onBasicInfoError(int error) throws RemoteException {
        CallbackPoster.postBasicInfoCode(this.listener, error);
        this.listener = null;
    }
}
