/*
 * Forwards room permission checks to the fragment's room enter controller and hides the invite for
 * most result codes.
 */
package sg.bigo.xhalo.iheima.chatroom;

import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;

class IncomingInviteCallListener extends ChatCallListenerAdapter {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteCallListener(ChatRoomIncomingInviteFragment f)
    {
        super();
        fragment = f;
    }

    @Override
    public boolean checkRoomPermissions(byte byte0, boolean flag, byte byte1, boolean flag1, byte byte2)
    {
        boolean flag2 = fragment.roomEnterController.onLoginChatRoom(byte0, flag, byte1, flag1, byte2);
        // Codes 2, 3, 25 and 21 keep the invite visible, and every other code hides it; the
        // controller's result is returned unchanged either way.
        if(byte0 != 2 && byte0 != 3 && byte0 != 25 && byte0 != 21)
            fragment.hideInvite();
        return flag2;
    }
}
