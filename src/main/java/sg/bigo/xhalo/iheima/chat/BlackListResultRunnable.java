/*
 * Applies the outcome of a blacklist add task to the task's activity. On success it returns the
 * contact to the caller with RESULT_OK and finishes; otherwise it shows a long toast.
 */
package sg.bigo.xhalo.iheima.chat;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

class BlackListResultRunnable implements Runnable {
    final BlackListAddTask result;

    BlackListResultRunnable(BlackListAddTask blackListAddTask) {
        this.result = blackListAddTask;
    }

    @Override
    public void run() {
        if (result.success) {
            Intent intent = new Intent();
            intent.putExtra("contact", result.contact);
            result.activity.setResult(Activity.RESULT_OK, intent);
            result.activity.finish();
        } else {
            Toast.makeText(result.activity, "\u6dfb\u52a0\u5230\u9ed1\u540d\u5355\u5931\u8d25", Toast.LENGTH_LONG).show();
        }
        // Runs on both paths, so the progress indicator never stays up after the task ends.
        result.activity.dismissProgress();
    }
}
