/*
 * Positive-button handler of the dialog built by MemberMenuListener: it dismisses the dialog, then
 * passes the fragment's roomId and the selected member's maxUsers to GroupCallManager.setRoomMode.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class KickDialogClickListener implements View.OnClickListener {
    final MemberMenuListener parent;
    final DialogButtonIds dialog;

    KickDialogClickListener(MemberMenuListener parent, DialogButtonIds dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // selectedMember is read at click time, not when the dialog was built.
        GroupCallManager.getInstance(parent.fragment.getActivity()).setRoomMode(parent.fragment.roomId, parent.fragment.selectedMember.maxUsers);
    }
}
