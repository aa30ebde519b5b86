/*
 * Base for plugin download tasks, holding a key, a retry budget and a completed flag. onFail
 * spends one retry and calls retry with the remaining count, or completes with failure once the
 * budget is used up. onComplete removes the task from the manager by its key and reschedules the
 * queue so the next task starts.
 */
package com.yy.iheima.settings.PluginCenter.download;

import com.yy.iheima.MyApplication;
import com.yy.sdk.util.BaseLogger;

public abstract class PluginDownBaseTask {
    protected String tag;
    private String taskKey;
    private int retriesLeft;
    private boolean completed;

    public PluginDownBaseTask(String key, int retries) {
        this.tag = "PluginDownBaseTask";

        this.retriesLeft = 0;

        this.taskKey = key;
        this.retriesLeft = retries;
    }

    public abstract void startDownload(boolean force);

    /**
     * isAllowed reflects the network check at the moment of failure and is passed on to retry.
     */
    public void onFail() {
        BaseLogger.debug(this.tag, "onFail " + this.taskKey);
        retryOrComplete(PluginDownManager.isDownloadAllowed(MyApplication.getContext()));
    }

    public void onComplete(boolean isSuc) {
        BaseLogger.debug(this.tag, "PluginDownBaseTask onComplete " + this.taskKey + " = " + isSuc);
        this.completed = true;
        PluginDownManager.getInstance().removeTask(this.taskKey);
        PluginDownManager.getInstance().scheduleQueue(0L);
    }

    public boolean isCompleted() {
        return this.completed;
    }

    protected void retry(boolean isAllowed, int retriesLeft) {
        if (retriesLeft > 0) {
            // Default retry restarts the same task through the manager, which does nothing if the
            // task has already been removed.
            PluginDownManager.getInstance().finishTask(this.taskKey);
        } else {
            onComplete(false);
        }
    }

    protected void retryOrComplete(boolean isAllowed) {
        // Checked before decrementing, so a budget of R gives R calls to retry; with R = 3, the
        // counts passed are 2, 1 and 0.
        if (retriesLeft <= 0) {
            onComplete(false);
        } else {
            retriesLeft -= 1;
            retry(isAllowed, retriesLeft);
        }
    }
}
