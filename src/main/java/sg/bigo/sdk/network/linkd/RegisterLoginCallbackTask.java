package sg.bigo.sdk.network.linkd;

import android.os.Bundle;

import sg.bigo.svcapi.LoginCallback;

/**
 * Adds a login callback on the manager's handler. When the manager is already connected the
 * callback gets success at once instead of waiting for the next login.
 */
class RegisterLoginCallbackTask implements Runnable {
    private final LinkdManager manager;
    private final LoginCallback callback;

    RegisterLoginCallbackTask(LinkdManager manager, LoginCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        // A connected manager reports success at once rather than waiting for a later login.
        if (manager.isConnected()) {
            Bundle result = new Bundle();
            // result_code 0 means success, as a login result reports it.
            result.putInt("result_code", 0);
            callback.onResult(result);
        } else {
            // Otherwise the callback gets the result of the next login.
            manager.queueLoginCallback(callback);
        }
    }
}
