package com.ss.android.sdk.common.imagezoom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view the user zooms by double tap (to twice the fitted size and back); a single tap
 * goes to its click listener.
 */
public class ImageViewTouch extends ImageView {

    /**
     * Relative to the fitted size: 2 is twice the fitted scale, not twice the image's own size.
     */
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * base fits the image to the view; display is base scaled by the current zoom about the
     * centre, and is what gets drawn.
     */
    private final Matrix base = new Matrix();
    private final Matrix display = new Matrix();
    private final GestureDetector detector;
    private float scale = 1f;
    private boolean fitToWidth;
    private OnClickListener clickListener;
    private DoubleTapListener doubleTapListener;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without the matrix scale type the view ignores setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the taps that follow.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(ImageViewTouch.this);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above fitted returns to fitted; at fitted it zooms in and tells the
                // listener.
                if (scale > 1f) {
                    zoomTo(1f, 200f);
                } else {
                    zoomTo(DOUBLE_TAP_SCALE, 200f);
                    if (doubleTapListener != null) {
                        doubleTapListener.onZoomIn();
                    }
                }
                return true;
            }
        });
    }

    public void setFitToWidth(boolean fitToWidth) {
        this.fitToWidth = fitToWidth;
        fit();
    }

    public void setMyOnClickListener(OnClickListener listener) {
        this.clickListener = listener;
    }

    public void setDoubleTapListener(DoubleTapListener listener) {
        this.doubleTapListener = listener;
    }

    /** Removes the image and the zoom. */
    public void clear() {
        setImageDrawable(null);
        scale = 1f;
        base.reset();
        display.reset();
        setImageMatrix(display);
    }

    /** Zooms to the scale (1 = fitted) about the view's centre over the duration in ms. */
    public void zoomTo(float target, float durationMs) {
        // Starts from the current scale, so a tap during an animation continues from where the
        // image is.
        ValueAnimator animator = ValueAnimator.ofFloat(scale, target);
        animator.setDuration((long) durationMs);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                applyScale((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void applyScale(float s) {
        scale = s;
        display.set(base);
        // For example, a 1000x800 view keeps the point (500, 400) fixed while scaling.
        display.postScale(s, s, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(display);
    }

    /** Fits the image to the view (to its width when fit-to-width is on), centred. */
    private void fit() {
        Drawable d = getDrawable();
        base.reset();
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            float sx = (float) getWidth() / d.getIntrinsicWidth();
            float sy = (float) getHeight() / d.getIntrinsicHeight();
            // For example, a 1000x500 view and a 500x1000 image give sx 2 and sy 0.5: 0.5 fits the
            // whole image, 2 fills the width and runs past the bottom.
            float s = fitToWidth ? sx : Math.min(sx, sy);
            base.postScale(s, s);
            // Centred across; down it is centred only when it fits, otherwise the clamp at 0 keeps
            // the top edge in view.
            base.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f,
                    Math.max(0, (getHeight() - d.getIntrinsicHeight() * s) / 2f));
        }
        // Every refit drops the zoom back to fitted.
        applyScale(1f);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // base is still null when the ImageView constructor sets an image from the attributes; a
        // null drawable keeps the old fit.
        if (drawable != null && base != null) {
            fit();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Before the view has a size, fit leaves base as identity, so this is where the first real
        // fit happens.
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super gets only the events the detector leaves unhandled.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
