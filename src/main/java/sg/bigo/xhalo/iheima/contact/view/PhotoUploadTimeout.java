package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fires when an album photo upload of the profile page gave no sign for 10 seconds: the upload is
 * abandoned and the progress closed.
 */
class PhotoUploadTimeout implements Runnable {
    final ContactFragment fragment;
    final AtomicBoolean cancelled;

    PhotoUploadTimeout(ContactFragment fragment, AtomicBoolean cancelled) {
        this.fragment = fragment;
        this.cancelled = cancelled;
    }

    @Override
    public void run() {
        // The flag is set first, so upload callbacks arriving after this are dropped and do not
        // reopen the progress or add the photo.
        cancelled.set(true);
        if (fragment.getBaseActivity() != null) {
            fragment.getBaseActivity().hideProgress();
            fragment.getBaseActivity().showCommonAlert(0, sg.bigo.xhalo.R.string.xhalo_uploading_avatar_failure, null);
        }
    }
}
