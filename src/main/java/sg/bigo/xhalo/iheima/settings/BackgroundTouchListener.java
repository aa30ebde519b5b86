package sg.bigo.xhalo.iheima.settings;

import java.io.File;

/** Background clean-up after the profile is complete: the temporary photo files are deleted. */
final class BackgroundTouchListener implements Runnable {

    private final CompleteUserInfoActivity activity;

    BackgroundTouchListener(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both files may be missing or null; delete skips them then.
        delete(activity.tempPhotoFile);
        // The avatar path may not be set when no avatar was chosen.
        if (activity.avatarPath != null) {
            delete(new File(activity.avatarPath));
        }
    }

    private static void delete(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }
}
