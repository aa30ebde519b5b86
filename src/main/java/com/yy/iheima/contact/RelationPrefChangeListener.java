/*
 * Listens for relation preference changes on the friend request passed screen and logs every
 * changed key.
 */
package com.yy.iheima.contact;

import android.content.SharedPreferences;

import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;

class RelationPrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final FriendRequestPassedActivity activity;

    RelationPrefChangeListener(FriendRequestPassedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        BaseLogger.info(FriendRequestPassedActivity.TAG, "SocialFragment # onSharedPreferenceChanged " + key);
        // A uid of 0 skips the key check entirely.
        int relationId = this.activity.contactModel.getUid();
        if (relationId != 0) {
            // Only the key formed from "time_sp" followed by the uid counts (for uid 123 that is
            // "time_sp123"), and only when a relation pref exists for that uid.
            if (("time_sp" + relationId).equals(key) && ContactRelationPref.getRelationPref(this.activity, relationId) != null && this.activity.contactModel != null) {
                ContactInfoStruct info = this.activity.contactModel.getContactInfo();
                if (info != null) {
                    String str = info.name;
                }
            }
        }
    }
}
