/*
 * Receives a reward-configuration result over Binder and forwards only the first one to the
 * wrapped listener through CallbackPoster.postGeneraXPair as a value and a code: (second, 200) on
 * success or (0, errorCode) on error. The listener is then cleared, so any later result is
 * dropped.
 */
package sg.bigo.drarimex.sdk.module.genera;

import android.os.RemoteException;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class GetReceptionRewardConfCallback extends GetReceptionRewardConfInfoListener.GetReceptionRewardConfInfoListenerStub {

    GetReceptionRewardConfInfoListener callback;

    public GetReceptionRewardConfCallback(GetReceptionRewardConfInfoListener ucb) {
        super();
        callback = ucb;
    }

    @Override
    public void onConfigInfo(int second) throws RemoteException {
        if (callback != null) {
            CallbackPoster.postGeneraXPair(
                    callback,
                    second,
                    200);
            callback = null;
        }
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        if (callback != null) {
            CallbackPoster.postGeneraXPair(
                    callback,
                    0,
                    errorCode);
            callback = null;
        }
    }
}
