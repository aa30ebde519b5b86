package com.yy.mobile.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view the ImageLoader fills: it remembers which uri it waits for, so an answer that
 * comes after the view was given another uri is dropped, and it never draws a recycled bitmap.
 */
public class RecycleImageView extends ImageView {
    private String imageUri;

    public RecycleImageView(Context context) {
        super(context);
    }

    public RecycleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The uri this view shows or waits for. */
    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String uri) {
        // Only this setter changes the uri; setting a drawable leaves it as it is.
        this.imageUri = uri;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Drawing a recycled bitmap throws, so its drawable is replaced by null and the view shows
        // nothing.
        if (drawable instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) drawable).getBitmap();
            if (b != null && b.isRecycled()) {
                drawable = null;
            }
        }
        super.setImageDrawable(drawable);
    }
}
