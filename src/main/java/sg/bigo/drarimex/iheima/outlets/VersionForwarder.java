package sg.bigo.drarimex.iheima.outlets;

import sg.bigo.drarimex.sdk.config.AppVersion;
import sg.bigo.drarimex.sdk.service.IStringCallback;

/**
 * Binder answer of a version check, handed once to the screen's callback on the main thread.
 */
final class VersionForwarder extends IStringCallback.Stub {
    private IStringCallback callback;

    VersionForwarder(IStringCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onGetVersion(AppVersion version) {
        CallbackPoster.postVersion(callback, version);
        callback = null;
    }

    @Override
    public void onGetVersionFailed(int resCode) {
        CallbackPoster.postVersionFailed(callback, resCode);
        callback = null;
    }
}
