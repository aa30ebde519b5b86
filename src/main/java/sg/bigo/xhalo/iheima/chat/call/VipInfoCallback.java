/*
 * VIP query callback: when the query succeeds and the given uid has an unexpired VIP entry, it
 * schedules a screen refresh and hands the whole result map to the activity.
 */
package sg.bigo.xhalo.iheima.chat.call;

import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

import sg.bigo.drarimex.sdk.module.vip.OnGetUserVipQueryResult;
import sg.bigo.drarimex.sdk.module.vip.VIPUserInfo;

class VipInfoCallback implements OnGetUserVipQueryResult {
    final P2pCallActivity activity;
    final int uid;

    VipInfoCallback(P2pCallActivity activity, int uid) {
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onGetUserVipQuery(final int rescode, final Map vipInfos)
            throws RemoteException {
        // Non-zero result codes are ignored.
        if (rescode == 0) {
            VIPUserInfo info = (VIPUserInfo) vipInfos.get(uid);
            // expireDate is compared in seconds; for example, an expireDate of 1700 with the clock
            // at 1699500 ms (1699 s) still counts as valid.
            if (info != null && info.vipFlag == 1
                    && info.expireDate > System.currentTimeMillis() / 1000) {
                activity.scheduleScreenRefresh();
                activity.applyVipInfo(vipInfos);
            }
        }
    }
}
