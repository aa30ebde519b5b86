package sg.bigo.xhalo.iheima.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.VersionChecker;

/**
 * The answer of the version check started from the about screen: the spinner goes and the
 * version rows show the latest version (the checker itself offers the update).
 */
final class VersionCheckCallback implements VersionChecker.VersionCheckListener {
    final AboutActivity activity;

    VersionCheckCallback(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckSucceeded(int version) {
        // Both outcomes remove the spinner and refresh the rows.
        activity.hideCheckProcess();
        activity.refreshUi();
    }

    @Override
    public void onCheckFailed() {
        activity.hideCheckProcess();
        activity.refreshUi();
        // The failure toast shows only while the screen is still open.
        if (!activity.isFinishing()) {
            Toast.makeText(activity, R.string.xhalo_sending_request_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
