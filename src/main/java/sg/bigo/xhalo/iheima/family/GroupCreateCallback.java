/*
 * Forwards the group call status from the group outlet to CreateGroupResultTask, run through
 * runOnUiThread so the activity's views are touched on the UI thread.
 */
package sg.bigo.xhalo.iheima.family;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupCreateCallback extends EmptyGroupOutlet {
    final CreateFamilyActivity activity;
    final Group group;

    GroupCreateCallback(CreateFamilyActivity activity, Group group) {
        this.activity = activity;
        this.group = group;
    }

    @Override
    public void onCallStatus(Group createdGroup, boolean isSuc, int res, int nl) {
        activity.runOnUiThread(new CreateGroupResultTask(this, isSuc, res, nl, createdGroup));
    }

}
