/*
 * Handles the buttons of a dialog built for one follow relation: positive queries follows for the
 * relation's uid with type 1, negative opens the chat timeline for that uid, and any button then
 * dismisses the popup.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.content.Context;
import android.view.View;

import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.dialog.DialogButtonIds;
import sg.bigo.drarimex.iheima.follows.FollowRelation;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.sdk.outlet.FollowsOutlet;

class CallLogInImDialogClickListener implements View.OnClickListener {
    final CallLogInImActivity activity;
    final FollowRelation item;

    CallLogInImDialogClickListener(CallLogInImActivity activity, FollowRelation item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == DialogButtonIds.BUTTON_POSITIVE) {
            try {
                // If the service is unbound, the query is skipped with a printed stack trace and
                // the popup still closes.
                FollowsOutlet.queryFollowsByType(this.item.uid, (byte) 1, null);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        } else if (v.getId() == DialogButtonIds.BUTTON_NEGATIVE) {
            PhoneCallUtil.openChatTimeline(this.activity.context, this.item.uid);
        }
        this.activity.dismissPopup();
    }
}
