/*
 * Click handler for the shield options dialog. It applies the chosen shield to the invite room or
 * to the inviter, then dismisses the dialog and closes and hides the invite.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.app.AlertDialog;
import android.view.View;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.util.HarassShieldUtils;

class ShieldOptionClickListener implements android.view.View.OnClickListener {
    final ChatRoomIncomingInviteFragment fragment;
    final AlertDialog dialog;

    ShieldOptionClickListener(ChatRoomIncomingInviteFragment f, AlertDialog d) {
        fragment = f;
        dialog = d;
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        // Each of the four view ids picks one combination: room or inviter, forever or for one
        // day. Any other id shields nothing.
        if(id == R.id.tv_shield_room_auto) {
               HarassShieldUtils.shieldRoomForever(fragment.getActivity(), fragment.inviteRoom, fragment.inviterUid);
        } else if(id == R.id.tv_shield_user_auto) {
               HarassShieldUtils
                    .shieldInviterForever(fragment.getActivity(), fragment.inviteRoom, fragment.inviterUid);
        } else if(id == R.id.tv_shield_room_24h) {
               HarassShieldUtils
                    .shieldRoomForOneDay(fragment.getActivity(), fragment.inviteRoom, fragment.inviterUid);
        } else if(id == R.id.tv_shield_user_24h) {
               HarassShieldUtils
                    .shieldInviterForOneDay(fragment.getActivity(), fragment.inviteRoom, fragment.inviterUid);
        }
        // These steps run whatever was clicked: the dialog is dismissed, then the invite is closed
        // and then hidden.
        dialog.dismiss();
        fragment.closeInvite();
        fragment.hideInvite();
    }
}
