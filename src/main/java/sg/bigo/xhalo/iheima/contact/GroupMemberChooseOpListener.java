/*
 * Closes the member choose screen when a group operation reports back. A member removal or
 * member-flag update result sets the activity's result to OK on success or CANCELED on failure,
 * then finishes it and logs under the xhalo-group tag. Callbacks not overridden keep
 * EmptyGroupOutlet's behavior.
 */
package sg.bigo.xhalo.iheima.contact;

import android.app.Activity;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupMemberChooseOpListener extends EmptyGroupOutlet {

    final GroupMemberChooseActivity activity;

    GroupMemberChooseOpListener(GroupMemberChooseActivity grp) {
        super();
        activity = grp;
    }

    @Override
    public void onMembersRemoved(Group group, boolean isSuccess, int reason) {
        if (!isSuccess) {
            LevelLogUtil.error("xhalo-group",
                    "kickSomeFromGroup onOpFailed" + " reason:" + reason);
            // Only reason 1 shows a message; any other removal failure closes the screen without
            // one. The literal 0 duration is Toast.LENGTH_SHORT.
            if (reason == 1) {
                Toast.makeText(activity, R.string.xhalo_del_group_memeber_fail,
                        0).show();
            }
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            LevelLogUtil.info("xhalo-group",
                    "kickSomeFromGroup onOpSuccess chatid:"
                            + activity.groupSid);
        }
    }

    @Override
    public void onMemberIds(Group group, boolean isSuccess, int reason, int status,
                  int opt, int[] uids) {
        // Every flag update failure shows the save-failed toast before closing, whatever the
        // reason.
        if (!isSuccess) {
            LevelLogUtil.error("xhalo-group", "add admin onOpFailed"
                    + " reason:" + reason);
            LevelLogUtil.error("xhalo-group", "UpdateGroupFlagRes onOpFailed"
                    + " reason:" + reason);
            Toast.makeText(activity,
                    R.string.xhalo_chat_setting_group_save_contact_failed, 0)
                    .show();
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        } else {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            LevelLogUtil.info("xhalo-group",
                    "add admin onOpSuccess chatid:"
                            + activity.groupSid);
        }
    };
}
