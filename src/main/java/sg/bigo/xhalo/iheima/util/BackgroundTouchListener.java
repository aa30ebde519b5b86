package sg.bigo.xhalo.iheima.util;

import android.content.Context;
import android.os.RemoteException;

import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.outlets.VipOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.vip.OnGetUserVipQueryResult;
import sg.bigo.xhalo.iheima.AppContext;

/**
 * The background refresh that the work service runs with the daily server config: asks the
 * server for the VIP state of every contact and stores the answer.
 */
public class BackgroundTouchListener {
    private static final String TAG = "xhalo-app";

    public static void refresh() {
        final Context context = AppContext.getAppContext();
        Set<Integer> all = ContactInfoUtils.getAllUids(context);
        if (all == null || all.isEmpty()) {
            return;
        }
        // The set is copied into an int array because the query takes int[]. The order follows the
        // set's iteration.
        int[] uids = new int[all.size()];
        int i = 0;
        for (int uid : all) {
            uids[i++] = uid;
        }
        try {
            VipOutlet.queryVipInfos(uids, new OnGetUserVipQueryResult.OnGetUserVipQueryResultStub() {
                @Override
                public void onGetUserVipQuery(int result, Map infos) throws RemoteException {
                    // Only a result of 0 with a map stores anything. On any other answer the
                    // stored VIP states stay as they were.
                    if (result == 0 && infos != null) {
                        ContactInfoUtils.updateVipInfos(context, infos);
                    }
                }
            });
        } catch (YYServiceUnboundException e) {
            // With the service unbound the refresh is only logged and skipped. Nothing retries it
            // here.
            LevelLogUtil.warn(TAG, "refresh vip states: service unbound");
        }
    }
}
