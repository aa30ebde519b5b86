/*
 * Forwards the password typed into an InputDialog, together with the room captured at
 * construction, to enterRoomWithPassword on the controller. onConfirm returns false in every case.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;

class RoomInfoInputListener implements InputDialog.InputListener {

    final ChatRoomEnterController parent;
    final RoomInfo info;

    RoomInfoInputListener(ChatRoomEnterController enterController, RoomInfo roomInfo) {
        this.parent = enterController;
        this.info = roomInfo;
    }

    @Override
    public boolean onConfirm(String password) {
        this.parent.enterRoomWithPassword(this.info, password);
        return false;
    }
}
