package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.content.Intent;

import sg.bigo.drarimex.sdk.outlet.Group;

/**
 * The group name was changed: the new name goes back to the group settings ("group_name") and
 * the screen closes.
 */
class VipJoinCallback implements Runnable {
    final GroupNameCallback callback;
    final Group group;

    VipJoinCallback(GroupNameCallback callback, Group group) {
        this.callback = callback;
        this.group = group;
    }

    @Override
    public void run() {
        GroupNameActivity activity = callback.activity;
        if (activity.isFinishedOrFinishing()) {
            return;
        }
        Intent data = new Intent();
        // The name returned is the editor's text with outer spaces trimmed, and the caller reads
        // it under "group_name".
        data.putExtra("group_name", activity.nameEditor.getText().toString().trim());
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
