package com.yy.iheima.msgapp;

import android.content.Context;
import android.content.Intent;

import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.msgapp.StructMsgAppInfo;
import com.yy.sdk.outlet.AppListOutlet;
import com.yy.sdk.util.BaseLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the message-app list ({@link #TYPE_MSGAPP}) up to date: {@link #init} fetches it from the
 * server when the stored copy is older than half an hour, {@link #refresh} fetches it now. Pages
 * are fetched one after the other and stored in {@link AppInfoStore}; once the list has changed,
 * {@link #ACTION_UPDATE} is broadcast (the list screens reload on it). Without a network the
 * request fails and the stored list stays.
 */
public final class AppResourceInit {
    private static final String TAG = "AppResourceInit";
    public static final String ACTION_UPDATE = "com.yy.yymeet.action_msgapp_update";
    public static final int TYPE_MSGAPP = 1;
    private static final long STALE_TIME = 30 * 60 * 1000L;

    private AppResourceInit() {
    }

    public static void init(Context context) {
        // Only page 1's stored time is checked. A list stored 31 minutes ago is fetched; one
        // stored 29 minutes ago is not.
        if (AppInfoStore.getLastInsertTime(TYPE_MSGAPP, 1) + STALE_TIME < System.currentTimeMillis()) {
            refresh(context);
        }
    }

    public static void refresh(Context context) {
        // The callbacks keep the context across page requests, so the application context is used,
        // not the caller's.
        fetchPage(context.getApplicationContext(), 1);
    }

    static void fetchPage(final Context context, final int pageNum) {
        // The stored version is sent, so the server can answer with no entries when nothing
        // changed.
        final long lastVersion = AppInfoStore.getLastVersion(context, TYPE_MSGAPP, pageNum);
        try {
            AppListOutlet.fetchAppList(TYPE_MSGAPP, pageNum, lastVersion, new AppListListener() {
                @Override
                public void onAppListFetched(List<StructMsgAppInfo> appInfos, int allPageNum, int startPageNum,
                                             long lastExportTime) {
                    onPage(context, pageNum, lastVersion, appInfos, allPageNum, lastExportTime);
                }

                @Override
                public void onAppListFailed(int reason) {
                    BaseLogger.warn(TAG, "fetch app list page " + pageNum + " failed: " + reason);
                }
            });
        } catch (YYServiceUnboundException e) {
            BaseLogger.warn(TAG, "fetch app list: service unbound");
        }
    }

    static void onPage(Context context, int pageNum, long lastVersion, List<StructMsgAppInfo> appInfos,
                       int allPageNum, long version) {
        // A page counts as unchanged only when it has no entries and the same version. Then only
        // its time is touched, which restarts the 30-minute check.
        boolean unchanged = (appInfos == null || appInfos.isEmpty()) && version == lastVersion;
        if (unchanged) {
            AppInfoStore.touch(context, TYPE_MSGAPP, pageNum);
        } else {
            AppInfoStore.saveAppInfos(context, TYPE_MSGAPP, pageNum, allPageNum, version,
                    toInfos(appInfos, TYPE_MSGAPP, pageNum));
        }
        // The next page is asked for only after this one was stored; a failed page ends the chain,
        // and later pages keep their stored copy.
        if (pageNum < allPageNum) {
            fetchPage(context, pageNum + 1);
        }
        // One broadcast is sent per changed page, so a change over several pages broadcasts
        // several times.
        if (!unchanged) {
            // setPackage keeps the broadcast inside this app.
            context.sendBroadcast(new Intent(ACTION_UPDATE).setPackage(context.getPackageName()));
        }
    }

    public static List<MsgAppInfo> toInfos(List<StructMsgAppInfo> structs, int type, int pageNum) {
        List<MsgAppInfo> infos = new ArrayList<MsgAppInfo>();
        // A null list gives an empty list, and null entries are skipped.
        if (structs != null) {
            for (StructMsgAppInfo s : structs) {
                if (s != null) {
                    infos.add(MsgAppInfo.fromStruct(s, type, pageNum));
                }
            }
        }
        return infos;
    }
}
