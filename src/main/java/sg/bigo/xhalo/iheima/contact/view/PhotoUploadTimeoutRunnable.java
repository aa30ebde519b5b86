package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;

/**
 * Fires when an album photo upload of the edit page gave no sign for 10 seconds: the upload is
 * abandoned and the user told.
 */
class PhotoUploadTimeoutRunnable implements Runnable {
    final ContactEditFragment fragment;
    final AtomicBoolean timedOut;

    PhotoUploadTimeoutRunnable(ContactEditFragment fragment, AtomicBoolean timedOut) {
        this.fragment = fragment;
        this.timedOut = timedOut;
    }

    @Override
    public void run() {
        // Setting the shared flag makes the upload's callbacks ignore any later answer, so no
        // photo is added after the user was told it failed.
        timedOut.set(true);
        if (fragment.getHostActivity() != null) {
            fragment.getHostActivity().hideProgress();
            fragment.getHostActivity().showCommonAlert(0, R.string.xhalo_uploading_avatar_failure, null);
        }
    }
}
