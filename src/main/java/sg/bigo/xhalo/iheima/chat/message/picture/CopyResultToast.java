/*
 * Reports the outcome of a CopyImageTask as a short toast, using the task's context: a non-null
 * saved path is formatted into the success message, and null shows the failure message.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.widget.Toast;

import sg.bigo.xhalo.R;

class CopyResultToast implements Runnable {
    final CopyImageTask task;
    final String savedPath;

    CopyResultToast(CopyImageTask task, String savedPath) {
        this.task = task;
        this.savedPath = savedPath;
    }

    @Override
    public void run() {
        if(this.savedPath != null) {
            Toast.makeText(this.task.context, this.task.context.getString(R.string.xhalo_save_picture_succ_tip, new Object[]{this.savedPath}), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.task.context, R.string.xhalo_save_picture_fail_tip, Toast.LENGTH_SHORT).show();
        }

    }
}
