/*
 * Animates three concentric rings that grow from a start size to an end size while fading,
 * repeating every duration milliseconds. On each frame, onDraw turns elapsed time into a cycle
 * fraction, waveFactor offsets and eases it for each ring, and drawRing maps the result to a size
 * and an alpha centered in the view. Drawing runs only while running and attached are both true.
 * startAnimation, stopAnimation and window visibility changes set these flags and reset the clock.
 */
package com.yy.iheima.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.yy.yymeet.R;

/**
 * 
 * 由些圆环扩散的动画
 */
public class CorrugatedView extends View {

    Drawable drawable;// 这个drawable是一个圆周的形状
    float startScale;
    float endScale;
    float startSizePx, endSizePx;
    /**
     * Fraction of the cycle between the start of one ring and the start of the next.
     */
    float waveSpacing;
    float tailOffset;
    int duration;// 表示一个周期
    
    int startAlpha, endAlpha;
    long startTime = 0;
    /**
     * running is the requested state, while attached tracks window visibility.
     */
    boolean running = false;
    boolean attached = false;

    public CorrugatedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index with these defaults: start and end scale 0.378 and 1.52,
        // duration 1200 ms, spacing 0.125, tail offset 0, the drawable, optional start and end
        // sizes in px (-1 when absent), and alpha from 255 to 0.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CorrugatedAttr, defStyle, 0);
        startScale = a.getFloat(0, 0.378f);
        endScale = a.getFloat(1, 1.52f);
        duration = a.getInt(2, 1200);
        waveSpacing = a.getFloat(3, 0.125f);
        tailOffset = a.getFloat(4, 0f);
        drawable = a.getDrawable(5);
        startSizePx = a.getDimension(6, -1);
        endSizePx = a.getDimension(7, -1);
        startAlpha = a.getInt(8, 255);
        endAlpha = a.getInt(9, 0);
        a.recycle();
        if (drawable == null) {
            drawable = context.getResources().getDrawable(R.drawable.callingfloat_circle);
        }

    }

    public CorrugatedView(Context context) {
        this(context, null);
    }

    public CorrugatedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes given in pixels override the scales and are measured against the drawable's
        // intrinsic width, so a 200 px end size with a 100 px drawable gives endScale 2.
        if (endSizePx > 0) {
            endScale = endSizePx / drawable.getIntrinsicWidth();
        }
        if (startSizePx > 0) {
            startScale = startSizePx / drawable.getIntrinsicWidth();
        }
        // The measure specs are ignored: the view sizes itself to the largest ring plus one pixel.
        setMeasuredDimension((int)(drawable.getIntrinsicWidth() * Math.max(startScale, endScale)) + 1,
                (int)(drawable.getIntrinsicHeight() * Math.max(startScale, endScale)) + 1);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {

        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Becoming visible while running restarts the cycle from zero and starts drawing
            // again.
            if (!attached && running) {
                attached = true;
                startTime = System.currentTimeMillis();
                invalidate();
            }
            attached = true;
        }
        else {
            attached = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (running && attached) {

            // percent can pass 1 on a late frame. waveFactor clamps it, and the clock restarts
            // after that frame.
            long t = System.currentTimeMillis() - startTime;
            if (t >= 0) {
                float percent = ((float)t) / (duration);
                drawRing(canvas, waveFactor(0, percent));
                drawRing(canvas, waveFactor(1, percent));
                drawRing(canvas, waveFactor(2, percent));
                if (t >= duration) {
                    startTime = System.currentTimeMillis();
                }
            }
            // Requesting another frame keeps the animation going. Once it is stopped or detached,
            // no further frames are requested.
            invalidate();
        }
    }

    private void drawRing(Canvas canvas, float percent) {

        // Linear interpolation clamped to the range between the two scales, so it works whether
        // the rings grow or shrink.
        float scale = startScale + (endScale - startScale) * percent;
        if (scale < Math.min(startScale, endScale)) {
            scale = Math.min(startScale, endScale);
        }
        else if (scale > Math.max(startScale, endScale)) {
            scale = Math.max(startScale, endScale);
        }

        int alpha = startAlpha + (int)((endAlpha - startAlpha) * percent);
        if (alpha < Math.min(startAlpha, endAlpha)) {
            alpha = Math.min(startAlpha, endAlpha);
        }
        else if (alpha > Math.max(startAlpha, endAlpha)) {
            alpha = Math.max(startAlpha, endAlpha);
        }

        int width = (int)(drawable.getIntrinsicWidth() * scale + 0.5f);
        int height = (int)(drawable.getIntrinsicHeight() * scale + 0.5f);
        drawable.setAlpha(alpha);
        // The bounds are centered in the view; the shift by 1 halves the sums.
        drawable.setBounds((getWidth() - width) >> 1, (getHeight() - height) >> 1, (getWidth() + width) >> 1,
                (getHeight() + height) >> 1);
        drawable.draw(canvas);

    }

    /**
     * Maps the cycle fraction to an eased progress from 0 to 1 for ring num. Ring num starts at
     * num*waveSpacing and ends at 1-(2-num)*waveSpacing-tailOffset, so all three rings span the
     * same length. Outside that window factor is -1 or 1, and both give 1, the end state. With the
     * defaults, ring 1 runs from 0.125 to 0.875. At percent 0.5, factor is 0.375/0.75 = 0.5,
     * cos(1.5π)/2+0.5 gives 0.5, and the scale is about 0.949.
     */
    private float waveFactor(int num, float percent) {

        float waveStart = num * waveSpacing;
        float waveTailStart = 1 - (2 - num) * waveSpacing - tailOffset;

        float factor;
        if (percent < waveStart) {
            factor = -1;
        }
        else if (percent > waveTailStart) {
            factor = 1;
        }
        else {
            factor = (percent - waveStart) / (1 - 2 * waveSpacing - tailOffset);
        }
        return (float)(Math.cos((factor + 1) * Math.PI) / 2.0) + 0.5f;

    }

    /**
     * If the view is not yet attached, only running is set, and the animation starts when the
     * window becomes visible.
     */
    public void startAnimation() {
        if (!running && attached) {
            running = true;
            startTime = System.currentTimeMillis();
            invalidate();
        }
        running = true;
    }

    public void stopAnimation() {
        running = false;
        invalidate();
    }

    /**
     * Takes effect on the next frame; the current startTime is kept.
     */
    public void setDurring(int t) {
        duration = t;
    }

}
