/*
 * Handles the invitation screen's options dialog. Choice 0 clears all stored invites and empties
 * the list, and choice 1 flips the invite setting through ConfigServiceProxy and updates the
 * switch icon. acceptInvitations is the setting captured when the listener was built, so the
 * toggle is relative to that snapshot.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.drarimex.iheima.content.ChatRoomDb;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;

class InvitationOptionClickListener implements OptionDialog.ChoiceDialogListener {

    final ChatRoomInvitationActivity activity;
    final boolean acceptInvitations;

    @Override
    public void onChoiceSelected(int which) {
        switch (which) {
            case 0:
                // The empty tip, list reset and toast happen only when the clear reports success.
                // Passing null twice to updateInvitations empties the shown list.
                if (ChatRoomDb.clearAllInvites(activity)) {
                    activity.emptyTipView.setText(R.string.xhalo_chat_room_no_invitation);
                    activity.updateInvitations(null, null);
                    Toast.makeText(activity, "清理完成", Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                try {
                    // Writes the opposite of the captured setting. The icon changes only if the
                    // write succeeds and the switch item exists; for example, true is written as
                    // false and shows the off icon.
                    if (ConfigServiceProxy.setBackupEnabled(!acceptInvitations) && activity.inviteSwitchItem != null) {
                        activity.inviteSwitchItem.setDown_arrow(
                                acceptInvitations ? R.drawable.xhalo_invite_off : R.drawable.xhalo_invite_on);
                    }
                } catch (YYServiceUnboundException e) {
                    // When the service is unbound, the icon keeps its old state and the exception
                    // is only printed.
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDismiss() {
    }

    InvitationOptionClickListener(ChatRoomInvitationActivity activity, boolean acceptInvites) {
        this.activity = activity;
        this.acceptInvitations = acceptInvites;
    }

}
