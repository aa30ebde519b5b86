/*
 * Dialog button handler that closes the dialog and then asks the adapter to call into the chosen
 * room, passing the list position it was created with.
 */
package sg.bigo.xhalo.iheima.chat.message;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class JoinRoomClickListener implements View.OnClickListener {
    final ChatMessageAdapter owner;
    final DialogButtonIds dialog;
    final RoomInfo room;
    final int position;

    JoinRoomClickListener(ChatMessageAdapter owner, DialogButtonIds dialog, RoomInfo room, int position) {
        this.owner = owner;
        this.dialog = dialog;
        this.room = room;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the room call, so it closes even if that call throws.
        this.dialog.dismiss();
        this.owner.callRoom(this.room, this.position);
    }
}
