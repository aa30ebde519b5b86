package sg.bigo.xhalo.iheima.login;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * The picture of the third-party account: shown as the avatar and kept, so that it is uploaded
 * as the new account's avatar.
 */
final class HeadIconLoadCallback implements ImageLoader.ImageListener {
    final EnterUserInfoActivity activity;

    HeadIconLoadCallback(EnterUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley may call with no bitmap while the image is still loading. That call is skipped,
        // and the later one shows the picture.
        Bitmap bitmap = response == null ? null : response.getBitmap();
        if (bitmap == null) {
            return;
        }
        activity.headBitmap = bitmap;
        activity.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LevelLogUtil.warn(EnterUserInfoActivity.TAG, "load head icon failed: " + error);
        // On error the picture is marked as not set, so no avatar is kept from this load.
        activity.imageSet = false;
    }
}
