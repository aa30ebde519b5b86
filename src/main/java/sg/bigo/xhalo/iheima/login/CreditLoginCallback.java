/*
 * Receives the outcome of a pin-code login started from the credit device-verification screen. On
 * success it records the login for the user id. In verify-only mode it then marks the phone as
 * active; otherwise it flushes and sends the SMS statistics. After that it resets the pin state,
 * closes the screen and reports success events. On failure it hides progress, shows a localized
 * error toast and reports a failure event, filed as system or user by result code and network
 * state.
 */
package sg.bigo.xhalo.iheima.login;

import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.widget.Toast;

import com.yy.hiidostatis.defs.obj.Property;

import sg.bigo.xhalo.iheima.stat.PushManager;
import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.service.DisconnectCallback;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class CreditLoginCallback implements DisconnectCallback {
    final CreditVerifyDeviceActivity activity;
    final long userId;

    CreditLoginCallback(CreditVerifyDeviceActivity activity, long userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public IBinder asBinder() {
        // Returns null, so this object supplies no binder of its own.
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        LevelLogUtil.info(CreditVerifyDeviceActivity.TAG, "login with pin code success");

        // The login record, the mode branch and the clearing of verifyOnly share one try block. An
        // unbound service therefore skips all of them, but the screen is still reset and closed
        // below.
        try {
            ConfigServiceProxy.setLoginImsi(activity.getApplicationContext(), userId);

            if (activity.verifyOnly) {
                ConfigServiceProxy.setCurActivePhone(activity.getApplicationContext(), userId);
            } else {
                activity.statsCollector.setParam("isReceived", "1");
                activity.statsCollector.setParam("inputType", "2");
                activity.statsCollector.setValue("0");
                activity.statsCollector.flushStats();
                activity.statsCollector.commitStats();

                // Statistics are sent only when the collector is ready and builds a non-null
                // report. The collector is reset only after a send, so an unready or empty report
                // keeps its data.
                if (activity.statsCollector.isReady()) {
                    String sendInfo = activity.statsCollector.buildStatsInfo(0, 0);
                    if (sendInfo != null) {
                        LevelLogUtil.info(CreditVerifyDeviceActivity.TAG, "Sms statis info is sending to server, sendInfo = " + sendInfo);
                        PushManager.getInstance().sendStats(sendInfo);
                        activity.statsCollector.reset();
                    }
                }
            }


            activity.verifyOnly = false;

        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        activity.resetPinState();
        activity.hideProgress();
        activity.finish();

        try {
            int uid = ConfigServiceProxy.getRegionCode();
            // The int is widened to long and masked to its low 32 bits, so it reads as unsigned.
            // For example, -1 becomes 4294967295.
            HiidoConstants.uid = ((long) uid) & 0xFFFFFFFFL;
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }

        // Both success events use the current uid, which keeps its previous value if the lookup
        // above failed.
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginSucess", null);
        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginSucessByDefault", null);
    }

    @Override
    public void onFailure(int resCode, String reason, int timeLeft, int limitSec) throws RemoteException {
        activity.hideProgress();
        LevelLogUtil.info(CreditVerifyDeviceActivity.TAG, "login with pin code failed " + resCode);
        CharSequence errMsg = CallUiUtil.getErrorMessage(activity, resCode);
        Toast.makeText(activity, errMsg, Toast.LENGTH_LONG).show();

        HiidoSDK.getInstance().reportEvent(HiidoConstants.uid, "LoginFail", null);
        // Code 13 with a working network is counted as a system failure and also broadcast for
        // network statistics. Every other case, including code 13 while offline, is counted as a
        // user failure tagged with the code.
        if (resCode == 13
                && NetworkUtil.isNetworkAvailable(activity)) {
            Property property = new Property();
            property.putString("LoginFail", "loginWithPinCodeAndResetPasswd");
            HiidoSDK.getInstance().reportEventWithProperty(HiidoConstants.uid, "LoginFailSystem", null, property);
            final Intent intent = new Intent("sg.bigo.xhalo.weihui.action.REPORT_NETWORK_STATISTIC");
            intent.putExtra("EXTRA", "loginWithPinCodeAndResetPasswd");
            activity.sendBroadcast(intent);
        } else {
            Property property = new Property();
            property.putString("LoginFail", "loginWithPinCodeAndResetPasswd:" + resCode);
            HiidoSDK.getInstance().reportEventWithProperty(HiidoConstants.uid, "LoginFailUser", null, property);
        }
    }
}
