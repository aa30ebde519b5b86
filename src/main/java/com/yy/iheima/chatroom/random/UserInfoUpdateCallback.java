/*
 * Result callback for updating the user's basic info with the given contact info. On success it
 * writes the big head icon URL into the contacts provider row for the uid, shows it in the avatar
 * view and passes it to onRoomTitleLoaded. A failure is only logged.
 */
package com.yy.iheima.chatroom.random;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.AvatarLoader;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.content.ContactProvider;

class UserInfoUpdateCallback implements ServiceCallback3 {
    final RandomChatRoomAssigningActivity activity;
    final ContactInfoStruct contactInfo;

    UserInfoUpdateCallback(RandomChatRoomAssigningActivity activity, ContactInfoStruct contactInfo) {
        this.activity = activity;
        this.contactInfo = contactInfo;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        BaseLogger.info("RandomChatRoomAssignActivity", "updateUserBasicInfo success!");
        ContentValues values = new ContentValues();
        values.put("head_icon_url_big", this.contactInfo.headIconUrlBig);
        // Only the head_icon_url_big column changes, and the where clause matches rows whose uid
        // equals the contact's uid written as a quoted string.
        this.activity.getContentResolver().update(ContactProvider.ContactInfoUris.contactsInfo, values, "uid=\"" + this.contactInfo.uid + "\"", null);
        this.activity.avatarView.setImageUrl(this.contactInfo.headIconUrlBig, 1);
        this.activity.onRoomTitleLoaded(this.contactInfo.headIconUrlBig);
        // Avatars are refreshed only when the small headIconUrl is null; otherwise the views
        // updated above are the only change.
        if (this.contactInfo.headIconUrl == null) {
            new AvatarLoader().refreshAvatars(new Context[]{this.activity});
        }
    }

    @Override
    public void onOpFailed(int err) throws RemoteException {
        BaseLogger.error("RandomChatRoomAssignActivity", "updateUserBasicInfo failed, error:" + err);
    }
}
