/*
 * Receives the combined group avatar from AvatarLoader and puts the bitmap into the activity's
 * centerAvatar view.
 */
package sg.bigo.xhalo.iheima.qrcode;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;

class GroupAvatarCallback implements AvatarLoader.CombineCallback {
    final GroupQRCodeActivity activity;
    GroupAvatarCallback(GroupQRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(Bitmap bitmap) {
        activity.centerAvatar.setImageBitmap(bitmap);
    }
}
