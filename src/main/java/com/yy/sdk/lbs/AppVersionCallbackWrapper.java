package com.yy.sdk.lbs;

import com.yy.iheima.outlets.CallbackPoster;
import com.yy.sdk.config.AppVersion;

/**
 * Hands the newest app version, or the failure code, to the app's AppVersionCallback on the main
 * thread.
 */
public class AppVersionCallbackWrapper extends AppVersionCallback.Stub {
    private final AppVersionCallback callback;

    public AppVersionCallbackWrapper(AppVersionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(AppVersion version) {
        // Posted rather than called directly, so the app's callback runs on the main thread and
        // not on the binder thread.
        CallbackPoster.postAppVersion(callback, version);
    }

    @Override
    public void onFailed(int reason) {
        // Failure codes take the same posting route.
        CallbackPoster.postAppVersionCode(callback, reason);
    }
}
