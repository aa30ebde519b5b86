// Stand-in for the Umeng social share SDK (com.umeng.socialize), which no registry serves: no share platform can be reached, so every share ends without success.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * An image to share: a resource, a URL or a bitmap.
 */
public class UMImage {
    private final int resourceId;
    private final String url;
    private final Bitmap bitmap;

    public UMImage(Context context, int resourceId) {
        this(resourceId, null, null);
    }

    public UMImage(Context context, String url) {
        this(0, url, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(0, null, bitmap);
    }

    private UMImage(int resourceId, String url, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.url = url;
        this.bitmap = bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public String getUrl() {
        return url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
