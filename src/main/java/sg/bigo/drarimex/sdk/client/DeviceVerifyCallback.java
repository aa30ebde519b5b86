package sg.bigo.drarimex.sdk.client;

import android.os.Bundle;

import sg.bigo.drarimex.sdk.config.SDKUserData;
import sg.bigo.drarimex.sdk.proto.lbs.LoginLbsAuthType;
import sg.bigo.drarimex.sdk.service.ILoginCallback;

/**
 * Result of the log-in that checks a new device with the code sent to the phone.
 */
class DeviceVerifyCallback extends LoginResultCallback {
    final String seq;
    final long phone;
    final byte[] key;

    DeviceVerifyCallback(YYClient client, String seq, long phone, byte[] key, ILoginCallback callback) {
        super(client, callback);
        this.seq = seq;
        this.phone = phone;
        this.key = key;
    }

    @Override
    void onLoggedIn(Bundle result, SDKUserData session) {
        session.loginAuthType = LoginLbsAuthType.DEVICE_VERIFY.intValue();
        // On each successful device check, the checked phone number becomes the account's number.
        client.getConfig().setPhoneNo(phone);
    }
}
