/*
 * Runs after the service accepts a head-icon-based basic info update. It writes the contact's
 * gender and big icon URL into the local contact row and puts owner.contactInfo2's icons in the
 * grid's first slot. It then refreshes chat room user info for randomRoomType, and starts an
 * AvatarLoader when the contact has no small icon URL. Failure is only logged.
 */
package com.yy.iheima.chatroom.random.callbacks;

import static com.yy.iheima.chatroom.random.callbacks.RandomProfileModel.TAG;

import android.content.ContentValues;
import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.yy.iheima.MyApplication;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.AvatarLoader;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.module.chatroom.ChatRoomUserInfoManager;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.content.ContactProvider;

class HeadIconInfoCallback implements ServiceCallback3 {

    final ContactInfoStruct contact;
    final DragPhotoGridView photoGrid;
    final Fragment fragment;
    final RandomProfileModel owner;

    HeadIconInfoCallback(RandomProfileModel owner, ContactInfoStruct contact, DragPhotoGridView photoGrid, Fragment fragment) {
        super();
        this.owner = owner;
        this.contact = contact;
        this.photoGrid = photoGrid;
        this.fragment = fragment;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        BaseLogger.info(TAG, "updateUserBasicInfoByHeadIcon success!");
        ContentValues values = new ContentValues();
        values.put("gender", contact.gender);
        values.put("head_icon_url_big", contact.headIconUrlBig);
        // Uses the application context, so this write does not depend on the fragment. The row is
        // matched by the contact's uid.
        MyApplication.getContext().getContentResolver().update(
                ContactProvider.ContactInfoUris.contactsInfo,
                values,
                "uid=\"" + contact.uid + "\"", null);
        // Reads owner.contactInfo2, not the contact field, so contactInfo2 must be non-null here.
        owner.replacePrimaryPhoto(photoGrid, owner.contactInfo2.headIconUrl, owner.contactInfo2.headIconUrlBig);
        ChatRoomUserInfoManager.getInstance().refreshUserInfo(owner.randomRoomType);

        // fragment.getActivity() is passed without a check, so the fragment is expected to be
        // attached whenever headIconUrl is null.
        if (contact.headIconUrl == null) {
            AvatarLoader loader = new AvatarLoader();
            loader.start(new Context[]{fragment.getActivity()});
        }
    }

    @Override
    public void onFailure(int result) throws RemoteException {
        BaseLogger.error(TAG, "updateUserBasicInfoByHeadIcon failed, error:" + result);
    }
};
