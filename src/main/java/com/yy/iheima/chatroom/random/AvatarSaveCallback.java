/*
 * Receives the service result of saving a new head icon for the setup guide fragment. On success
 * it stores the fragment's contactInfo locally, reloads the avatar view from the big url and
 * notifies the fragment. It then pushes the info, deletes the temporary photo file and refreshes
 * cached avatars. On failure it offers a retry dialog that reuses this callback's url.
 */
package com.yy.iheima.chatroom.random;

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

class AvatarSaveCallback implements ServiceCallback3 {
    final SetupGuideInformationFragment fragment;
    final String url;

    AvatarSaveCallback(SetupGuideInformationFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void onSuccess() throws RemoteException {
        fragment.hideProgressDialog();
        // Writes the fragment's contactInfo, whose urls were filled in when the upload was
        // accepted, into the local contact store so later reads see the new avatar.
        ContactInfoUtils.saveContactInfos(fragment.getActivity(), new ContactInfoStruct[] {fragment.contactInfo});
        fragment.avatarView.loadAvatar(fragment.contactInfo.headIconUrlBig, 1);
        fragment.onHeadIconChanged(fragment.contactInfo.headIconUrlBig);
        try {
            ConfigOutlet.setDeviceToken(fragment.contactInfo.headIconUrl);
        } catch (YYServiceUnboundException e1) {
            e1.printStackTrace();
        }
        fragment.updateUserInfo(fragment.contactInfo, false, false);
        // The temporary photo is deleted only here; the failure path keeps it, and a retry resends
        // the url rather than the file.
        fragment.tempPhotoFile.delete();
        new AvatarLoader().refreshAvatars(new Context[] {fragment.getActivity()});
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetHeadIcon");
    }

    @Override
    public void onFailure(int resCode) throws RemoteException {
        fragment.hideProgressDialog();
        // The listener reads fragment and url back from this callback, so a retry resends exactly
        // the same url.
        AvatarRetryDialogListener listener = new AvatarRetryDialogListener(this);
        fragment.showChoiceDialog(R.string.info, R.string.uploading_avatar_failure,
                R.string.retry, R.string.cancel, listener);
    }
}
