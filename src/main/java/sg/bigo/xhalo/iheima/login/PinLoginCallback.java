/*
 * Callback for logging in with the pin code. On success, it saves the phone number and, when
 * rebinding, the previous account as the last account; it then stops the countdown, reads the new
 * uid, reports the login and passes the old and new uids to handleLoginSuccess. On failure, it
 * hides the progress indicator, shows the error and reports the failure as a system or user
 * failure.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PhoneNumUtil;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class PinLoginCallback implements DisconnectCallback {
    final int lastUid;
    final SignupSmsVerifyUserInfoSecondActivity activity;
    final long previousAccountId;

    PinLoginCallback(SignupSmsVerifyUserInfoSecondActivity activity, long previousAccountId, int lastUid) {
        this.activity = activity;
        this.previousAccountId = previousAccountId;
        this.lastUid = lastUid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "login with pin code success");
        // Each config call has its own try block, so an unbound service at one step doesn't skip
        // the later ones.
        try {
            ConfigServiceProxy.setPhoneNo(this.activity.getApplicationContext(), PhoneNumUtil.parsePhoneNo(this.activity.phoneNumber));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if (this.activity.isRebinding) {
            try {
                ConfigServiceProxy.saveLastAccount(this.activity.getApplicationContext(), this.previousAccountId);
            } catch (YYServiceUnboundException e2) {
                e2.printStackTrace();
            }
            this.activity.isRebinding = false;
        }
        this.activity.stopCountdown();
        this.activity.hideProgress();
        // If the service is unbound, uid stays 0 and handleLoginSuccess receives 0.
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getUid();
        } catch (YYServiceUnboundException e3) {
            e3.printStackTrace();
        }
        // the uid is kept as an unsigned 32-bit value
        HiidoConstants.uid = ((long) uid) & 4294967295L;
        HiidoSDK.getInstance().reportLogin(HiidoConstants.uid);
        Log.d("mark", "logined, last uid:" + this.lastUid + ",cur uid:" + uid);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginSucess", null);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginSucessByDefault", null);
        this.activity.handleLoginSuccess(this.lastUid, uid);
    }

    @Override
    public void onFailure(int errCode, String errMsg, int extInfoType, int extErrCode) throws RemoteException {
        LevelLogUtil.info(SignupSmsVerifyUserInfoSecondActivity.TAG, "login with pin code failed " + errCode);
        this.activity.hideProgress();
        Toast.makeText(this.activity, CallUiUtil.getErrorMessage(this.activity, errCode), Toast.LENGTH_LONG).show();
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFail", null);
        // Only code 13 with a working network counts as a system failure and sends the
        // network-statistic broadcast. Code 13 while offline takes the user-failure path below and
        // is reported as "...:loginWithPinCode:13".
        if (errCode == 13 && NetworkUtil.isNetworkAvailable(this.activity)) {
            Property value = new Property();
            value.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
            HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFailSystem", null, value);
            Intent intent = new Intent("sg.bigo.xhalo.weihui.action.REPORT_NETWORK_STATISTIC");
            intent.putExtra("EXTRA", "SignupSmsVerifyUserInfoActivity:loginWithPinCode");
            this.activity.sendBroadcast(intent);
            return;
        }
        Property value = new Property();
        value.putString("LoginFail", "SignupSmsVerifyUserInfoActivity:loginWithPinCode:" + errCode);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFailUser", null, value);
    }
}
