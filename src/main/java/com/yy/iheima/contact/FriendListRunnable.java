package com.yy.iheima.contact;

import com.yy.iheima.contactinfo.ContactRelationPref;

import java.util.List;

/**
 * Stores, off the UI thread, the first page of a user's friends (icon and gender of each) as his
 * cached relation set, with the total and the relation flag the server gave.
 */
class FriendListRunnable implements Runnable {
    final CommonFriendActivity activity;
    final List<ContactRelationPref.RelationMemberIconAndGenderStruct> members;
    final int total;
    final int flag;

    FriendListRunnable(CommonFriendActivity activity,
            List<ContactRelationPref.RelationMemberIconAndGenderStruct> members, int total, int flag) {
        this.activity = activity;
        this.members = members;
        this.total = total;
        this.flag = flag;
    }

    @Override
    public void run() {
        // Runs off the UI thread; friendUid is read when this runs, not when it was built, and
        // only the application context is passed on.
        ContactRelationPref.saveRelationMembers(this.activity.getApplicationContext(), this.activity.friendUid,
                this.members, this.total, this.flag);
    }
}
