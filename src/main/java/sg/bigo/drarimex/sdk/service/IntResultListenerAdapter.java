/*
 * Receives an int result or failure code as a Binder stub and forwards it with the wrapped
 * listener to CallbackPoster.
 */
package sg.bigo.drarimex.sdk.service;

import sg.bigo.drarimex.iheima.outlets.CallbackPoster;

public class IntResultListenerAdapter extends IIntResultListener.IIntResultListenerStub {
    private IIntResultListener listener;

    public IntResultListenerAdapter(IIntResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(int resultCode) {
        CallbackPoster.postIntResult(this.listener, resultCode);
        // Reference released after the first call; later calls pass null.
        this.listener = null;
    }

    @Override
    public void onFailure(int code) {
        CallbackPoster.postIntResultFailure(this.listener, code);
        this.listener = null;
    }
}
