/*
 * Receives a share-URL result or error over Binder and re-posts it to the wrapped listener through
 * CallbackPoster. It then drops its reference, so a later call hands a null listener to the
 * poster.
 */
package sg.bigo.drarimex.sdk.module.videocommunity;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class ShareUrlWrapper extends KKGetShareUrlListener.Stub {
    KKGetShareUrlListener listener;

    public ShareUrlWrapper(KKGetShareUrlListener back) {
        this.listener = back;
    }

    public void onShareUrlReceived(String shareUrl, long id, int platform) throws RemoteException {
        CallbackPoster.postVideoCStr(this.listener, shareUrl, id, platform);
        this.listener = null;
    }

    public void onShareUrlError(int error) throws RemoteException {
        CallbackPoster.postCResult(this.listener, error);
        this.listener = null;
    }
}
