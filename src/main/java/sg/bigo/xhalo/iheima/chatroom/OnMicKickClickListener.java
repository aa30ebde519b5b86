/*
 * Positive-button handler of the kick dialog built by OnMicMenuListener: it dismisses the dialog
 * and asks the member manager to kick the user.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.chatroom.events.ChatRoomManager;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;

class OnMicKickClickListener implements View.OnClickListener {
    final OnMicMenuListener parent;
    final DialogButtonIds dialog;

    OnMicKickClickListener(OnMicMenuListener parent, DialogButtonIds dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The uid comes from the MicUserStatus captured when the menu was opened, not from whoever
        // holds the seat now.
        ChatRoomManager.getInstance().getMemberManager().kickUser(parent.status.uid);
    }
}
