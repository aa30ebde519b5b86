package com.yy.mobile.ui.channel;

import com.garvato.core.CoreManager;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The answer to an invitation to sing along with the mic holder.
 */
class MultiMicInviteDialogListener implements DialogManager.OkCancelDialogListener {
    private final AudienceFragment fragment;
    private final long inviteUid;

    MultiMicInviteDialogListener(AudienceFragment fragment, long inviteUid) {
        this.fragment = fragment;
        this.inviteUid = inviteUid;
    }

    @Override
    public void onOk() {
        // An accept goes out only once the user is logged in. A cancel sends the refusal with no
        // login check.
        if (fragment.checkLogin()) {
            CoreManager.getChannelLinkCore().replyMultiMicInvite(inviteUid, true);
        }
    }

    @Override
    public void onCancel() {
        CoreManager.getChannelLinkCore().replyMultiMicInvite(inviteUid, false);
    }
}
