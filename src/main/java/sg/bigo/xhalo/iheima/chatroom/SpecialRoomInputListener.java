/*
 * Forwards the password typed into an InputDialog, together with the SpecialRoomInfo captured at
 * construction, to enterSpecialRoomWithPassword on the controller, and returns false in every
 * case. RoomInfoInputListener is the counterpart for ordinary rooms.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.widget.dialog.InputDialog;
import sg.bigo.drarimex.sdk.protocol.chatroom.SpecialRoomInfo;

class SpecialRoomInputListener implements InputDialog.InputListener {

    final ChatRoomEnterController parent;
    final SpecialRoomInfo info;

    SpecialRoomInputListener(ChatRoomEnterController enterController, SpecialRoomInfo specialInfo) {
        this.parent = enterController;
        this.info = specialInfo;
    }

    @Override
    public boolean onConfirm(String password) {
        this.parent.enterSpecialRoomWithPassword(this.info, password);
        return false;
    }
}
