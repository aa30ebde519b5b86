package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;
import android.widget.Toast;

/**
 * Test builds: a long click on the group name shows the group's id.
 */
class GroupNameLongClickListener implements View.OnLongClickListener {
    final GroupCardActivityForGroupMember activity;

    GroupNameLongClickListener(GroupCardActivityForGroupMember activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        // Shows the raw id as "gid:" followed by the number.
        Toast.makeText(activity, "gid:" + activity.groupId, Toast.LENGTH_LONG).show();
        // True consumes the long click, so no other long-click handling runs.
        return true;
    }
}
