package sg.bigo.xhalo.iheima.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that fits the view and can be zoomed with two fingers (1 to 4 times), moved while
 * zoomed, and zoomed in or back with a double tap. A single tap goes to the click listener.
 */
public class TouchImageView extends ImageView {
    /**
     * Scales are relative to the fitted image: 1 is the fit, 4 is four times it.
     */
    static final float MIN_SCALE = 1f;
    static final float MAX_SCALE = 4f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * The zoom applied on top of baseMatrix; kept in step with drawMatrix by zoomBy and fitImage.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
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
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above the fit goes straight back to the fit; otherwise it doubles at
                // the tap point.
                if (scale > MIN_SCALE) {
                    fitImage();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scale > MIN_SCALE) {
                    // The scroll distances are old minus new positions, hence the negation. Moving
                    // only happens while zoomed in.
                    drawMatrix.postTranslate(-dx, -dy);
                    setImageMatrix(drawMatrix);
                }
                return true;
            }
        });
    }

    final void zoomBy(float factor, float focusX, float focusY) {
        // Clamped to 1..4, then the factor is recomputed to what is actually applied: at scale 3 a
        // factor 2 gives target 4 and an applied factor of 4/3.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
        factor = target / scale;
        scale = target;
        drawMatrix.postScale(factor, factor, focusX, focusY);
        setImageMatrix(drawMatrix);
    }

    /** Fits the whole image in the view, centred. */
    final void fitImage() {
        Drawable d = getDrawable();
        scale = 1f;
        baseMatrix.reset();
        // Before layout the view is 0 wide, and a drawable without an intrinsic size reports -1.
        // Either case leaves the identity matrix.
        if (d != null && getWidth() > 0 && getHeight() > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Fits the longer side. A 1000x500 image in a 500x500 view gets s = 0.5, is drawn
            // 500x250 and moved down by 125.
            float s = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
            baseMatrix.postScale(s, s);
            baseMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2f,
                    (getHeight() - d.getIntrinsicHeight() * s) / 2f);
        }
        drawMatrix.set(baseMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The ImageView constructor can call this before this class's fields are initialised, when
        // baseMatrix is still null.
        if (baseMatrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Both detectors see every event, the scale detector first.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Always true, so the view keeps getting the rest of each gesture.
        return true;
    }
}
