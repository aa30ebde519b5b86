/*
 * Applies avatar results to an in-IM call-log row's avatar view, either as a bitmap or as a URL
 * pair with gender.
 */
package sg.bigo.xhalo.iheima.calllog;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.calllog.CallLogInImActivity.CallLogAdapter.ViewHolder;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

class CallLogInImAvatarCallback implements NameAndAvatarUtils.AvatarCallback {
    final ViewHolder holder;

    CallLogInImAvatarCallback(ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onAvatarLoaded(Bitmap data, Object token) {
        // Only a null avatar view stops the update; the token is not used.
        if (this.holder.avatar != null) {
            this.holder.avatar.setImageBitmap(data);
        }
    }

    @Override
    public void onAvatarUrl(String url, String smallUrl, Object token) {
        if (this.holder.avatar != null) {
            this.holder.avatar.setAvatarUrlWithGender(url, smallUrl);
        }
    }
}
