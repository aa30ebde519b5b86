/*
 * Kill switch posted 10 s after SplashActivity's onCreate and cancelled by onYYCreate or
 * onDestroy. If it fires while the activity is still active, it unbinds YYService if it is
 * running, kills the app's service process and then kills its own process.
 */
package sg.bigo.xhalo.iheima.startup;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.sdk.service.YYService;
import sg.bigo.drarimex.sdk.util.AppLog;

class YYServiceWatchdog implements Runnable {
    final SplashActivity activity;

    YYServiceWatchdog(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishedOrFinishing()) {
            AppLog.error("mark", "### [watchdog]bind YYService timeout, killing.");
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first 200 running services are searched, and the unbind happens at most
            // once.
            List<RunningServiceInfo> serviceInfos = am.getRunningServices(200);
            for (RunningServiceInfo info: serviceInfos) {
                if (TextUtils.equals(YYService.class.getName(), info.service.getClassName())) {
                    AppLog.error("mark", "### found YYService-> pid:" + info.pid + ",process:" + info.process + ",clientCount:" + info.clientCount + ",clientPack:" + info.clientPackage + "," + info.started + "," + info.restarting);
                    YYGlobals.unbindYYService(AppContext.getContext());
                    break;
                }
            }
            List<RunningAppProcessInfo> processList = am.getRunningAppProcesses();
            if (processList != null) {
                for (RunningAppProcessInfo info: processList) {
                    // Every process with this name is killed, not just the first.
                    if (TextUtils.equals(info.processName, "sg.bigo.xhalo:service")) {
                        AppLog.error("mark", "### got service pid:" + info.pid + ",pkgs:" + Arrays.toString(info.pkgList));
                        Process.killProcess(info.pid);
                    }
                }
            }
            AppLog.error("mark", "### killing my self:" + Process.myPid());
            // Killing this process comes last, so the logging and the service kill run first.
            android.os.Process.killProcess(Process.myPid());
        }
    }
}
