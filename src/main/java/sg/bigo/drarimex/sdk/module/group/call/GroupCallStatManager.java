/*
 * Collects one statistics record per group call, keeps a copy of it on disk while the call runs,
 * and reports it at most once. startStat builds a fresh GroupCallStat and resets the timers and
 * flags. sendUnsentStat, once per startStat, first reports and deletes any record left on disk by
 * an earlier call that never reached sendStat, then saves the current one. sendStat fills the
 * end-of-call fields, reports the record and deletes the file. The three file helpers are static
 * synchronized, so they lock on the class and share one file in the app's files directory.
 */
package sg.bigo.drarimex.sdk.module.group.call;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.RemoteException;
import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import sg.bigo.svcapi.log.SvcLog;
import sg.bigo.svcapi.util.DeviceInfoUtils;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.stat.GroupCallStat;
import sg.bigo.drarimex.sdk.stat.GroupCallStatPacket;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class GroupCallStatManager {

    private Context context;
    private GroupCallStat stat = new GroupCallStat();
    /**
     * Base for allTime, in elapsedRealtime milliseconds; it stays 0 until startStat runs, so a
     * sendStat without a startStat counts from boot.
     */
    public long startRealtime = 0;
    public long mediaJoinTime = 0;
    public long mediaConnectTime = 0;
    public long pendingDuration = 0;
    /**
     * Makes sendStat report only once per startStat.
     */
    private boolean statSent = false;
    /**
     * Makes sendUnsentStat do its work only once per startStat.
     */
    private boolean callStarted = false;

    public GroupCallStatManager(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole record, so anything set on the previous one is dropped; call it before
     * sendUnsentStat and sendStat for each call.
     */
    public void startStat(long gid) throws RemoteException {
        AppLog.i("GroupStatSdkManager", "initStat gid:"+gid);
        BusinessCardCreator service = YYGlobals.getService();
        stat = new GroupCallStat();
        // uid, appType and mSequence fall back to 0 when no service is available.
        stat.uid = service != null ? service.getConfig().getUid() : 0;
        stat.gid = gid;
        stat.appType = service != null ? service.getConfig().getAppType() : 0;
        stat.appVersion = AppConfig.getAppVersion(context);
        stat.netType = (short) NetworkUtil.getNetworkType(context); // network type
        stat.endReason = GroupCallDetails.CallErrorInfo.defaultReason;
        stat.mSequence = service != null ? service.getStatManager().getSequence() : 0;
        stat.infoMap.put((short) 200, Build.MODEL.getBytes()); // used device model
        stat.isDebug = DebugFlags.isDebug; // debug flag
        // Wall-clock seconds since the epoch, cast to int; it is also logged as the timestamp when
        // the record is saved or loaded.
        stat.loginStartTs = (int) (System.currentTimeMillis() / 1000);
        stat.extras.put((short) 206, GroupCallStatPacket.version);
        try {
            PackageInfo pkgInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            String versionInfo = pkgInfo.versionName + "_" + pkgInfo.versionCode;
            // app version as "versionName_versionCode"
            stat.infoMap.put((short) 201, versionInfo.getBytes());
        } catch (PackageManager.NameNotFoundException e) {
            // When the package can't be found, only key 201 is skipped and the rest of the record
            // is still built.
            e.printStackTrace();
        }
        // group id
        stat.infoMap.put((short) 202, ("" + gid).getBytes());
        startRealtime = SystemClock.elapsedRealtime();
        mediaJoinTime = 0;
        mediaConnectTime = 0;
        statSent = false;
        callStarted = false;
    }

    public void sendUnsentStat() throws RemoteException {
        if (stat == null || callStarted) {
            return;
        }
        AppLog.i("GroupStatSdkManager", "logCallStart");
        // Set before the disk work, so a second call returns early even if loading or reporting
        // fails.
        callStarted = true;
        GroupCallStat unsentStat = loadSavedStat(context);
        // A record is on disk only when an earlier call saved one and never reached sendStat, as
        // after a crash; it is deleted before reporting, so it is sent at most once.
        if (unsentStat != null) {
            deleteSavedStat(context);
            AppLog.i("GroupStatSdkManager", "sendStat crash stat:" + unsentStat.toString());
            BusinessCardCreator service = YYGlobals.getService();
            if (service != null) {
                try {
                    service.getStatManager().report(1, unsentStat);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The saved copy holds the fields as they are now; sendStat changes stat without saving
        // it, so a record recovered next time lacks the end-of-call fields.
        saveStat(context, stat);
    }

    public GroupCallStat getStat() {
        return stat;
    }

    /**
     * Reports the current record once; allTime is the elapsedRealtime milliseconds since
     * startStat, so a call started at 10000 ms and ended at 70000 ms reports 60000.
     */
    public void sendStat() {
        if (statSent) {
            return;
        }
        // Set before reporting, so a report that throws is not retried.
        statSent = true;
        // network type
        stat.netType = (short) NetworkUtil.getNetworkType(context);
        // logined
        stat.isLinkdConnected = LinkdHelper.isConnected();
        // has network
        stat.isNetworkAvailable = NetworkUtil.isNetworkAvailable(context);
        // all time
        stat.allTime = (int)(SystemClock.elapsedRealtime() - startRealtime);
        AppLog.i("GroupStatSdkManager", "sendStat:" + stat.toString());
        BusinessCardCreator service = YYGlobals.getService();
        if (service != null) {
            try {
                service.getStatManager().report(1, stat);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The file is deleted even when no service was available or the report threw, so that
        // record is never sent as an unsent one later.
        deleteSavedStat(context);
    }

    /**
     * Uses Java serialization, so GroupCallStat must be Serializable; any failure is only logged.
     */
    private static synchronized void saveStat(Context context, GroupCallStat stat) {
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(stat);
            oos.flush();
            byte[] data = baos.toByteArray();
            File f = new File(context.getFilesDir(), "last_unsent_group_stat_file_name");
            DeviceInfoUtils.writeFile(f, data);
            SvcLog.i("GroupStatSdkManager", "##GroupCallStat saved, timestamp="+stat.loginStartTs);
        } catch (Exception e) {
            SvcLog.e("GroupStatSdkManager", "GroupCallStat save failed", e);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    SvcLog.e("GroupStatSdkManager", "close GroupCallStat output stream failed", e);
                }
            }
        }
    }

    private static synchronized void deleteSavedStat(Context context) {
        File f = new File(context.getFilesDir(), "last_unsent_group_stat_file_name");
        DeviceInfoUtils.deleteFile(f);
    }

    /**
     * Returns null without deleting anything when readFile returns null; if reading, deserializing
     * or the cast fails, the file is deleted so the same bad record is not loaded again.
     */
    private static synchronized GroupCallStat loadSavedStat(Context context) {
        GroupCallStat stat = null;
        File f = new File(context.getFilesDir(), "last_unsent_group_stat_file_name");
        ObjectInputStream ois = null;
        try {
            byte[] data = DeviceInfoUtils.readFile(f);
            if (data == null) {
                return null;
            }
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ois = new ObjectInputStream(bais);
            stat = (GroupCallStat)ois.readObject();
            SvcLog.i("GroupStatSdkManager", "##GroupCallStat loaded, timestamp="+stat.loginStartTs);
        } catch (Exception e) {
            SvcLog.i("GroupStatSdkManager", "GroupCallStat load failed", e);
            if (f.exists()) {
                f.delete();
            }
            return null;
        } finally {
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    SvcLog.e("GroupStatSdkManager", "close GroupCallStat input stream failed", e);
                }
            }
        }
        return stat;
    }
}
