package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fires when a head icon upload of the profile page gave no sign for 10 seconds: that upload is
 * abandoned and counted as a failure, which retries while the budget lasts.
 */
class MessageViewHolder implements Runnable {
    final ContactFragment fragment;
    final AtomicBoolean cancelled;
    final String path;

    MessageViewHolder(ContactFragment fragment, AtomicBoolean cancelled, String path) {
        this.fragment = fragment;
        this.cancelled = cancelled;
        this.path = path;
    }

    @Override
    public void run() {
        // The flag is set before the failure is reported. The same flag object was handed in with
        // this task.
        cancelled.set(true);
        fragment.handleUploadFailure(13, path);
    }
}
