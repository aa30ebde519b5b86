/*
 * Receives the SDK's answer to a group-creation call and hands every result, success or not, to
 * CreateGroupResultRunnable on the activity's UI thread, where its toasts and navigation run.
 */
package sg.bigo.xhalo.iheima.group;

import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class CreateGroupListener extends EmptyGroupOutlet {
    final CreateGroupActivity activity;

    CreateGroupListener(CreateGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallStatus(Group group, boolean isSuccess, int resCode, int networkLevel) {
        activity.runOnUiThread(new CreateGroupResultRunnable(this, isSuccess, resCode, networkLevel, group));
    }
}
