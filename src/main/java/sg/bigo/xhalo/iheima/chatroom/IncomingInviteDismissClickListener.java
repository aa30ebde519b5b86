/*
 * Click handler that calls hideInvite on the fragment, without calling closeInvite.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class IncomingInviteDismissClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteDismissClickListener(ChatRoomIncomingInviteFragment f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View view)
    {
        fragment.hideInvite();
    }
}
