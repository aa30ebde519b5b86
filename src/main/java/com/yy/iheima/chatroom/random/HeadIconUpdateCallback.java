/*
 * Result callback for updating the user's head icon before joining a random room. On success it
 * stores and shows the new icon, refreshes caches and basic info, deletes the temporary photo,
 * reports a stats event and requests the join. On failure it offers a retry dialog.
 */
package com.yy.iheima.chatroom.random;

import android.content.Context;
import android.os.IBinder;
import android.os.RemoteException;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.chatroom.ChatRoomMemberInfosCacheHelper;
import com.yy.iheima.content.ContactInfoUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.image.avatar.AvatarLoader;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.yymeet.R;

class HeadIconUpdateCallback implements ServiceCallback3 {
    final RandomChatRoomAssigningActivity activity;
    final String avatarPath;

    HeadIconUpdateCallback(RandomChatRoomAssigningActivity x0, String avatarPath) {
        this.activity = x0;
        this.avatarPath = avatarPath;
    }

    @Override
    public void onOpSuccess() throws RemoteException {
        this.activity.dismissProgress();
        // The icon URLs shown and stored below all come from the activity's contactInfo, which is
        // saved to local contacts first.
        ContactInfoUtils.saveContactInfos(this.activity, new ContactInfoStruct[]{this.activity.contactInfo});
        this.activity.avatarView.setImageUrl(this.activity.contactInfo.headIconUrlBig, 1);
        this.activity.onRoomTitleLoaded(this.activity.contactInfo.headIconUrlBig);
        // Evicting this uid from the member info cache makes later lookups load fresh data instead
        // of the cached entry.
        ChatRoomMemberInfosCacheHelper.getInstance().evict(this.activity.uid);
        // A YYServiceUnboundException from setDeviceToken is printed and ignored, so the remaining
        // steps still run.
        try {
            ConfigOutlet.setDeviceToken(this.activity.contactInfo.headIconUrl);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        RandomChatRoomAssigningActivity.updateUserBasicInfo(this.activity, this.activity.contactInfo);
        this.activity.tempPhotoFile.delete();
        new AvatarLoader().refreshAvatars(new Context[]{this.activity});
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "ProfileSetHeadIcon");
        BaseLogger.info("RandomChatRoomAssignActivity", "enter-room upload success requestJoin");
        // Joining comes last, after all local state has been updated.
        RandomChatRoomAssigningActivity.requestJoin(this.activity, false);
    }

    @Override
    public void onOpFailed(int errCode) throws RemoteException {
        this.activity.dismissProgress();
        // On failure the temporary photo is kept, and the dialog's buttons go to
        // HeadIconRetryListener, which either retries or joins without the new icon.
        this.activity.showAlertDialog(R.string.info, R.string.uploading_avatar_failure, R.string.retry, R.string.cancel, new HeadIconRetryListener(this));
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
