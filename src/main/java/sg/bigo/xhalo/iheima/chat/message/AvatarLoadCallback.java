package sg.bigo.xhalo.iheima.chat.message;

import android.graphics.Bitmap;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;

/**
 * A row's avatar resolved: shown unless the view was bound to another user meanwhile (the uid
 * tag differs from the one asked for).
 */
class AvatarLoadCallback implements NameAndAvatarUtils.AvatarCallback {
    final ChatMessageAdapter owner;
    final YYAvatar avatar;

    AvatarLoadCallback(ChatMessageAdapter owner, YYAvatar avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    private boolean isCurrent(Object tag) {
        return tag == null || tag.equals(avatar.getTag(ChatMessageAdapter.appNameResId));
    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap, Object tag) {
        if (bitmap != null && isCurrent(tag)) {
            avatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onAvatarUrl(String url, String contactName, Object tag) {
        if (isCurrent(tag)) {
            avatar.setImageUrl(url);
        }
    }
}
