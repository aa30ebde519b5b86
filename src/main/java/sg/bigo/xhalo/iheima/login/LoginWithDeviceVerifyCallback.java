/*
 * Receives the result of a login started from the device-verification screen. On success it
 * records the login for the user id, then posts a task to the UI thread that fetches the uid and
 * completes the login, and it reports success events. On failure it hides progress, shows an error
 * chosen by result code, and reports failure events filed as system or user.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

/**
 * Helper class for receiving the result of user login.
 */
class LoginWithDeviceVerifyCallback implements DisconnectCallback {
    final VerifyDeviceActivity activity;
    final long userId;
    final int loginType;

    LoginWithDeviceVerifyCallback(VerifyDeviceActivity activity, long userId, int loginType) {
        this.activity = activity;
        this.userId = userId;
        this.loginType = loginType;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(VerifyDeviceActivity.TAG, "login with device verify success ");
        try {
            ConfigServiceProxy.setLoginImsi(activity.getApplicationContext(), userId);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // runOnUiThread runs the task at once when already on the UI thread and queues it
        // otherwise. When queued, the events below are reported with the previous uid.
        activity.runOnUiThread(new UidFetchTask(this));

        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginSucess", null);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginSucessByDefault", null);
    }

    @Override
    public void onFailure(int resCode, String reason, int timeLeft, int limitSec) throws RemoteException {
        activity.hideProgress();
        LevelLogUtil.info(VerifyDeviceActivity.TAG, "login with error " + resCode);

        // Code 25 passes timeLeft and limitSec to the activity's limit handler. Codes other than
        // 23 and 25 fall through to the mapped error text.
        if (resCode == 23) {
            // Wrong user name or password
            activity.showError(0, R.string.xhalo_user_or_pwd_err, null);
        } else if (resCode == 25) {
            activity.handleLoginLimit(resCode, timeLeft, limitSec);
        } else {
            // Other login errors.
            CharSequence errMsg = CallUiUtil.getErrorMessage(activity, resCode);
            activity.showError(0, errMsg, null);
        }
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFail", null);
        // Code 13 with a working network counts as a system failure and is broadcast for network
        // statistics. Everything else counts as a user failure, filed under the Phone key with the
        // code appended.
        if (resCode == 13
                && NetworkUtil.isNetworkAvailable(activity)) {
            Property property = new Property();
            property.putString("LoginFail", "VerifyDeviceActivity:loginWithPassword");
            HiidoSDK.getInstance().reportEventWithProperty(HiidoConstants.uid, "LoginFailSystem", null, property);
            final Intent intent = new Intent("sg.bigo.xhalo.weihui.action.REPORT_NETWORK_STATISTIC");
            intent.putExtra("EXTRA", "VerifyDeviceActivity:loginWithPassword");
            activity.sendBroadcast(intent);
        } else {
            Property property = new Property();
            property.putString("Phone", "VerifyDeviceActivity:loginWithPassword:" + resCode);
            HiidoSDK.getInstance().reportEventWithProperty(HiidoConstants.uid, "LoginFailUser", null, property);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
