package sg.bigo.drarimex.sdk.client;

import android.os.Bundle;

import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.service.ILoginCallback;
import sg.bigo.svcapi.LoginCallback;

/**
 * The result of a log-in or sign-up on the link: on "result_code" 0 it keeps the session the
 * bundle brings (uid, cookie and the account details) and tells the caller of success; otherwise
 * it tells the caller the code and its message.
 */
abstract class LoginResultCallback implements LoginCallback {
    final YYClient client;
    final ILoginCallback callback;

    LoginResultCallback(YYClient client, ILoginCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void onResult(Bundle result) {
        // A bundle without result_code counts as failure with code 12, never as success.
        int code = result.getInt("result_code", 12);
        if (code != 0) {
            client.notifyLoginResultWithCode(callback, false, code, result.getString("result_data"), 0, 0);
            return;
        }
        SDKUserData session = client.getConfig().getSdkUserData();
        // Values missing from the bundle keep what the stored session already holds.
        if (result.containsKey("uid")) {
            session.uid = result.getInt("uid");
        }
        byte[] cookie = result.getByteArray("cookie");
        if (cookie != null) {
            session.cookie = cookie;
        }
        // Seconds since the epoch, narrowed to int.
        session.loginTS = (int) (System.currentTimeMillis() / 1000);
        // Runs before save, so the subclass's fields are stored along with the uid and cookie.
        onLoggedIn(result, session);
        session.save();
        client.handleLoginBundle(result);
        // The static uid is set only after the session is saved and the bundle is handled.
        YYClient.uid = session.uid;
        client.notifyLoginResult(callback, true, 0, null);
    }

    /**
     * What this kind of log-in adds to the session before it is saved.
     */
    abstract void onLoggedIn(Bundle result, SDKUserData session);
}
