package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * Result of changing a member's admin flag: the progress goes, the member list is read again on
 * success, a failure is told.
 */
class ManageAdminGroupListener extends EmptyGroupOutlet {
    final GroupManageAdminActivity activity;

    ManageAdminGroupListener(GroupManageAdminActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberIds(Group group, final boolean isSuccess, int reason, int flag, int op, int[] uids) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishedOrFinishing()) {
                    return;
                }
                activity.hideProgress();
                if (isSuccess) {
                    // RESULT_OK only after a successful change, so the opener learns the admins
                    // changed.
                    activity.setResult(android.app.Activity.RESULT_OK);
                    // The reload is posted, not run inline, so it runs after this runnable
                    // returns.
                    activity.handler.post(activity.refreshTask);
                } else {
                    // A failure leaves the list as it was, with no reload.
                    Toast.makeText(activity, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
