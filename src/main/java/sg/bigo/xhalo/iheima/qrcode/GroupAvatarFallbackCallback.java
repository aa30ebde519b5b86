package sg.bigo.xhalo.iheima.qrcode;

import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;

/**
 * The group's info was read from the database after it was not held in memory: the combined
 * avatar of the members goes into the group code's corner and centre.
 */
class GroupAvatarFallbackCallback implements ContactInfoHelper.ResultCallback<GroupInfo> {
    final GroupQRCodeActivity activity;
    final int faceSize;

    GroupAvatarFallbackCallback(GroupQRCodeActivity activity, int faceSize) {
        this.activity = activity;
        this.faceSize = faceSize;
    }

    @Override
    public void onResult(GroupInfo result, String tag) {
        // Nothing is drawn without a result, or once the screen is closing and its views are going
        // away.
        if (result == null || activity.isFinishing()) {
            return;
        }
        // Width and height are both faceSize, so the avatar is square. GroupAvatarCallback
        // receives the loaded image.
        AvatarLoader.loadGroupAvatar(activity.iconAvatar, activity, result, faceSize, faceSize,
                new GroupAvatarCallback(activity));
    }
}
