/*
 * Handles the kick-off confirmation dialog: the positive button asks the member manager to remove
 * the single member reached through the lookup callback, and any button then refreshes the detail
 * view.
 */
package sg.bigo.xhalo.iheima.family;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class KickOffConfirmListener implements View.OnClickListener {
    final ContactLookupCallback callback;

    KickOffConfirmListener(ContactLookupCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.POSITIVE) {
            List<Integer> members = new ArrayList<Integer>();
            members.add(Integer.valueOf(callback.listener.member.uid));
            callback.listener.activity.memberManager.removeMembers(members);
        }
        callback.listener.activity.refreshView();
    }
}
