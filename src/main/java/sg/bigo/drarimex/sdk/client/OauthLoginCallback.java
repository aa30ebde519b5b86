package sg.bigo.drarimex.sdk.client;

import android.os.Bundle;

import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.proto.lbs.LoginLbsAuthType;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Result of a log-in with a third party's open id and token; a known phone number is kept with
 * the account.
 */
class OauthLoginCallback extends LoginResultCallback {
    final long phone;

    OauthLoginCallback(YYClient client, long phone, ILoginCallback callback) {
        super(client, callback);
        this.phone = phone;
    }

    @Override
    void onLoggedIn(Bundle result, SDKUserData session) {
        session.loginAuthType = LoginLbsAuthType.OAUTH.intValue();
        // 0 means no phone number is known, and the stored number is then left unchanged.
        if (phone != 0) {
            client.getConfig().setPhoneNo(phone);
        }
    }
}
