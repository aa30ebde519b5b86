/*
 * Applies a relation fetched for one uid to every matching entry in the manager's followList. It
 * notifies the listener only for entries whose relation type actually changed.
 */
package sg.bigo.xhalo.iheima.follows.list;

import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.follows.FollowRelation;
import sg.bigo.drarimex.iheima.follows.RelationManager;

class RelationUpdateCallback implements RelationManager.RelationCallback {
    final int uid;
    final FollowManager manager;

    RelationUpdateCallback(FollowManager manager, int uid) {
        this.manager = manager;
        this.uid = uid;
    }

    @Override
    public void onRelation(FollowRelation froms, int result) {
        // A null relation, or a failure, leaves the list untouched.
        if (froms != null) {
            for (FollowContactInfoStruct contact : this.manager.followList) {
                if (contact.uid == this.uid) {
                    if (contact.relationType != froms.getRelationType()) {
                        contact.relationType = froms.getRelationType();
                        // The relation type is narrowed to a byte to fit the listener's
                        // onRelationChanged signature.
                        this.manager.notifyRelationChanged(this.uid, (byte) contact.relationType);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure() {
    }
}
