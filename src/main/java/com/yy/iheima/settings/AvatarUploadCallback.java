/*
 * Completion callback for an avatar upload started from the profile settings screen. On success it
 * saves the activity's contactInfo and shows its head icon URL on the avatar view. It then reloads
 * the profile, deletes the temporary photo file, refreshes avatars for the activity and reports a
 * usage event. On failure it offers a retry dialog whose listener keeps this callback, so a retry
 * reuses the same url.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.image.avatar.AvatarLoader;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class AvatarUploadCallback implements ServiceCallback3 {

    final ProfileSettingActivity activity;
    /**
     * The uploaded image URL, sent again by UploadRetryClickListener when the user retries.
     */
    final String url;

    AvatarUploadCallback(ProfileSettingActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        activity.hideProgress();
        ContactInfoUtils.saveContactInfos(activity, new ContactInfoStruct[]{activity.contactInfo});
        // Each ConfigOutlet call has its own try, so an unbound service at the first still lets
        // the second run.
        try {
            // The avatar shows the new URL with the account key.
            activity.avatarView.setAvatar(activity.contactInfo.headIconUrl, ConfigOutlet.getAccountKey());
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        try {
            ConfigOutlet.setDeviceToken(activity.contactInfo.headIconUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        activity.loadProfile();
        // The temporary photo is deleted only on success; on error it is kept.
        activity.tempPhotoFile.delete();
        new AvatarLoader().refreshAvatars(new Context[]{activity});
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetHeadIcon");
    }

    @Override
    public void onError(int reason) throws RemoteException {
        activity.hideProgress();
        // The dialog's positive button starts a new upload with url; the negative button only
        // closes it.
        UploadRetryClickListener dl = new UploadRetryClickListener(this);
        activity.showAlertDialog(R.string.info, R.string.uploading_avatar_failure, R.string.retry, R.string.cancel, dl);
    }
}
