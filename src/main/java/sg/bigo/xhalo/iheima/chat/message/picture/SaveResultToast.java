/*
 * Main-thread step after SavePicturesTask. It shows a success toast naming the directory the
 * pictures were saved into, or a failure toast when that directory is null or empty. It then hides
 * the fragment's loading view if that view still exists.
 */
package sg.bigo.xhalo.iheima.chat.message.picture;

import android.view.View;
import android.text.TextUtils;
import android.widget.Toast;

import sg.bigo.xhalo.R;

class SaveResultToast implements Runnable {
    final SavePicturesTask task;
    final String savedPath;

    SaveResultToast(SavePicturesTask task, String savedPath) {
        this.task = task;
        this.savedPath = savedPath;
    }

    @Override
    public void run() {
        if(!TextUtils.isEmpty(this.savedPath)) {
            Toast.makeText(this.task.listener.context, this.task.listener.context.getString(R.string.xhalo_save_picture_succ_tip, new Object[]{this.savedPath}), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this.task.listener.context, R.string.xhalo_save_picture_fail_tip, Toast.LENGTH_SHORT).show();
        }

        if(this.task.listener.fragment.loadingView != null) {
            this.task.listener.fragment.loadingView.setVisibility(View.GONE);
        }

    }
}
