/*
 * Dismisses the progress indicator of the activity that owns the blacklist add task, and does
 * nothing else.
 */
package sg.bigo.xhalo.iheima.chat;

class ReloadRunnable implements Runnable {
    final BlackListAddTask task;

    ReloadRunnable(BlackListAddTask blackListAddTask) {
        this.task = blackListAddTask;
    }

    @Override
    public void run() {
        this.task.activity.dismissProgress();
    }
}
