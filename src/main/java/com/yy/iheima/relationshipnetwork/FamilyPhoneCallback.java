package com.yy.iheima.relationshipnetwork;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the broadcasts that may change the recommended relations (profile modified, refresh asked)
 * and hands them to the fragment.
 */
class FamilyPhoneCallback extends BroadcastReceiver {
    final RelationShipRelationFragment fragment;

    FamilyPhoneCallback(RelationShipRelationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast can arrive after the fragment is detached; getActivity() is then null and
        // the broadcast is dropped.
        if (fragment.getActivity() != null) {
            fragment.handleBroadcast(intent);
        }
    }
}
