/*
 * Click handler that calls closeInvite on the fragment it was built with and does nothing else.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class IncomingInviteJoinClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteJoinClickListener(ChatRoomIncomingInviteFragment f)
    {
        super();
        fragment = f;
    }

    @Override
    public void onClick(View view)
    {
        fragment.closeInvite();
    }
}
