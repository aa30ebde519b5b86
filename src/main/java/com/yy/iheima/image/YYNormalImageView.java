package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.android.volley.toolbox.NetworkImageView;

/**
 * An image view showing a picture from its url through the picture cache, scaled down to the
 * screen width when the picture is wider.
 */
public class YYNormalImageView extends NetworkImageView {

    public YYNormalImageView(Context context) {
        this(context, null);
    }

    public YYNormalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYNormalImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(String url) {
        setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
    }

    @Override
    protected void setImageBitmapForUrl(String url, Bitmap bitmap) {
        super.setImageBitmapForUrl(url, downscale(bitmap));
    }

    /** At most the screen width (and 1080 pixels) wide. */
    protected Bitmap downscale(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // Example: a 2160-wide picture on a 1080-wide screen is scaled by 0.5 to 1080 wide,
        // keeping its proportions.
        int maxWidth = Math.min(1080, getResources().getDisplayMetrics().widthPixels);
        // A picture already narrow enough is returned as it is, not copied.
        if (maxWidth <= 0 || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        float scale = maxWidth / (float) bitmap.getWidth();
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        // Filtered scaling; the bitmap shown is a new one.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }
}
