/*
 * Deferred toast that shows the invite reward on the task list activity once it can be displayed,
 * using the stored duration divided by 60.
 */
package sg.bigo.xhalo.iheima.task;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.CallPopups;

class FeeDialogRunnable implements Runnable {

    final TaskListActivity activity;
    final int duration;

    FeeDialogRunnable(TaskListActivity activity, int duration) {
        this.activity = activity;
        this.duration = duration;
    }

    @Override
    public void run() {
        String msg = activity.getString(R.string.xhalo_task_gain_fee_msg);
        // Integer division drops the remainder, so 150 becomes 2.
        CallPopups.showSuggestToast(null, activity, R.drawable.xhalo_invite_common_contact_fee,
                duration / 60, msg);
    }
}
