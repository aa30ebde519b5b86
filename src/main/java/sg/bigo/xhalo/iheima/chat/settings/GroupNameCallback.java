/*
 * Reacts to the outcome of a group name change for GroupNameActivity: success posts a
 * VipJoinCallback task to the activity's handler, failure shows a message that includes the reason
 * code.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupNameCallback extends EmptyGroupOutlet {
    final GroupNameActivity activity;

    GroupNameCallback(GroupNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberState(Group group, boolean isSuccess, int reason) {
        if (isSuccess) {
            // Exceptions thrown while building or posting the task are printed and swallowed, so
            // no message is shown in that case.
            try {
                this.activity.handler.post(new VipJoinCallback(this, group));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.activity.showMessage(R.string.xhalo_chat_setting_group_name_title, this.activity.getString(R.string.xhalo_set_group_name_failed_tip, Integer.valueOf(reason)), null);
        }
    }
}
