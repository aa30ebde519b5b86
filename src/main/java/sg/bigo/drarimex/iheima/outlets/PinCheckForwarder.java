package sg.bigo.drarimex.iheima.outlets;

import sg.bigo.drarimex.sdk.auth.ICheckPinCallback;

/**
 * Binder answer of a PIN-code check, handed once to the screen's callback on the main thread.
 */
final class PinCheckForwarder extends ICheckPinCallback.Stub {
    private ICheckPinCallback callback;

    PinCheckForwarder(ICheckPinCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(byte[] regData, byte[] extensionData) {
        CallbackPoster.postPinChecked(callback, regData, extensionData);
        callback = null;
    }

    @Override
    public void onFailed(int res, byte[] regData, byte[] extensionData) {
        CallbackPoster.postPinCheckFailed(callback, res, regData, extensionData);
        callback = null;
    }
}
