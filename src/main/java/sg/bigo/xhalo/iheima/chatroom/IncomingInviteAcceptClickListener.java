/*
 * Accept button handler for an incoming room invite. It asks the room enter controller to check
 * the frozen state, switches the invite view to loading, and enters the invite room when one is
 * known.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;

import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;

class IncomingInviteAcceptClickListener implements View.OnClickListener {
    final ChatRoomIncomingInviteFragment fragment;

    IncomingInviteAcceptClickListener(ChatRoomIncomingInviteFragment f)
    {
        fragment = f;
    }

    @Override
    public void onClick(View view)
    {
        // Continues only if YYGlobals is bound and handleFrozen returns true. The confirm listener
        // handed to handleFrozen closes the invite.
        if(YYGlobals.isBound() && fragment.roomEnterController.handleFrozen(new IncomingInviteConfirmClickListener(this))) {
            LevelLogUtil.verbose("ChatRoomIncomingInviteActivity", (new StringBuilder()).append("press accept will enter room(").append(fragment.roomId).append(")").toString());
            // pendingEnter is cleared here, which stops the contact callback from binding the
            // invite view again later.
            fragment.pendingEnter = false;
            fragment.inviteView.setAcceptEnabled(true);
            fragment.inviteView.showLoading();
            // Entering needs a non-zero roomId and a loaded inviteRoom; otherwise the view stays
            // in its loading state.
            if(this.fragment.roomId != 0L && this.fragment.inviteRoom != null)
                this.fragment.roomEnterController.enterRoom(this.fragment.inviteRoom, true, this.fragment.enterSource);
        }
    }
}
