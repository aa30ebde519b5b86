/*
 * Closes the menu dialog and sends a room invitation through ChatRoomOutlets, with InviteCallback
 * receiving the result.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.ChatRoomOutlets;

class InviteRoomClickListener implements View.OnClickListener {

    final RoomMenuListener parent;
    final DialogButtonIds dialog;

    InviteRoomClickListener(RoomMenuListener menu, DialogButtonIds buttons) {
        this.parent = menu;
        this.dialog = buttons;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismissDialog();
        try {
            // The value from getSessionKey serves both as the sender and as the start of the
            // invitation text.
            String strMyHelloId = ConfigServiceProxy.getSessionKey();
            // The message text is that value, then a fixed escaped phrase, then the room name; the
            // literal 0 is passed as given. An unbound service only prints a trace, and the dialog
            // is already closed by then.
            ChatRoomOutlets.inviteUserToRoomWithText(strMyHelloId, this.parent.host.activity.getRoomInfo().roomId, this.parent.host.activity.getRoomInfo().roomName, strMyHelloId + " \u9080\u8bf7\u4f60\u8fdb\u5165 " + this.parent.host.activity.getRoomInfo().roomName, 0, new InviteCallback(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
