/*
 * Gives up the current avatar upload: setting the shared flag makes HeadIconUploadCallback ignore
 * that upload's later results, then uploadOrRetry runs for the same file with code 13.
 */
package sg.bigo.xhalo.iheima.group;

import java.util.concurrent.atomic.AtomicBoolean;

class UploadRetryRunnable implements Runnable {
    final GroupEditingFragment fragment;
    final AtomicBoolean uploadFlag;
    final String filePath;

    UploadRetryRunnable(GroupEditingFragment fragment, AtomicBoolean uploadFlag, String filePath) {
        this.fragment = fragment;
        this.uploadFlag = uploadFlag;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        uploadFlag.set(true);
        fragment.uploadOrRetry(13, filePath);
    }
}
