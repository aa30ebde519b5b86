package com.yy.iheima.chat.settings;

import android.app.Activity;
import android.widget.Toast;

import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;
import com.yy.yymeet.R;

/**
 * Follows the admin changes sent by the admin screen: the admins losing the role go first, then
 * the members getting it; when both are done the screen closes. A fresh member list is loaded
 * again.
 */
class GroupStateListener extends EmptyGroupListener {
    final GroupAdminsActivity activity;

    GroupStateListener(GroupAdminsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGroupFlagResult(boolean success, int resultCode) {
        // The result may come on any thread, and the toast, progress and finish need the UI
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                handleFlagResult(success);
            }
        });
    }

    private void handleFlagResult(boolean success) {
        // A closed screen ignores late results.
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        if (!success) {
            activity.hideProgress();
            // Pending removals are dropped after a failure, so a later result cannot send them.
            activity.nonAdminUids.clear();
            Toast.makeText(activity, R.string.group_setting_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        // After the first success the removals are sent; their own result then ends the screen.
        if (!activity.nonAdminUids.isEmpty()) {
            int[] uids = new int[activity.nonAdminUids.size()];
            for (int i = 0; i < uids.length; i++) {
                uids[i] = activity.nonAdminUids.get(i);
            }
            // The list is cleared before sending, so the next success takes the finishing branch.
            activity.nonAdminUids.clear();
            // 131072 is 0x20000, the bit GroupManageActivity counts as admin; the value 0 goes
            // with the uids that lose the role.
            activity.group.updateMemberFlag(131072, (short) 0, uids);
            return;
        }
        activity.hideProgress();
        // RESULT_OK tells the caller the admins changed.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onInfoUpdated(Group group, boolean success, int resultCode) {
        if (success) {
            // Only a successful update reloads the members, through the activity's handler.
            activity.handler.post(activity.loadTimeoutTask);
        }
    }
}
