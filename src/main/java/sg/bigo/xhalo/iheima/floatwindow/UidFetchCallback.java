package sg.bigo.xhalo.iheima.floatwindow;

import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.user.ContactInfoFactory;
import sg.bigo.drarimex.sdk.module.user.UserInfoCallback;
import sg.bigo.drarimex.sdk.protocol.userinfo.AppUserInfoMap;

/**
 * The user the server knows for the ringing number: its profile fills the window. A number with
 * no user hides the window and stops the service.
 */
class UidFetchCallback extends UserInfoCallback.Stub {
    final FloatingWindowService service;
    final YYAvatar avatar;
    final String phoneNumber;

    UidFetchCallback(FloatingWindowService service, YYAvatar avatar, String phoneNumber) {
        this.service = service;
        this.avatar = avatar;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onUserInfoLoaded(final int[] uids, final AppUserInfoMap[] infos) {
        if (uids == null || uids.length == 0 || infos == null || infos.length == 0) {
            LevelLogUtil.info("FloatingWindowService", "pullUidFromServerByPhone no user");
            service.runOnMain(new Runnable() {
                @Override
                public void run() {
                    service.hideAndStop();
                }
            });
            return;
        }
        service.runOnMain(new Runnable() {
            @Override
            public void run() {
                service.contactStruct = ContactInfoFactory.toContactInfo(service, uids[0], infos[0]);
                service.fillContactViews(avatar, phoneNumber);
                service.scheduleActivityCheck();
            }
        });
    }

    @Override
    public void onFailed(int code) {
        LevelLogUtil.info("FloatingWindowService", "pullUidFromServerByPhone failed:" + code);
        service.runOnMain(new Runnable() {
            @Override
            public void run() {
                service.hideAndStop();
            }
        });
    }
}
