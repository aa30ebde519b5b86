/*
 * Runnable posted from onResume that asks the captured invite task to check for pending SMS; with
 * a null task it does nothing.
 */
package sg.bigo.xhalo.iheima.task;

import sg.bigo.xhalo.iheima.fgservice.task.InviteCommonContactTask;

class PendingInviteRunnable implements Runnable {

    final TaskListActivity activity;
    final InviteCommonContactTask task;

    PendingInviteRunnable(TaskListActivity activity, InviteCommonContactTask task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void run() {
        if (task != null) {
            task.checkPendingSmsOnResume();
        }
    }
}
