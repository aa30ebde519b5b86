/*
 * Runs on the worker handler and starts the first task in the manager's list that has not
 * completed, taking tasks in insertion order.
 */
package com.yy.iheima.settings.PluginCenter.download;

import com.yy.iheima.MyApplication;

import java.util.Iterator;

class PendingQueueRunner implements Runnable {
    final PluginDownManager manager;

    PendingQueueRunner(PluginDownManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Unless the connection is non-2G Wi-Fi, nothing is started and the tasks stay queued.
        if (!PluginDownManager.isDownloadAllowed(MyApplication.getContext())) {

            manager.queueRunning = false;


            return;
        }

        Iterator it = manager.tasks.values().iterator();

        PluginDownBaseTask task;
        while (it.hasNext()) {
            task = (PluginDownBaseTask) it.next();

            // start only the first task that has not completed yet
            if (!task.isCompleted()) {
                task.startDownload(false);
                // The flag clears as soon as one task starts, so a later scheduleQueue call can
                // post again; the started task moves the queue on through onComplete.
                manager.queueRunning = false;


                return;
            }
        }

        manager.queueRunning = false;


    }
}
