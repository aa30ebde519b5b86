package com.yy.mobile.richtext.media;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.duowan.mobile.R;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;

/**
 * Pictures in chat text ([img]url[/img]): the picture when it is loaded, a placeholder while it
 * loads; a tap gives the listener the MediaInfo of the picture.
 */
public class ImageFeature extends MediaTagFeature {
    public static final String START_TAG = "[img]";
    public static final String END_TAG = "[/img]";
    /**
     * The size is part of the cache key, so a picture is only found when it was loaded at 120x120.
     */
    private static final ImageOptions THUMB = new ImageOptions(120, 120);

    public ImageFeature() {
        super(START_TAG, END_TAG);
    }

    @Override
    protected Drawable drawableFor(Context context, MediaInfo info) {
        // Only url content is looked up in the loader; anything else shows the placeholder.
        if (isUrl(info.content)) {
            Drawable cached = ImageLoader.getInstance().getBitmapDrawable(info.content, THUMB);
            // A cache miss shows the loading placeholder.
            if (cached != null) {
                return cached;
            }
        }
        return context.getResources().getDrawable(R.drawable.loading_img);
    }
}
