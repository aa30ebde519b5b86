package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * Results of the manage screen's requests. The screen shows a changed setting before the server
 * confirms it, so a refused change is read back from the database; a changed admin flag updates
 * the admin count.
 */
class GroupManageGroupListener extends EmptyGroupOutlet {
    final GroupManageActivity activity;

    GroupManageGroupListener(GroupManageActivity activity) {
        this.activity = activity;
    }

    /** Result of a group setting update (search, verification, invite permissions). */
    @Override
    public void onFlagEvent(final boolean isSuccess, int resCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A success needs nothing, because the screen already shows the new setting.
                if (activity.isFinishedOrFinishing() || isSuccess) {
                    return;
                }
                Toast.makeText(activity, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
                // The setting that was shown early is undone by reading the stored group before
                // the views are redrawn. Keep this order.
                activity.reloadMembers();
                activity.updateViews();
            }
        });
    }

    @Override
    public void onMemberIds(Group group, boolean isSuccess, int reason, int flag, int op, int[] uids) {
        // Every member-id answer re-reads the group, success or not; the arguments are not used.
        activity.runOnUiThread(new GroupManageRefreshRunnable(activity));
    }
}
