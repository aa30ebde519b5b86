// Stand-in for the subsampling-scale-image-view library (com.davemorrissey.labs; the app bundled a changed copy under shrunk names, named here from use), which no registry serves with its dependencies.
package com.davemorrissey.labs.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view the user can zoom with two fingers or a double tap and pan when zoomed in. While
 * the image is at its fitted size and no gesture runs, canParentTakeTouch() lets a parent pager take the touch.
 */
public class SubsamplingScaleImageView extends ImageView {
    /**
     * Fixed at 4 here; in the library the maximum scale is set with setMaxScale, default 2.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    private boolean gestureActive;
    private OnImageSizeManualChangeListener sizeListener;

    /** Told when the user changes the image's size by a gesture. */
    public interface OnImageSizeManualChangeListener {
        void onImageSizeChanged();
    }

    public SubsamplingScaleImageView(Context context) {
        this(context, null);
    }

    /**
     * Shows the whole bitmap through an ImageView matrix. The library's view extends View and
     * decodes tiles at reduced sample sizes instead.
     */
    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (scale > 1f) {
                    fitImage();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                notifySizeChanged();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    keepInside();
                    setImageMatrix(matrix);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setOnImageSizeManualChangeListener(OnImageSizeManualChangeListener listener) {
        this.sizeListener = listener;
    }

    /** Whether a parent may take the touch: no gesture runs and the image is at its fitted size. */
    public boolean canParentTakeTouch() {
        return getDrawable() == null || (!gestureActive && scale <= 1f);
    }

    /** Puts the image back to its fitted size, centred, as after loading. */
    public void resetScale() {
        fitImage();
    }

    /** The bitmap shown, or null. */
    public Bitmap getPreViewBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        gestureActive = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        boolean wasScaling = scaleDetector.isInProgress();
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (wasScaling && !scaleDetector.isInProgress()) {
            notifySizeChanged();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void notifySizeChanged() {
        if (sizeListener != null) {
            sizeListener.onImageSizeChanged();
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        scale = target;
        matrix.postScale(applied, applied, focusX, focusY);
        keepInside();
        setImageMatrix(matrix);
    }

    /** Shows the whole image centred in the view. */
    private void fitImage() {
        Drawable d = getDrawable();
        scale = 1f;
        matrix.reset();
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            setImageMatrix(matrix);
            return;
        }
        RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    /** Moves the image back so it covers the view where it is larger, or is centred where smaller. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        float dx = 0;
        float dy = 0;
        if (rect.width() <= getWidth()) {
            dx = (getWidth() - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < getWidth()) {
            dx = getWidth() - rect.right;
        }
        if (rect.height() <= getHeight()) {
            dy = (getHeight() - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < getHeight()) {
            dy = getHeight() - rect.bottom;
        }
        matrix.postTranslate(dx, dy);
    }
}
