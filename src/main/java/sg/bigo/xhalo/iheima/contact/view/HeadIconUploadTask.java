/*
 * Timeout action for a head-icon upload. It sets the shared finished flag, so
 * HeadIconUploadCallback ignores any later result, and it reports failure code 13 for the upload
 * path.
 */
package sg.bigo.xhalo.iheima.contact.view;

import java.util.concurrent.atomic.AtomicBoolean;

class HeadIconUploadTask implements Runnable {
    final ContactEditFragment parent;
    final AtomicBoolean isUploadFinished;
    final String uploadPath;

    HeadIconUploadTask(ContactEditFragment contactEditFragment, AtomicBoolean atomicBoolean, String path) {
        this.parent = contactEditFragment;
        this.isUploadFinished = atomicBoolean;
        this.uploadPath = path;
    }

    @Override
    public void run() {
        // The flag is set before failure handling starts, so a result arriving meanwhile is
        // already ignored.
        this.isUploadFinished.set(true);
        this.parent.handleUploadFailure(13, this.uploadPath);
    }
}
