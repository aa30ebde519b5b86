package sg.bigo.xhalo.iheima.image.avatar;

import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.imagepipeline.request.Postprocessor;

/**
 * Hands each bitmap the call avatar's request decodes to the avatar, with the address it came
 * from, so notification avatars can use it.
 */
class BusinessCardCreator implements Postprocessor {
    final CallInCircleYYAvatar avatar;
    final Uri uri;

    BusinessCardCreator(CallInCircleYYAvatar avatar, Uri uri) {
        this.avatar = avatar;
        this.uri = uri;
    }

    @Override
    public void process(Bitmap bitmap) {
        avatar.onAvatarLoaded(uri, bitmap);
    }
}
