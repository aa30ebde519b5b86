package com.yy.iheima.chat.message;

import android.graphics.Bitmap;

import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.util.NameAndAvatarUtils;

/**
 * The sender's avatar image (a bitmap or a url with the gender) for the row it was asked for.
 */
class AvatarImageCallback implements NameAndAvatarUtils.AvatarCallback {
    final TimelineMessageAdapter adapter;
    final YYAvatar view;

    AvatarImageCallback(TimelineMessageAdapter adapter, YYAvatar view) {
        this.adapter = adapter;
        this.view = view;
    }

    /**
     * Rows are reused. The tag under app_name names the request the view now shows, so a late
     * result for a former row is dropped. A null tag never matches.
     */
    private boolean stillShown(Object tag) {
        return tag != null && tag.equals(view.getTag(com.yy.iheima.R.string.app_name));
    }

    @Override
    public void onBitmap(Bitmap bm, Object tag) {
        // A null bitmap leaves the current image in place.
        if (bm != null && stillShown(tag)) {
            view.setImageBitmap(bm);
        }
    }

    @Override
    public void onUrl(String url, String gender, Object tag) {
        if (stillShown(tag)) {
            view.setAvatar(url, gender);
        }
    }
}
