/*
 * Delivers an avatar that was loaded asynchronously, either as a bitmap or as a URL with gender,
 * to one shield list row.
 */
package sg.bigo.xhalo.iheima.settings;

import android.graphics.Bitmap;

import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {

    final ShieldListAdapter.ShieldViewHolder holder;

    final ShieldListAdapter.ShieldItem item;

    AvatarLoadCallback(ShieldListAdapter.ShieldViewHolder holder, ShieldListAdapter.ShieldItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap, Object token) {
        // The holder is reused for other rows and bind replaces its item, so the image is applied
        // only if the holder still shows the row this request was made for.
        if (this.item.rowId == holder.item.rowId) {
            holder.avatarView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onAvatarUrl(String avatarUrl, String gender, Object token) {
        if (this.item.rowId == holder.item.rowId) {
            holder.avatarView.setAvatarUrlWithGender(avatarUrl, gender);
        }
    }
}
