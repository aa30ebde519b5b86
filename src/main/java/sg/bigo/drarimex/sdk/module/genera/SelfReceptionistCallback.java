package sg.bigo.drarimex.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

/**
 * Wraps a listener so it is notified at most once; the first onInfo or onError delivers the result
 * and drops the reference.
 */
public class SelfReceptionistCallback extends SelfReceptionistListener.Stub{

    private SelfReceptionistListener callback;

    public SelfReceptionistCallback(SelfReceptionistListener cb) {
        super();
        callback = cb;
    }

    @Override
    public void onInfo(SelfReceptionistInfo info) throws RemoteException {
        // Success is posted with result code 0 and the info.
        if (callback != null) {
            CallbackPoster
                    .postReceptionist(callback, info, 0);
            // Dropping the reference makes any later call a no-op and lets the wrapped listener be
            // released.
            callback = null;
        }
    }

    @Override
    public void onError(int resultCode) throws RemoteException {
        if (callback != null) {
            // Errors are posted with null info and the remote result code.
            CallbackPoster
                    .postReceptionist(callback, null, resultCode);
            callback = null;
        }
    }
}
