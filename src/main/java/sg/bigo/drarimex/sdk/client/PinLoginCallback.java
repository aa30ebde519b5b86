package sg.bigo.drarimex.sdk.client;

import android.os.Bundle;

import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.proto.lbs.LoginLbsAuthType;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Result of a log-in with a phone number and its PIN code.
 */
class PinLoginCallback extends LoginResultCallback {

    PinLoginCallback(YYClient client, ILoginCallback callback) {
        super(client, callback);
    }

    @Override
    void onLoggedIn(Bundle result, SDKUserData session) {
        // Only the auth type is added here; the uid and cookie are set by the base class.
        session.loginAuthType = LoginLbsAuthType.PIN_CODE.intValue();
    }
}
