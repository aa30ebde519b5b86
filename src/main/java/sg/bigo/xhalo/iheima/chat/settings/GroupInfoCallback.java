/*
 * Merges a freshly fetched GroupInfo into the group setting activity's own groupInfo, copying
 * type, level and member count, setting refreshEnabled and redrawing the count view; a null result
 * is ignored.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;

class GroupInfoCallback implements ContactInfoHelper.ResultCallback<GroupInfo> {
    final GroupSettingActivity activity;

    GroupInfoCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(GroupInfo result, String reason) {
        if (result != null) {
            this.activity.groupInfo.type = result.type;
            this.activity.groupInfo.level = result.level;
            this.activity.refreshEnabled = true;
            // Only a change of groupType redraws the member grid: type 0 shows the add button, and
            // the refresh is posted to the UI handler rather than run here.
            if (this.activity.groupInfo.groupType != result.groupType) {
                this.activity.groupInfo.groupType = result.groupType;
                this.activity.memberAdapter.setShowAddButton(result.groupType == 0);
                this.activity.uiHandler.post(this.activity.refreshRunnable);
            }
            this.activity.groupInfo.memberCount = result.memberCount;
            this.activity.updateNumView();
        }
    }
}
