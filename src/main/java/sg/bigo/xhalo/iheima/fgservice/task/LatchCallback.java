/*
 * Wraps a CountDownLatch so both success and failure count it down once and a waiter is released
 * either way; only success also stores taskId as the last synced task timestamp in AccountPrefs.
 */
package sg.bigo.xhalo.iheima.fgservice.task;

import java.util.concurrent.CountDownLatch;

import sg.bigo.xhalo.iheima.prefs.AccountPrefs;
import sg.bigo.xhalo.util.SimpleCallback;

class LatchCallback implements SimpleCallback {
    final CountDownLatch latch;
    final TaskModel owner;
    final long taskId;

    LatchCallback(TaskModel o, CountDownLatch lt, long taskId) {
        owner = o;
        latch = lt;
        this.taskId = taskId;
    }

    @Override
    public void onSuccess() {
        latch.countDown();
        AccountPrefs.setLastSyncTaskTs(owner.context, taskId);
    }

    @Override
    public void onFailure(int errorCode) {
        latch.countDown();
    }

}
