/*
 * Receives local download-result broadcasts and routes them to the game-center task. A result
 * counts only when its file path equals the game apk path. Type 6 is handled as a finished
 * download, with an MD5 check first when the file came from the fixed fallback URL. Type 7 is
 * handled as a failure. Any result that cannot be handed to the task reschedules the queue
 * instead, so other pending tasks still run.
 */
package com.yy.iheima.settings.PluginCenter.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yy.iheima.MyApplication;
import com.yy.iheima.util.GamePluginHelper;
import com.yy.sdk.util.BaseLogger;

import java.io.File;

import org.egret.egretruntimelauncher.utils.Md5Util;

class DownloadResultReceiver extends BroadcastReceiver {
    final PluginDownManager manager;

    DownloadResultReceiver(PluginDownManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This action shares the receiver's filter with the download results but carries no
        // result, so it is ignored.
        if ("com.yy.yymeet.action.NOTIFY_GETFLOATWINDOWSET_SUCCESS".equals(intent.getAction())) {
            return;
        }

        // A missing resultType reads as 0, which falls to the default branch and does nothing.
        int resultType = intent.getIntExtra("resultType", 0);
        String url = intent.getStringExtra("url");
        String filePath = intent.getStringExtra("filePath");
        PluginDownBaseTask task;

        switch (resultType) {
            case 6:
                String fname = GamePluginHelper.getGameApkPath(MyApplication.getContext());

                if (fname.equals(filePath)) {
                    boolean isSuc = true;
                    // Only the file fetched from the fixed fallback URL used by
                    // GameCenterDownTask.retry is checked against a known digest; on a mismatch
                    // the file is deleted and failure is reported.
                    if (url.equals("http://download.example/plugin/gameCenterPlugin20.apk")) {
                        File f = new File(fname);
                        if (!Md5Util.checkMd5(f, "75b77347fd6e10e043aad88586026910")) {
                            f.delete();
                            isSuc = false;
                            BaseLogger.error("PluginDownOperationChecker"
                                    , "PluginDownOperationChecker weihui_cdn_err md5 wrong!");
                        }
                    }

                    // The task may already be gone, for example after DownloadCheckTask removed
                    // it; in that case only the queue is rescheduled.
                    task = manager.tasks.get("GameCenterDownTask");
                    if (task != null) {
                        task.onComplete(isSuc);
                    } else {
                        manager.scheduleQueue(0);
                    }
                } else {
                    manager.scheduleQueue(0);
                }
                break;
            case 7:

                fname = GamePluginHelper.getGameApkPath(MyApplication.getContext());

                if (fname.equals(filePath)) {
                    task = manager.tasks.get("GameCenterDownTask");
                    if (task != null) {
                        task.onFail();
                    } else {
                        manager.scheduleQueue(0);
                    }
                } else {
                    manager.scheduleQueue(0);
                }
                break;

            default:
        }
    }
}
