/*
 * Receives follow-relation results and hands each one to the activity's handler, wrapped in a
 * ChatDataApplier, so the UI update runs on the handler's thread. Failures are ignored.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.follows.FollowRelation;
import sg.bigo.drarimex.iheima.follows.RelationManager;

class ChatDataListener implements RelationManager.RelationCallback {
    final TimelineActivity activity;

    ChatDataListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelation(FollowRelation info, int uid) {
        this.activity.handler.post(new ChatDataApplier(this, info));
    }

    @Override
    public void onFailure() {
    }
}
