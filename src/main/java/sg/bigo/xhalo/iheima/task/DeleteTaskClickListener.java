/*
 * Click handler for the task options dialog: a click on the delete entry asks the list activity to
 * delete the bound task, and any click closes the dialog.
 */
package sg.bigo.xhalo.iheima.task;

import android.app.AlertDialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.fgservice.task.BaseTask;

class DeleteTaskClickListener implements View.OnClickListener {

    final TaskListActivity activity;
    final BaseTask task;
    final AlertDialog dialog;

    DeleteTaskClickListener(TaskListActivity activity, BaseTask task, AlertDialog dialog) {
        this.activity = activity;
        this.task = task;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.tv_del_task) {
            activity.deleteTask(task);
        }
        // Dismissal runs for every view this listener is attached to, whether or not it was the
        // delete entry.
        dialog.dismiss();
    }
}
