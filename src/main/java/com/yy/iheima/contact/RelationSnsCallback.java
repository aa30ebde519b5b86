/*
 * Receives the common-friend lookup result for the friend request passed screen. A null or empty
 * result hides the common-friend container, its title and the bottom area. Otherwise each non-null
 * entry is copied into a ContactInfoStruct, and the list is handed to showCommonFriendList. A
 * failed lookup hides only the container.
 */
package com.yy.iheima.contact;

import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.relationship.SnsDiscoverListener;
import com.yy.sdk.module.relationship.data.RelationSnsContactStruct;

import java.util.ArrayList;
import java.util.List;

class RelationSnsCallback implements SnsDiscoverListener {
    final FriendRequestPassedActivity activity;

    RelationSnsCallback(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSnsDiscoverResult(int op, List snsUids, List<RelationSnsContactStruct> snsNames, int flag) throws RemoteException {
        // When isGone is true the result is dropped before any view is touched.
        if (this.activity.isGone()) {
            return;
        }
        if (snsNames == null || snsNames.size() <= 0) {
            this.activity.commonFriendContainer.setVisibility(View.GONE);
            this.activity.commonFriendTitle.setVisibility(View.GONE);
            this.activity.bottomParent.setVisibility(View.GONE);
            return;
        }
        // Only name, gender, uid and head icon url are copied; op, snsUids and flag are not read.
        List<ContactInfoStruct> infos = new ArrayList();
        // Null entries are skipped, so three entries with one null give a list of two.
        for (int i = 0; i < snsNames.size(); i++) {
            if (snsNames.get(i) != null) {
                BaseLogger.debug(FriendRequestPassedActivity.TAG, "infos " + snsNames.get(i).name);
                RelationSnsContactStruct r = snsNames.get(i);
                ContactInfoStruct n = new ContactInfoStruct();
                n.name = r.name;
                n.gender = r.gender;
                n.uid = r.uid;
                n.headIconUrl = r.headIconUrl;
                infos.add(n);
            }
        }
        FriendRequestPassedActivity.showCommonFriendList(this.activity, infos);
    }

    @Override
    public void onSnsDiscoverFailed(int op) throws RemoteException {
        if (!this.activity.isGone()) {
            this.activity.commonFriendContainer.setVisibility(View.GONE);
        }
    }
}
