/*
 * Reports a cancelled GroupInviteDialog, for example closed with the back key, as a rejection of
 * its stored gid and invitor.
 */
package com.yy.iheima.chatroom.random;

import android.content.DialogInterface;

class InviteCancelListener implements DialogInterface.OnCancelListener {

    final GroupInviteDialog owner;

    InviteCancelListener(GroupInviteDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (owner.listener != null) {
            owner.listener.onInviteReply(owner.gid, owner.invitor, false);
        }
    }
}
