/*
 * Receives a reward result over Binder and forwards only the first one to the wrapped listener
 * through CallbackPoster.postAdvertCode. Success is reported as code 200 and failure as the given
 * error code. The listener is then set to null, so later results, or all results if it was null
 * from the start, are ignored.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class GetReceptionRewardCallback extends GetReceptionRewardListener.GetReceptionRewardListenerStub {

    GetReceptionRewardListener callback;

    public GetReceptionRewardCallback(GetReceptionRewardListener ucb) {
        super();
        callback = ucb;
    }

    @Override
    public void onRewardSuccess() throws RemoteException {
        if (callback != null) {
            CallbackPoster.postAdvertCode(
                    callback,
                    200);
            callback = null;
        }
    }

    @Override
    public void onRewardError(int errorCode) throws RemoteException {
        if (callback != null) {
            CallbackPoster.postAdvertCode(
                    callback,
                    errorCode);
            callback = null;
        }
    }
}
