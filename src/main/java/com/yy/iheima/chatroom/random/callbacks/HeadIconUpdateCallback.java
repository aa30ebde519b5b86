/*
 * Finishes a head icon update once the service confirms it. Success saves owner.contactInfo2
 * locally, puts its icons in the grid's first slot, and passes the small icon URL to
 * ConfigOutlet.setDeviceToken. It then starts the basic info update by head icon, an AvatarLoader
 * and a usage event report. Failure hides progress and shows a retry alert whose listener reuses
 * this callback's fields.
 */
package com.yy.iheima.chatroom.random.callbacks;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.Fragment;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.AvatarLoader;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.widget.gridview.DragPhotoGridView;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class HeadIconUpdateCallback implements ServiceCallback3 {

    final BaseActivity activity;
    final Fragment fragment;
    final DragPhotoGridView photoGrid;
    /**
     * The value that the retry listener hands back to updateHeadIcon.
     */
    final String avatarPath;
    final RandomProfileModel owner;

    HeadIconUpdateCallback(RandomProfileModel owner, BaseActivity activity, Fragment fragment,
            DragPhotoGridView photoGrid, String avatarPath) {
        super();
        this.owner = owner;
        this.activity = activity;
        this.fragment = fragment;
        this.photoGrid = photoGrid;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onSuccess() throws RemoteException {
        if (activity != null) {
            activity.hideProgress();
        }
        // saveContactInfos takes an array, so the single contact is wrapped in a one-element
        // array.
        ContactInfoStruct[] oldArray = new ContactInfoStruct[1];
        {
            oldArray[0] = owner.contactInfo2;
        }
        // Needs an attached fragment and a non-null contactInfo2; the next line dereferences
        // contactInfo2 as well.
        ContactInfoUtils.saveContactInfos(fragment.getActivity(), oldArray);
        owner.replacePrimaryPhoto(photoGrid, owner.contactInfo2.headIconUrl, owner.contactInfo2.headIconUrlBig);
        try {
            ConfigOutlet.setDeviceToken(owner.contactInfo2.headIconUrl);
        } catch (YYServiceUnboundException e2) {
            e2.printStackTrace();
        }
        // Starts the follow-up basic info update, whose result arrives through its own callback.
        owner.updateBasicInfoByHeadIcon(fragment, photoGrid, owner.contactInfo2);
        AvatarLoader loader = new AvatarLoader();
        loader.start(new Context[]{fragment.getActivity()});
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetHeadIcon");
    }

    @Override
    public void onFailure(int result) throws RemoteException {
        if (activity != null) {
            activity.hideProgress();
        }
        // The listener reads activity, fragment, photoGrid, avatarPath and owner from this
        // callback, so a retry repeats the same update.
        final HeadIconRetryListener listener = new HeadIconRetryListener(this);
        if (activity != null) {
            activity.showAlert(R.string.info, R.string.uploading_avatar_failure, R.string.retry,
                    R.string.cancel, listener);
        }
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
};
