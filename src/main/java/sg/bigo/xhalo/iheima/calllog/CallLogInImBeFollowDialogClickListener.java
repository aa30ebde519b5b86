package sg.bigo.xhalo.iheima.calllog;

import android.view.View;

import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.follows.FollowRelation;

/**
 * The one button of the "this user follows you" message: opens the chat with the user; the
 * dialog closes in any case.
 */
class CallLogInImBeFollowDialogClickListener implements View.OnClickListener {
    final CallLogInImActivity activity;
    final FollowRelation item;

    CallLogInImBeFollowDialogClickListener(CallLogInImActivity activity, FollowRelation item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only the positive button opens the chat.
        if (v.getId() == DialogButtonIds.BUTTON_POSITIVE) {
            PhoneCallUtil.openChatTimeline(activity, item.uid);
        }
        // Runs after any chat is opened, so the popup closes on every click.
        activity.dismissPopup();
    }
}
