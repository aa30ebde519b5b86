package sg.bigo.xhalo.iheima.chat.settings;

import android.view.MotionEvent;

import java.util.Collections;

import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

/**
 * In delete mode a tap on a member's cell removes that member from the group (GroupOpCallback
 * then drops it from the list); the user's own cell does nothing.
 */
class LoginResultCallback implements sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView.OnTouchItemListener {
    final GroupSettingActivity activity;

    LoginResultCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouchItem(int action, int position) {
        // Outside delete mode the touch is left to the grid.
        if (!activity.memberAdapter.isDeleteMode()) {
            return false;
        }
        // A removal needs the lift, a loaded group and a position inside the adapter's rows.
        if (action == MotionEvent.ACTION_UP && activity.group != null
                && position < activity.memberAdapter.getCount()) {
            Object item = activity.memberAdapter.getItem(position);
            // Grid items that are not GroupUserRemark are skipped.
            if (item instanceof GroupUserRemark) {
                GroupUserRemark member = (GroupUserRemark) item;
                // The member's uid is kept in extraCount.
                if (!activity.memberAdapter.isSelf(member.extraCount)) {
                    // The removed member is kept on the activity as contactStruct while the
                    // removal's answer is pending.
                    SimpleContactStruct contact = new SimpleContactStruct();
                    contact.uid = member.extraCount;
                    contact.displayname = member.extraText9;
                    activity.contactStruct = contact;
                    activity.group.removeMembers(Collections.singletonList(member.extraCount));
                }
            }
        }
        // True for every touch in delete mode, whether or not a member was removed.
        return true;
    }
}
