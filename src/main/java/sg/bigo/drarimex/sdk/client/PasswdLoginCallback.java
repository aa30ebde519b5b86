package sg.bigo.drarimex.sdk.client;

import android.os.Bundle;

import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.proto.lbs.LoginLbsAuthType;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Result of a log-in with a user name and password hash; on success both are kept for the
 * link's later relogins.
 */
class PasswdLoginCallback extends LoginResultCallback {
    final String passwordMd5;
    final String user;

    PasswdLoginCallback(YYClient client, String passwordMd5, String user, ILoginCallback callback) {
        super(client, callback);
        this.passwordMd5 = passwordMd5;
        this.user = user;
    }

    @Override
    void onLoggedIn(Bundle result, SDKUserData session) {
        // Set only on success, so a wrong password never replaces the stored credentials.
        session.name = user;
        session.passwordMd5 = passwordMd5;
        session.loginAuthType = LoginLbsAuthType.PASSWD.intValue();
    }
}
