package com.yy.iheima.startup;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.BaseLogger;

import java.util.List;

/**
 * Watchdog of the splash: when the SDK service is still not bound ten seconds after the start,
 * the stuck service process and then the app's own process are ended, so the next launch starts
 * both afresh.
 */
class AlbumUploadManager implements Runnable {
    final SplashActivity activity;

    AlbumUploadManager(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is done when the splash is already closing or the bind finished in time.
        if (activity.isFinishedOrFinishing() || ServiceStatus.isBound()) {
            return;
        }
        BaseLogger.error("mark", "### [watchdog]bind YYService timeout, killing.");
        ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks for YYService among at most 200 running services; servicePid stays 0 when it is
        // not listed.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(200);
        int servicePid = 0;
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (TextUtils.equals(YYService.class.getName(), info.service.getClassName())) {
                    BaseLogger.error("mark", "### found YYService-> pid:" + info.pid + ",process:" + info.process);
                    servicePid = info.pid;
                    break;
                }
            }
        }
        ServiceStatus.unbind();
        int myPid = Process.myPid();
        // The service may share this process; then only the kill of this process below ends it.
        if (servicePid != 0 && servicePid != myPid) {
            Process.killProcess(servicePid);
        }
        BaseLogger.error("mark", "### killing my self:" + myPid);
        // Last step, since no code after this call runs.
        Process.killProcess(myPid);
    }
}
