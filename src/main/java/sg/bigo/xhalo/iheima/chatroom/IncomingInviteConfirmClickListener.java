/*
 * Click handler given to handleFrozen by the accept listener; it closes the invite through that
 * listener's fragment.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

class IncomingInviteConfirmClickListener implements View.OnClickListener {
    final IncomingInviteAcceptClickListener outer;

    IncomingInviteConfirmClickListener(IncomingInviteAcceptClickListener inviteacceptclicklistener)
    {
        outer = inviteacceptclicklistener;
    }

    @Override
    public void onClick(View view)
    {
        outer.fragment.closeInvite();
    }
}
