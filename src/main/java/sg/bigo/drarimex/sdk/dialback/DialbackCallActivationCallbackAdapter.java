/*
 * Wraps an activation callback as a Binder Stub and forwards its single result, the web callback
 * count and result code, to CallbackPoster with the wrapped callback.
 */
package sg.bigo.drarimex.sdk.dialback;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class DialbackCallActivationCallbackAdapter extends DialbackCallActivationCallback.Stub {
    private DialbackCallActivationCallback callback;

    public DialbackCallActivationCallbackAdapter(DialbackCallActivationCallback callback2) {
        this.callback = callback2;
    }

    @Override // sg.bigo.drarimex.sdk.dialback.DialbackCallActivationCallback
    public void onResult(int webCallbackNum, int resCode) {
        CallbackPoster.postActivationResult(this.callback, webCallbackNum, resCode);
        // Later calls pass null to CallbackPoster, since the reference is dropped here.
        this.callback = null;
    }
}
