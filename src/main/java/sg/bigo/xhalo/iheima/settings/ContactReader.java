package sg.bigo.xhalo.iheima.settings;

import android.graphics.Bitmap;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/** Shows the avatar already on the account while the profile is completed. */
final class ContactReader implements ImageLoader.ImageListener {

    private final CompleteUserInfoActivity activity;

    ContactReader(CompleteUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
        // Volley's ImageLoader can first answer with no bitmap while the image still loads. That
        // call is ignored, and a later one brings the bitmap.
        Bitmap bitmap = response == null ? null : response.getBitmap();
        if (bitmap == null) {
            return;
        }
        // The bitmap is kept on the activity as well as shown.
        activity.avatarBitmap = bitmap;
        activity.avatarView.setImageBitmap(bitmap);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LevelLogUtil.warn("CompleteUserInfoActivity", "load avatar failed: " + error);
        // On error the avatar counts as not set.
        activity.avatarSet = false;
    }
}
