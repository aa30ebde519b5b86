package com.yy.iheima.contact;

import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.widget.dialog.ActionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The member actions menu: tags[index] tells which action the item stands for (0 add friend,
 * 1 set as admin, 2 remove admin, 3 remove from the group).
 */
class MemberActionClickListener implements ActionDialog.ItemClickCallback {
    final GroupMemberActivity activity;
    final int[] tags;
    final SimpleContactStruct member;
    final ActionDialog dialog;

    MemberActionClickListener(GroupMemberActivity activity, int[] tags, SimpleContactStruct member,
            ActionDialog dialog) {
        this.activity = activity;
        this.tags = tags;
        this.member = member;
        this.dialog = dialog;
    }

    @Override
    public void onItemSelected(int index) {
        // Dismissed first, so the dialog closes even when the index is ignored.
        dialog.dismiss();
        if (index < 0 || index >= tags.length) {
            return;
        }
        // The admin calls take a list, so the one member goes in a single-element list.
        List<Integer> uids = new ArrayList<Integer>();
        uids.add(member.uid);
        switch (tags[index]) {
        case 0:
            activity.requestAddFriend(member);
            break;
        case 1:
            activity.addAdmins(uids);
            break;
        case 2:
            activity.removeAdmins(uids);
            break;
        case 3:
            activity.confirmDeleteMember(member);
            break;
        // Tags other than 0 to 3 do nothing.
        default:
            break;
        }
    }
}
