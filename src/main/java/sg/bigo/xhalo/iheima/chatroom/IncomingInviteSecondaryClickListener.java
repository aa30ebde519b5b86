/*
 * Click handler that opens the invite's shield options by calling showShieldOptions on the
 * fragment.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class IncomingInviteSecondaryClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteSecondaryClickListener(ChatRoomIncomingInviteFragment f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View view)
    {
        fragment.showShieldOptions();
    }
}
