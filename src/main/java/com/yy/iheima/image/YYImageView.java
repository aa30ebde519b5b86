package com.yy.iheima.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;

/**
 * A picture of a chat message loaded from its url; unless told otherwise it sizes itself to the
 * picture's proportions within a preview square (100dp).
 */
public class YYImageView extends NetworkImageView {

    private boolean autoSetSize = true;
    private final int previewSize;

    public YYImageView(Context context) {
        this(context, null);
    }

    public YYImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YYImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 100dp in pixels, e.g. 200 on a screen of density 2.
        previewSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics());
    }

    public void setAutoPreviewSize(boolean autoSetSize) {
        this.autoSetSize = autoSetSize;
    }

    public void setImageUrl(String url) {
        setImageUrl(url, ImageCacheManager.getInstance().getImageLoader());
    }

    @Override
    protected void setImageBitmapForUrl(String url, Bitmap bitmap) {
        // Without layout params, such as before the view is added to a parent, the size is left as
        // it is. Zero sides would divide by zero.
        if (bitmap != null && autoSetSize && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            if (lp != null) {
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    lp.width = previewSize;
                    // Example with a 200-pixel square: 400x200 gives 200x100, and 300x600 gives
                    // 100x200. The side is multiplied before it is divided so the integer result
                    // is not rounded away.
                    lp.height = previewSize * bitmap.getHeight() / bitmap.getWidth();
                } else {
                    lp.height = previewSize;
                    lp.width = previewSize * bitmap.getWidth() / bitmap.getHeight();
                }
                setLayoutParams(lp);
            }
        }
        super.setImageBitmapForUrl(url, bitmap);
    }
}
