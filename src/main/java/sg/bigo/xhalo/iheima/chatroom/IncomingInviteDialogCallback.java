/*
 * Enter callback whose two methods, onRoomStateChanged and onRoomEntered, both do nothing; it only
 * keeps a fragment reference.
 */
package sg.bigo.xhalo.iheima.chatroom;

class IncomingInviteDialogCallback implements ChatRoomEnterController.EnterCallback {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteDialogCallback(ChatRoomIncomingInviteFragment f)
    {
        fragment = f;
    }

    @Override
    public void onRoomStateChanged()
    {
    }

    @Override
    public void onRoomEntered()
    {
    }
}
