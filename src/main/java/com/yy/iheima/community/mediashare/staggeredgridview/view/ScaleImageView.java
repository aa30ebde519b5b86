package com.yy.iheima.community.mediashare.staggeredgridview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.yy.iheima.image.YYNormalImageView;

/**
 * A cover picture in the video community's columns: as wide as its column, as high as the
 * picture's proportions make it (square until a picture is there).
 */
public class ScaleImageView extends YYNormalImageView {

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows a picture already in memory, without loading it. */
    public void setImageBitmapDirectly(Bitmap bitmap) {
        setImageBitmap(bitmap);
        // A new picture may have other proportions, so the height has to be measured again.
        requestLayout();
    }

    /**
     * Ignores the height spec: the width comes from the spec and the height follows the picture's
     * aspect ratio. For example, a 300 px column and a 640x480 picture give 300*480/640 = 225 px.
     * Without a drawable, or with a size that is not positive, the view stays square.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        Drawable d = getDrawable();
        int height = width;
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            height = width * d.getIntrinsicHeight() / d.getIntrinsicWidth();
        }
        setMeasuredDimension(width, height);
    }
}
