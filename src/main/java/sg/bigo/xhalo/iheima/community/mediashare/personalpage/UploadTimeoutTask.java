package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;

/**
 * Fires when the cover upload of the personal page gave no answer for 10 seconds: the upload is
 * abandoned and the user told.
 */
class UploadTimeoutTask implements Runnable {
    final VideoCommunityPersonalPageFragment fragment;
    final AtomicBoolean finished;

    UploadTimeoutTask(VideoCommunityPersonalPageFragment fragment, AtomicBoolean finished) {
        this.fragment = fragment;
        this.finished = finished;
    }

    @Override
    public void run() {
        // This is set before anything else, so other holders of the flag can see that the upload
        // was given up. It is set even when the activity is gone.
        finished.set(true);
        // The fragment may have no activity by now; then no progress is hidden and no toast is
        // shown.
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
            Toast.makeText(fragment.getBaseActivity(), R.string.xhalo_uploading_avatar_failure, Toast.LENGTH_SHORT).show();
        }
    }
}
