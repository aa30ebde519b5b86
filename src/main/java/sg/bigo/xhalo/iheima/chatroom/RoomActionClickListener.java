/*
 * Captures a room, the owner and lock flags and a mode at construction. On click, it closes the
 * dialog and passes them unchanged to enterRoomAfterCheck on the controller.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomActionClickListener implements View.OnClickListener {

    final ChatRoomEnterController parent;
    final DialogButtonIds dialog;
    final RoomInfo info;
    final boolean isOwner;
    final boolean isLocked;
    final int mode;

    RoomActionClickListener(ChatRoomEnterController enterController, DialogButtonIds buttons, RoomInfo roomInfo, boolean owner, boolean locked, int roomMode) {
        this.parent = enterController;
        this.dialog = buttons;
        this.info = roomInfo;
        this.isOwner = owner;
        this.isLocked = locked;
        this.mode = roomMode;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the entry call, so it is closed whatever the entry step
        // does next.
        this.dialog.dismissDialog();
        this.parent.enterRoomAfterCheck(this.info, this.isOwner, this.isLocked, this.mode);
    }
}
