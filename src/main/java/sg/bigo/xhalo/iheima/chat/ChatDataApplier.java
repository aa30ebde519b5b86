/*
 * Copies the relation type from a fetched follow relation into the timeline activity and redraws
 * its relation UI. ChatDataListener posts it to the activity's handler.
 */
package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.iheima.follows.FollowRelation;

class ChatDataApplier implements Runnable {
    final ChatDataListener listener;
    final FollowRelation info;

    ChatDataApplier(ChatDataListener listener, FollowRelation followRelation) {
        this.listener = listener;
        this.info = followRelation;
    }

    @Override
    public void run() {
        // Skipped when the activity is finishing or the relation is null, so a late result never
        // touches a closing screen.
        if (!this.listener.activity.isFinishedOrFinishing() && !this.listener.activity.isFinishing() && this.info != null) {
            this.listener.activity.mRelationType = this.info.getRelationType();
            this.listener.activity.updateRelationUi();
        }
    }
}
