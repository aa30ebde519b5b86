package sg.bigo.xhalo.iheima.chat.message.picture;

import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;

/**
 * Tells where the picture was saved, or that saving failed.
 */
class SaveFileResultToast implements Runnable {
    final SaveFileTask task;
    final String savedPath;

    SaveFileResultToast(SaveFileTask task, String savedPath) {
        this.task = task;
        this.savedPath = savedPath;
    }

    @Override
    public void run() {
        // A null or empty path means saving failed.
        if (!TextUtils.isEmpty(savedPath)) {
            // The success text carries the path the picture was saved to.
            Toast.makeText(task.context, task.context.getString(R.string.xhalo_save_picture_succ_tip, savedPath),
                    Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(task.context, R.string.xhalo_save_picture_fail_tip, Toast.LENGTH_SHORT).show();
        }
    }
}
