/*
 * Wraps a DialbackCallbackC as a Binder Stub and forwards either a result, with its result code
 * and remaining count, or an error code to CallbackPoster along with the wrapped callback.
 */
package sg.bigo.drarimex.sdk.dialback;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class UserCallbackActiveCallbackAdapter extends DialbackCallbackC.Stub {
    private DialbackCallbackC callback;

    public UserCallbackActiveCallbackAdapter(DialbackCallbackC callback2) {
        this.callback = callback2;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.DialbackCallbackC
    public void onResult(int resCode, int callbackNumLeft) {
        CallbackPoster.postCallbackActiveResult(this.callback, resCode, callbackNumLeft);
        // The callback is cleared after one answer, so later calls pass null to CallbackPoster.
        this.callback = null;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.DialbackCallbackC
    public void onError(int resCode) {
        CallbackPoster.postCallbackActiveError(this.callback, resCode);
        this.callback = null;
    }
}
