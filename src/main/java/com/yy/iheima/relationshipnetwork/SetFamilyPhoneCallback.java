package com.yy.iheima.relationshipnetwork;

/**
 * Pulls the recommended relations again after a refresh broadcast; nothing happens once the
 * fragment is detached.
 */
class SetFamilyPhoneCallback implements Runnable {
    final RelationShipRelationFragment fragment;

    SetFamilyPhoneCallback(RelationShipRelationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A posted runnable may run after detach; this check keeps the pull from starting then.
        if (fragment.getActivity() != null) {
            fragment.startPullRefresh(false);
        }
    }
}
