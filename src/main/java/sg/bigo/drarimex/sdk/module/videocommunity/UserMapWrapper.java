/*
 * Relays a user map or a result code from a UserCallback binder call to the wrapped callback
 * through CallbackPoster. It clears its reference after each delivery, so any repeat posts a null
 * listener.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class UserMapWrapper extends UserCallback.Stub {
    UserCallback listener;

    public UserMapWrapper(UserCallback back) {
        this.listener = back;
    }

    @Override
    public void onUserMapReceived(Map uMap) throws RemoteException {
        CallbackPoster.postVideoUMap(this.listener, uMap);
        this.listener = null;
    }

    @Override
    public void onUserMapError(int resCode) throws RemoteException {
        CallbackPoster.postUCode(this.listener, resCode);
        this.listener = null;
    }
}
