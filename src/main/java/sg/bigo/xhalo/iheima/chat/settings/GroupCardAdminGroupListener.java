package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * Result of renaming the group from its card: the progress goes; on success the card closes with
 * RESULT_OK, on failure the user is told and may try again.
 */
class GroupCardAdminGroupListener extends EmptyGroupOutlet {
    final GroupCardActivityForGroupAdmin activity;

    GroupCardAdminGroupListener(GroupCardActivityForGroupAdmin activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberState(Group group, final boolean isSuccess, int reason) {
        // The outlet may call from another thread, while the progress, result and toast need the
        // UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The card may have closed while the rename was pending; then nothing is touched.
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                if (isSuccess) {
                    // RESULT_OK is set only on success, so the opener can tell a saved rename from
                    // a back press.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                } else {
                    // The card stays open and the progress is already gone, so the user can save
                    // again. reason is not shown.
                    Toast.makeText(activity, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
