package sg.bigo.drarimex.sdk.module.user;

import android.os.Bundle;
import android.os.RemoteException;

import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.LoginCallback;

/**
 * Takes the answer of the account query that precedes a password change: with a PIN code the new
 * password is set through the PIN, otherwise it is set with the current password, keyed with the
 * account's current salt. A failed query fails the change with its code.
 */
class UpdatePasswordCallback implements LoginCallback {
    /** The key under which the account query returns the account's current salt. */
    static final String KEY_SALT = "salt";

    final UserInfoManager manager;
    final byte[] pinCode;
    final byte[] newSalt;
    final ServiceCallback callback;
    final byte[] newPwd;
    final byte[] oldPwd;

    UpdatePasswordCallback(UserInfoManager manager, byte[] pinCode, byte[] newSalt, ServiceCallback callback,
            byte[] newPwd, byte[] oldPwd) {
        this.manager = manager;
        this.pinCode = pinCode;
        this.newSalt = newSalt;
        this.callback = callback;
        this.newPwd = newPwd;
        this.oldPwd = oldPwd;
    }

    @Override
    public void onResult(Bundle result) {
        int code = result == null ? 9 : result.getInt("result_code", 9);
        if (code != 0) {
            AppLog.w("lorlator-app-xhalo", "updatePassword account query failed " + code);
            if (callback != null) {
                try {
                    callback.onFailure(code);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        if (pinCode != null && pinCode.length > 0) {
            manager.updatePasswordWithPinCode(pinCode, newSalt, newPwd, callback);
        } else {
            manager.updatePasswordWithOldPwd(result.getByteArray(KEY_SALT), oldPwd, newSalt, newPwd, callback);
        }
    }
}
