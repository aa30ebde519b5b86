/*
 * Relation-query callback: when a follow relation arrives, the activity shows its follow dialog
 * for it, while the stage and any failure are ignored.
 */
package sg.bigo.xhalo.iheima.calllog;

import sg.bigo.drarimex.iheima.follows.FollowRelation;
import sg.bigo.drarimex.iheima.follows.RelationManager;

class CallLogInImCallback implements RelationManager.RelationCallback {
    final CallLogInImActivity activity;

    CallLogInImCallback(CallLogInImActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRelation(FollowRelation item, int stage) {
        this.activity.showFollowDialog(item);
    }

    @Override
    public void onFailure() {
    }
}
