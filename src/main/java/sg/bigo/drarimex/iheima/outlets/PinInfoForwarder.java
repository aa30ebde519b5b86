package sg.bigo.drarimex.iheima.outlets;

import sg.bigo.drarimex.sdk.auth.IIdCallback;

/**
 * Binder answer of a PIN-code look-up, handed once to the screen's callback on the main thread.
 */
final class PinInfoForwarder extends IIdCallback.Stub {
    private IIdCallback callback;

    PinInfoForwarder(IIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(long phoneNumber, String verifyCode) {
        CallbackPoster.postPinInfo(callback, phoneNumber, verifyCode);
        callback = null;
    }

    @Override
    public void onFailed(int errorCode) {
        CallbackPoster.postPinInfoFailed(callback, errorCode);
        callback = null;
    }
}
