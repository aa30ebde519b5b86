package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;

/**
 * The avatar upload gave no answer for 10 seconds: it counts as failed, and a late answer is
 * ignored.
 */
class CancelFlagTask implements Runnable {
    final VideoCommunityPersonalPageEditActivity activity;
    final AtomicBoolean done;

    CancelFlagTask(VideoCommunityPersonalPageEditActivity activity, AtomicBoolean done) {
        this.activity = activity;
        this.done = done;
    }

    @Override
    public void run() {
        // Does nothing if the upload already answered. Otherwise it marks the upload done, so its
        // late answer is dropped.
        if (done.getAndSet(true)) {
            return;
        }
        // Progress is hidden even while finishing; only the toast is skipped.
        activity.hideProgress();
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.xhalo_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
