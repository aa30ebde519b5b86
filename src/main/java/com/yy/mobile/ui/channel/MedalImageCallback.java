package com.yy.mobile.ui.channel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.ui.utils.NobleIconUtil;

/**
 * Brings a medal fetched from its URL to the size of the bundled medal of the same noble level,
 * so it sits in the barrage line like the bundled ones.
 */
class MedalImageCallback implements ImageLoader.BitmapProcessor {
    private final ChannelVideoFragment fragment;
    private final int level;
    private final String fromName;
    private final String content;
    private final int textColor;

    MedalImageCallback(ChannelVideoFragment fragment, int level, String fromName, String content, int textColor) {
        this.fragment = fragment;
        this.level = level;
        this.fromName = fromName;
        this.content = content;
        this.textColor = textColor;
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        if (bitmap == null || !fragment.isAdded()) {
            return bitmap;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(fragment.getResources(), NobleIconUtil.getNobleMedal(level), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0
                || (bounds.outWidth == bitmap.getWidth() && bounds.outHeight == bitmap.getHeight())) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, bounds.outWidth, bounds.outHeight, true);
    }
}
