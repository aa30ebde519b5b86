package sg.bigo.xhalo.iheima.calllog;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

/**
 * Both paths check the activity's avatar for null, since the view may be gone when the load
 * finishes.
 */
class ImageLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final CallLogActivity activity;

    ImageLoadCallback(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap, Object cookie) {
        if (activity.avatar != null) {
            activity.avatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onAvatarUrl(String url, String gender, Object cookie) {
        if (activity.avatar != null) {
            activity.avatar.setAvatarUrlWithGender(url, gender);
        }
    }
}
