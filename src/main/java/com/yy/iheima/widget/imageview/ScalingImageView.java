package com.yy.iheima.widget.imageview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image (an ad poster) that takes the full width it is given and a height keeping the
 * picture's aspect ratio.
 */
public class ScalingImageView extends ImageView {

    public ScalingImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_XY);
    }

    public ScalingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public ScalingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && width > 0) {
            // Rounds up so the picture is never cut short: a 300 x 200 drawable given 720 px of
            // width gets a height of 480. The float cast keeps the ratio from being truncated
            // first.
            int height = (int) Math.ceil(width * (float) d.getIntrinsicHeight() / d.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // With no drawable, no positive intrinsic size or no width yet, the view measures as a
            // plain ImageView.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
