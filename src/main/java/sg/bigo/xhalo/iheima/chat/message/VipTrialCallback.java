package sg.bigo.xhalo.iheima.chat.message;

import android.app.Activity;

import sg.bigo.xhalo.iheima.calllog.CallLogDialogHelper;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;
import sg.bigo.drarimex.iheima.content.ChatUtils;

/**
 * The note typed for the friend request asked from a notice: the request goes to the peer of the
 * chat with that note.
 */
class VipTrialCallback implements DialogHelper.InputCallback {
    final FriendRequestCheckCallback owner;

    VipTrialCallback(FriendRequestCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onInput(String note) {
        // Without an Activity context the note is dropped and no request is made.
        if (owner.owner.context instanceof Activity) {
            // The peer is ChatUtils.getLowInt of the chat id.
            CallLogDialogHelper.addBuddy((Activity) owner.owner.context, null,
                    ChatUtils.getLowInt(owner.message.chatId), note, null);
        }
    }
}
