package com.yy.iheima.contact;

import android.content.SharedPreferences;

import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;

/**
 * Redraws the social fragment's common-friends list when the stored relation members of the
 * contact it shows change.
 */
class SocialRelationPrefChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final SocialFragment fragment;

    SocialRelationPrefChangeListener(SocialFragment socialFragment) {
        this.fragment = socialFragment;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Every change is logged, including keys that belong to other contacts.
        BaseLogger.info(SocialFragment.TAG, "SocialFragment # onSharedPreferenceChanged " + key);
        // Only the key for the current contact, "time_sp" plus its uid, triggers a reload; uid 0
        // means no contact and is ignored.
        int contactGroupUid = this.fragment.model.getContactGroupUid();
        // Note that model is dereferenced on the line above before its null check below.
        if (contactGroupUid != 0 && ("time_sp" + contactGroupUid).equals(key)) {
            // The members are read back from the preferences because the change carries only its
            // key; a null set leaves the list as it is.
            ContactRelationPref.RelationMemberSet relationMemberSet = ContactRelationPref.getRelationMemberSet(this.fragment.getActivity(), contactGroupUid);
            if (relationMemberSet != null && this.fragment.model != null) {
                ContactInfoStruct contactInfoStruct = this.fragment.model.getContactInfoStruct();
                // A missing contact struct passes a null name on to the list.
                String contactName = contactInfoStruct == null ? null : contactInfoStruct.name;
                // The reloaded members are shown only when the model allows editing; otherwise the
                // change is ignored.
                if (this.fragment.model.canEdit()) {
                    this.fragment.showCommonFriends(relationMemberSet.getCollection(), relationMemberSet.total, contactGroupUid, contactName, relationMemberSet.flag);
                }
            }
        }
    }
}
