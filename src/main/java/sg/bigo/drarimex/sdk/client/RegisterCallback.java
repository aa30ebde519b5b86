package sg.bigo.drarimex.sdk.client;

import android.os.Bundle;

import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.proto.lbs.LoginLbsAuthType;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Result of the sign-up of a phone number with its PIN code: the new account is signed in and
 * marked as on its first log-in.
 */
class RegisterCallback extends LoginResultCallback {

    /**
     * The base class handles the reply; this subclass only adds the sign-up's own fields to the
     * session in onLoggedIn.
     */
    RegisterCallback(YYClient client, ILoginCallback callback) {
        super(client, callback);
    }

    @Override
    void onLoggedIn(Bundle result, SDKUserData session) {
        session.isFirstLogin = true;
        session.loginAuthType = LoginLbsAuthType.PIN_CODE.intValue();
        // short_id replaces the stored value only when the reply carries it; without the key, the
        // session keeps its old one.
        session.shortId = result.getInt("short_id", session.shortId);
    }
}
