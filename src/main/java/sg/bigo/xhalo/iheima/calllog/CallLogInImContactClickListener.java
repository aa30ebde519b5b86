/*
 * Click handler tied to one follow relation: it opens the chat timeline for that relation's uid
 * using the activity's context, then dismisses the activity's popup.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.content.Context;
import android.view.View;

import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.drarimex.iheima.follows.FollowRelation;

class CallLogInImContactClickListener implements View.OnClickListener {
    final CallLogInImActivity activity;
    final FollowRelation item;

    CallLogInImContactClickListener(CallLogInImActivity activity, FollowRelation item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        PhoneCallUtil.openChatTimeline(this.activity.context, this.item.uid);
        this.activity.dismissPopup();
    }
}
