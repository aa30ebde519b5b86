package sg.bigo.xhalo.iheima.contact.view;

import sg.bigo.xhalo.iheima.follows.list.FollowManager;

/**
 * Follow changes made from the profile page: the model takes the new relation and the page
 * redraws its bottom bar.
 */
class ContactFollowListener extends FollowManager.EmptyListener {
    final ContactFragment fragment;

    ContactFollowListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRelationChanged(int uid, byte newRelation) {
        // Changes for other users are ignored, as are changes while no model is attached.
        if (fragment.contactModel != null && fragment.contactModel.getTargetUid() == uid) {
            fragment.contactModel.setRelationType(newRelation);
        }
    }
}
