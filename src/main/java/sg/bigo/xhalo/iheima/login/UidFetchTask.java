/*
 * Runs on the UI thread after a device-verify login. It reads the region code as the uid, falling
 * back to 0 if the service is unbound, and stores it masked as an unsigned 32-bit value for the
 * Hiido SDK. It then finishes the login on the activity.
 */
package sg.bigo.xhalo.iheima.login;

import sg.bigo.xhalo.iheima.stat.HiidoConstants;
import com.yy.hiidostatis.api.HiidoSDK;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class UidFetchTask implements Runnable {
    final LoginWithDeviceVerifyCallback callback;

    UidFetchTask(LoginWithDeviceVerifyCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        int uid = 0;
        try {
            uid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        HiidoConstants.uid = ((long) uid) & 0xFFFFFFFFL;
        HiidoSDK.getInstance().setUid(HiidoConstants.uid);
        VerifyDeviceActivity.onLoginComplete(callback.activity, callback.loginType, uid);
    }
}
