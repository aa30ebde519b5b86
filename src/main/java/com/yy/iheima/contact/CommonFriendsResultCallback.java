/*
 * Receives the result of a common-friends fetch for one contact, given by uid and name, and passes
 * it on to SocialFragment. On success it turns each uid and its info map into a gender-and-icon
 * record tagged with its position. It saves the records with the total and flag in the relation
 * preferences, then hands them to showCommonFriends. On failure it asks for an empty-state refresh
 * on the UI thread. Both paths first set the fragment's commonFriendsQueried flag.
 */
package com.yy.iheima.contact;

import android.app.Activity;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contactinfo.ContactRelationPref;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.app.CallStatusEncoder;
import com.yy.sdk.module.app.PullParams;
import com.yy.sdk.protocol.userinfo.AppUserInfoMap;

import java.util.ArrayList;

class CommonFriendsResultCallback implements PullParams {
    final int uid;
    final String name;
    final SocialFragment fragment;

    CommonFriendsResultCallback(SocialFragment socialFragment, int uid, String name) {
        this.fragment = socialFragment;
        this.uid = uid;
        this.name = name;
    }

    @Override // com.yy.sdk.module.app.PullParams
    public void onFetchSucceed(int[] uids, AppUserInfoMap[] appUserInfoMapArr, int relationFlag, int relationTotal) throws RemoteException {
        // Set before any early return, so the query counts as finished even if the fragment is
        // detached below.
        this.fragment.commonFriendsQueried.set(true);
        if (BaseLogger.debuggable) {
            BaseLogger.info(SocialFragment.TAG, "SocialFragment # requstCommFriend fetchRelatedBuddyList onFetchSucceed");
        }
        ArrayList<ContactRelationPref.RelationMemberIconAndGenderStruct> arrayList = new ArrayList<>();
        // Members are saved only when the totals are positive and both arrays are non-empty and of
        // equal length, so memberIndex pairs a uid with its info.
        if (relationTotal > 0 && uids != null && appUserInfoMapArr != null && uids.length == appUserInfoMapArr.length && appUserInfoMapArr.length > 0) {
            for (int memberIndex = 0; memberIndex < uids.length; memberIndex++) {
                // A detached fragment ends the callback mid-loop: nothing is saved and
                // showCommonFriends is not called.
                if (this.fragment.getActivity() == null) {
                    return;
                }
                ContactInfoStruct contactStruct = CallStatusEncoder.toContactInfoStruct(this.fragment.getActivity(), uids[memberIndex], appUserInfoMapArr[memberIndex]);
                ContactRelationPref.RelationMemberIconAndGenderStruct relationMemberIconAndGenderStruct = new ContactRelationPref.RelationMemberIconAndGenderStruct();
                relationMemberIconAndGenderStruct.gender = contactStruct.gender;
                relationMemberIconAndGenderStruct.icon = contactStruct.headIconUrl;
                // index keeps the record's place in the fetched order.
                relationMemberIconAndGenderStruct.index = memberIndex;
                arrayList.add(relationMemberIconAndGenderStruct);
            }
            ContactRelationPref.saveRelationMembers(MyApplication.getAppContext(), this.uid, arrayList, relationTotal, relationFlag);
        }
        // Also reached with an empty list when the checks above fail, so the fragment still gets
        // the total, uid, name and flag.
        this.fragment.showCommonFriends(arrayList, relationTotal, this.uid, this.name, relationFlag);
    }

    @Override // com.yy.sdk.module.app.PullParams
    public void onOpFailed(int reason) throws RemoteException {
        this.fragment.commonFriendsQueried.set(true);
        if (BaseLogger.debuggable) {
            BaseLogger.info(SocialFragment.TAG, "SocialFragment # requstCommFriend fetchRelatedBuddyList onOpFailed reason=" + reason);
        }
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // The activity is read once into a local, so the null check and the posting use the
            // same object.
            activity.runOnUiThread(new RefreshFragmentRunnable(this));
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
