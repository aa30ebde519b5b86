package com.velroto.superyellowpage.service;

import android.content.Intent;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.service.BaseService;
import com.pelnerix.android.common.utils.Logger;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.PkgInfo;
import com.velroto.superyellowpage.req.UpdateOfflineDataReq;

/**
 * Started when Wi-Fi connects: refreshes the smart cache around the last located position and
 * checks the offline data for a newer package, which it downloads; then stops.
 */
public class IntelligentCacheService extends BaseService {

    private static final String TAG = IntelligentCacheService.class.getSimpleName();
    private static final int EVENT_UPDATE_CHECKED = 94;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without Wi-Fi data this start ends at once, so nothing is downloaded over other
        // networks.
        if (!NetUtils.isWifiDataEnable(this)) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        SharedPreferencesUtility sp = LogicBizFactory.createSharedPreferencesUtility(this);
        float lat = sp.getFloat("lat", 0);
        float lng = sp.getFloat("lng", 0);
        // Both reads default to 0, so 0/0 means no position was saved and the cache download is
        // skipped. A real point at exactly 0,0 is skipped too.
        if (lat != 0 || lng != 0) {
            LogicBizFactory.createIcacheBiz(getApplicationContext()).downloadIcacheFile(lng, lat);
        }
        // The update check runs even when no position was saved.
        LogicBizFactory.createFilePkgBiz(getApplicationContext()).checkOfflineFileUpdate(this);
        // Not sticky: if the process is killed, the service is not restarted until a new start
        // intent arrives.
        return START_NOT_STICKY;
    }

    @Override
    protected void onEventMainThread(int id, AsyncJob job) {
        if (id == EVENT_UPDATE_CHECKED && job instanceof UpdateOfflineDataReq) {
            PkgInfo pkgInfo = ((UpdateOfflineDataReq) job).getPkgInfo();
            if (pkgInfo != null) {
                Logger.i(TAG, "offline package " + pkgInfo.getVer() + " available");
                LogicBizFactory.createFilePkgBiz(getApplicationContext()).downloadOfflineFile(this, pkgInfo);
            }
        }
        // Stops after any event, whether or not a package was found. stopSelf() without a start id
        // also ends starts that arrived later.
        stopSelf();
    }
}
