/*
 * Passes the password typed into the input dialog to the adapter so it can enter the given room.
 */
package sg.bigo.xhalo.iheima.chat.message;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomPasswordCallback implements InputDialog.InputListener {
    final ChatMessageAdapter owner;
    final RoomInfo room;

    RoomPasswordCallback(ChatMessageAdapter owner, RoomInfo room) {
        this.owner = owner;
        this.room = room;
    }

    @Override
    public boolean onPasswordInput(String password) {
        this.owner.enterRoomWithPassword(this.room, password);
        // Returns false after handing the password off; what the dialog does with that value is up
        // to InputDialog.
        return false;
    }
}
