/*
 * Shows a bitmap through an image matrix so it can be pinch-zoomed between minScale and maxScale,
 * moved within limits and flung. onMeasure fits the image to the view and derives padding, content
 * size and overflow, and it resets any zoom. ScaleListener changes currentScale and the matrix,
 * and translateBy clamps each move against the overflow. onDraw advances a fling one decaying step
 * per frame. The fields imageMatrix, currentScale, overflowX/Y and the cached transX/transY are
 * shared by all of these; transX/transY are refreshed by updateMatrixValues, which must run before
 * they are tested. Single-tap and long-press results are delayed runnables posted on the view;
 * long presses, and clicks once dispatched, reach listeners through TapHandler.
 */
package sg.bigo.xhalo.iheima.widget.touchimagepager.touchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.Timer;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;

/**
 * ImageView with pinch zoom, fling and tap handling for use inside a gallery.
 */
@SuppressLint("NewApi")
public class GalleryTouchImageView extends ImageView {

    static final String TAG = GalleryTouchImageView.class.getSimpleName();

    // These are set so we don't keep allocating them on the heap
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // Timer
    Timer timer;
    /**
     * Set in initialize to a TapHandler; a long press is reported by sending it message 1.
     */
    Handler handler;

    // Size of view
    float viewWidth, viewHeight;

    // Values of the image matrix
    float matrixValues[];
    // Current touch state (2 while zooming)
    int touchMode;

    // Touch start point, previous point and midpoint
    PointF startPoint = new PointF();
    PointF lastPoint = new PointF();
    PointF midPoint = new PointF();

    // For double tap
    MotionEvent firstTapEvent;
    MotionEvent secondTapEvent;
    MotionEvent thirdTapEvent;

    // Zoom limits and current zoom, relative to the image fitted to the view
    float minScale = 1, initialScale = 1, maxScale = 3, currentScale = 1;

    // Velocity of the image after the user lifts from the screen
    PointF flingVelocity = new PointF(0, 0);
    /**
     * Each fling step is flingVelocity times this factor. onDraw multiplies it by 0.9 per applied
     * step, so starting from 1 a step is about 0.35 of its first size after ten frames.
     */
    float flingDecay = 0; // Shrinks on every draw while flinging

    // Double tap slop, replaced by the system value on initialization
    static private int doubleTapSlop = 2500;
    static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();

    // For fling
    long lastTouchTime, lastDownTime;
    /**
     * While true, every onDraw tries to move the image by one fling step.
     */
    boolean isFlinging;

    // Whether a bitmap has been set
    boolean hasBitmap;

    // Image size before padding and zoom
    float imageWidth;
    float imageHeight;

    // Whether the image is proportionally wider than the view
    private boolean fitsWidth = true;
    /**
     * fittedHeight is the image height when scaled to the view width; fittedWidth is the width
     * when scaled to the view height. For a 1000x500 image in a 500x800 view they are 250 and
     * 1600. constrainPoint uses fittedHeight when fitsWidth is set, otherwise fittedWidth.
     */
    private float fittedHeight;
    private float fittedWidth;

    // Padding of image
    float paddingY;
    float paddingX;

    // Area that the image takes up on screen
    float contentWidth;
    float contentHeight;

    // If image is dragged beyond edge of screen, these display how much
    float overflowX;
    float overflowY;

    // Custom interface once scaling occurs
    OnImageSizeChangeListener imageSizeListener;

    // Current X and Y translation (Top left corner starts at 0,0)
    float transX, transY;

    // Zoom to original image size?
    boolean zoomToOriginalSize;

    /**
     * Held as Object and created only on API level 8 (FROYO) and above; below that it stays null.
     */
    Object scaleDetector;

    Runnable longPressRunnable;
    /**
     * Cleared by LongPressRunnable when the long press fires.
     */
    boolean isLongPressPending;

    Runnable singleTapRunnable;
    /**
     * SingleTapRunnable reports a tap only if this is still true when it runs. LongPressRunnable
     * clears it, so a long press that fires first suppresses the tap.
     */
    boolean isSingleTapPending;

    /**
     * Static like doubleTapSlop, so each new instance overwrites it with the value from its own
     * context.
     */
    private static int touchSlop;

    private Context context;

    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;

    /**
     * Runs tap results on the handler's thread: message 0 calls performClick and then the stored
     * click listener, and message 1 calls performLongClick and then the stored long-click
     * listener. The view is held weakly, so a queued message does not keep the view alive; if the
     * view is gone, the message does nothing.
     */
    static class TapHandler extends Handler {
        private final WeakReference<GalleryTouchImageView> viewRef;

        TapHandler(GalleryTouchImageView view){
            viewRef = new WeakReference<GalleryTouchImageView>(view);
        }

        @Override
        public void handleMessage(Message message) {
            GalleryTouchImageView view = viewRef.get();
            if (message.what == 0) {
                Log.d("view", "GalleryTouchImageView  handleMessage single tap ");
                if (view != null) {
                    // setOnClickListener is overridden to keep the listener in this class instead
                    // of giving it to View, so it is called explicitly after performClick.
                    view.performClick();

                    if (view.clickListener != null) {
                        view.clickListener.onClick(view);
                    }
                }
            } else if (message.what == 1) {
                Log.d("view", "GalleryTouchImageView  handleMessage long pressed tap ");
                if (view != null) {
                    view.performLongClick();
                    if (view.longClickListener != null) {
                        view.longClickListener.onLongClick(view);
                    }
                }
            }
        }
    }

    public GalleryTouchImageView(Context context) {
        super(context);
        super.setClickable(true);
        this.context = context;
        initialize();
    }

    public GalleryTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        initialize();
    }

    public void setZoomToOriginalSize(boolean zoomToOrigional) {
        zoomToOriginalSize = zoomToOrigional;
    }

    public void setCustomOnLongClickListener(OnLongClickListener listener){
        longClickListener = listener;
    }

    public void setOnImageSizeManualChangeListener(OnImageSizeChangeListener imageSizeListener) {
        this.imageSizeListener = imageSizeListener;
    }

    /***************** Set-up *****************/
    protected void initialize() {
        // Called from both constructors. It sets the static slops, the tap handler, the matrix
        // scale type, the scale detector and the touch listener.
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        // The squared system value replaces the static default before any tap is checked.
        int scaledDoubleTapSlop = configuration.getScaledDoubleTapSlop();
        // Squaring lets isDoubleTap compare the value with dx*dx+dy*dy without a square root; for
        // example, a 100 px slop becomes 10000.
        doubleTapSlop = scaledDoubleTapSlop * scaledDoubleTapSlop;
        touchSlop = configuration.getScaledTouchSlop();
        handler = new TapHandler(this);

        // This offset does not last: onMeasure calls setScale, which replaces the whole matrix.
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // With MATRIX scale type the ImageView draws through imageMatrix, so every zoom and pan
        // has to update that matrix and call setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        }

        setOnTouchListener(new GalleryTouchListener(this));
    }

    /***************** User Interaction *****************/
    private PointF constrainPoint(float scale, PointF post) {
        // Clamps a zoom focus on the axis where the fitted image is shorter than the view:
        // vertical when fitsWidth is set, otherwise horizontal. Scaling by s about focus f moves
        // an image edge b to s*b-(s-1)*f. Solving for the f that keeps the image edge at or past
        // the view edge gives postViewMaxFocus.
        float x = post.x;
        float y = post.y;
        float viewFocusY = viewHeight / 2f;
        float postFocusY = y;
        float viewFocusX = viewWidth / 2f;
        float postFocusX = x;
        float postWidth = fittedWidth / 2f;
        float postHeight = fittedHeight / 2f;

        if (fitsWidth) {
            // Verify pinch to zoom higher than view height
            if (postFocusY > viewFocusY) {
                // lowest point image will be
                float postMaxFocus = (viewFocusY + postHeight) * scale;
                // Where the calculation results for post focus at scale
                // viewFocus
                float postViewMaxFocus = (postMaxFocus - viewHeight) / (scale - 1);

                // Example: viewHeight 800, fittedHeight 400 (bottom at 600), scale 3, touch y 700.
                // postMaxFocus is 1800 and the limit is (1800-800)/2 = 500, so y becomes 500 and
                // the bottom lands at 3*600-2*500 = 800. At scale 2 the limit would be 400, not
                // above the center, so the center 400 is used.
                if (postFocusY > postViewMaxFocus) {
                    if (postViewMaxFocus > viewFocusY) {
                        postFocusY = postViewMaxFocus;
                    } else {
                        postFocusY = viewFocusY;
                    }
                }
            } else if (postFocusY < viewFocusY) { // Verify pinch to zoom lower
                // than view height

                // lowest point image will be
                float postMaxFocus = (viewFocusY - postHeight) * scale;
                // Where the calculation results for post focus at scale
                // viewFocus
                float postViewMaxFocus = postMaxFocus / (scale - 1);

                // Mirror case for the top edge, which must stay at or above 0. A limit on the
                // wrong side of the center is replaced by the center, so the focus only moves
                // toward the middle.
                if (postFocusY < postViewMaxFocus) {
                    if (postViewMaxFocus < viewFocusY) {
                        postFocusY = postViewMaxFocus;
                    } else {
                        postFocusY = viewFocusY;
                    }
                }
            }

        } else {
            // Verify pinch to zoom higher than view width
            if (postFocusX > viewFocusX) {
                // lowest point image will be
                float postMaxFocus = (viewFocusX + postWidth) * scale;
                // Where the calculation results for post focus at scale
                // viewFocus
                float postViewMaxFocus = (postMaxFocus - viewWidth) / (scale - 1);

                // Same limits along x, using fittedWidth, when the image fits the view height.
                if (postFocusX > postViewMaxFocus) {
                    if (postViewMaxFocus > viewFocusX) {
                        postFocusX = postViewMaxFocus;
                    } else {
                        postFocusX = viewFocusX;
                    }
                }
            } else if (postFocusX < viewFocusX) { // Verify pinch to zoom lower
                // than view width

                // lowest point image will be
                float postMaxFocus = (viewFocusX - postWidth) * scale;
                // Where the calculation results for post focus at scale
                // viewFocus
                float postViewMaxFocus = postMaxFocus / (scale - 1);

                if (postFocusX < postViewMaxFocus) {
                    if (postViewMaxFocus < viewFocusX) {
                        postFocusX = postViewMaxFocus;
                    } else {
                        postFocusX = viewFocusX;
                    }
                }
            }

        }
        // Only the constrained axis can change; the other coordinate is returned as given.
        return new PointF(postFocusX, postFocusY);
    }

    final void scheduleLongPress() {
        if (longPressRunnable == null) {
            longPressRunnable = new LongPressRunnable();
        }
        // The runnable is created once and reused; it fires after the system long-press timeout.
        postDelayed(longPressRunnable, longPressTimeout);
    }

    final void scheduleSingleTap() {

        if (singleTapRunnable == null) {
            singleTapRunnable = new SingleTapRunnable();
        }
        Log.d(TAG, "checkSingleTap ");

        // A fixed 300 ms delay, independent of doubleTapTimeout.
        postDelayed(singleTapRunnable, 300);
    }

    // a long pressed checker
    class LongPressRunnable implements Runnable {
        @Override
        public void run() {
            Log.d(TAG, "long pressed tap ");

            // Clearing the single-tap flag stops a later SingleTapRunnable from also reporting a
            // tap for the same touch.
            isSingleTapPending = false;
            isLongPressPending = false;
            handler.sendEmptyMessage(1);
        }
    }

    class SingleTapRunnable implements Runnable {
        @Override
        public void run() {
            Log.d(TAG, "SingleTap Runnable isSingleTap = " + isSingleTapPending);

            if (isSingleTapPending) {
                if (null != longPressRunnable) {
                    // Dropping the reference as well as the callback means the next
                    // scheduleLongPress creates a new runnable.
                    removeCallbacks(longPressRunnable);
                    longPressRunnable = null;
                }
                dispatchSingleTap();
            }
        }
    }

    private void dispatchSingleTap() {
        post(new SingleTapTask(this));
    }

    public void resetZoom() {
        updateMatrixValues();

        // Scaling by minScale/currentScale undoes the accumulated zoom; at currentScale 2 and
        // minScale 1 the factor is 0.5 about the view center.
        imageMatrix.postScale(minScale / currentScale, minScale / currentScale, viewWidth / 2,
                viewHeight / 2);
        currentScale = minScale;
        
        // Overflow must match the new scale before translateBy clamps against it.
        updateOverflow();
        
        // A zero move still runs translateBy's clamping, which pulls back an edge left inside the
        // view, and it refreshes the edge flags.
        translateBy(0, 0);
        centerImage();

        setImageMatrix(imageMatrix);

        invalidate();
    }

    public boolean isParentInterceptAllowed() {
        // Without a bitmap the parent may always intercept; with one, only when no touch mode is
        // active and the zoom is at minScale.
        if (hasBitmap) {
            // any touch mode other than none keeps the touch
            if (touchMode != 0) {
                return false;
            }

            if (currentScale != minScale) {
                return false;
            }
        }
        return true;
    }

    /***************** Fling *****************/
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isFlinging) {
            // Example: velocity (20, 0) with decay 1 moves 20 px, then 18, then 16.2 on the next
            // draws.
            float deltaX = flingVelocity.x * flingDecay;
            float deltaY = flingVelocity.y * flingDecay;

            // Steps larger than the view are skipped
            if (!(deltaX > viewWidth) && !(deltaY > viewHeight)) {
                // A skipped step leaves flingDecay unchanged; the test uses the signed deltas.
                flingDecay *= 0.9f;

                // Steps under 0.1 px on both axes are not applied, although flingDecay keeps
                // shrinking.
                if (!((Math.abs(deltaX) < 0.1) && (Math.abs(deltaY) < 0.1))) {
                    translateBy(deltaX, deltaY);
                    setImageMatrix(imageMatrix);
                }
            }
        }
    }

    /***************** Translation methods *****************/
    /* Verifies that point supplied to move does not go over bounds */
    final void translateBy(float dx, float dy) {
        // These locals shadow the fields and hold the rounded on-screen image size at the current
        // zoom.
        int contentHeight = Math.round(this.contentHeight * currentScale);
        int contentWidth = Math.round(this.contentWidth * currentScale);

        updateMatrixValues();

        // An image narrower than the view gets no horizontal move, and transY is kept within
        // [-overflowY, 0]. Example: transY -50, overflowY 100, dy -80 gives -130, so dy becomes
        // -50 and the image stops at -100.
        if (contentWidth < viewWidth) {
            // ALREADY CENTERED
            if (transY + dy > 0) {
                dy = -transY;
                dx = 0;
            } else if (transY + dy < -overflowY) {
                dy = -(transY + overflowY);
                dx = 0;
            } else {
                dx = 0;
            }
        } else if (contentHeight < viewHeight) {

            if (transX + dx > 0) {
                dx = -transX;
                dy = 0;
            } else if (transX + dx < -overflowX) {
                dx = -(transX + overflowX);
                dy = 0;
            } else {
                dy = 0;
            }

        } else {
            if (transX + dx > 0) {
                dx = -transX;
            } else if (transX + dx < -overflowX) {
                dx = -(transX + overflowX);
            }
            if (transY + dy > 0) {
                dy = -transY;
            } else if (transY + dy < -overflowY) {
                dy = -(transY + overflowY);
            }

        }

        imageMatrix.postTranslate(dx, dy);
        // updateEdgeFlags re-reads the matrix, so the flags reflect the translation just applied.
        updateEdgeFlags();
    }

    /**
     * Set by updateEdgeFlags; each flag reports whether the zoomed image is at, or within 10 px
     * of, the matching view edge.
     */
    public boolean atLeftEdge = false, atTopEdge = false, atRightEdge = false, atBottomEdge = false;

    final void updateEdgeFlags() {
        updateMatrixValues();
        int h = Math.round(contentHeight * currentScale);
        int w = Math.round(contentWidth * currentScale);

        atLeftEdge = atTopEdge = atRightEdge = atBottomEdge = false;
        // Any positive translation, such as the padding of a fitted image, also counts as being at
        // the left edge.
        if (-transX < 10) {
            atLeftEdge = true;
        }
        if ((w >= viewWidth && transX + w - viewWidth < 10)
                || (w <= viewWidth && w + -transX <= viewWidth)) {
            atRightEdge = true;
        }
        if (-transY < 10) {
            atTopEdge = true;
        }
        // The absolute value means the flag is set only when the image bottom (transY + h) is
        // within 10 px of the view bottom on either side.
        if (Math.abs(-transY + viewHeight - h) < 10) {
            atBottomEdge = true;
        }
    }

    final void updateOverflow() {
        // Overflow is how far the image may be translated negatively: the zoomed view size minus
        // the view size, less the zoomed padding. For viewWidth 500, paddingX 0 and scale 2 it is
        // 500, so transX ranges over [-500, 0]. At scale 1 with padding it is negative.
        overflowX = (viewWidth * currentScale) - viewWidth - (2 * paddingX * currentScale);
        overflowY = (viewHeight * currentScale) - viewHeight - (2 * paddingY * currentScale);
    }

    final void updateMatrixValues() {
        // transX and transY are cached copies of the matrix translation; every method that tests
        // them calls this first.
        imageMatrix.getValues(matrixValues);
        transX = matrixValues[2];
        transY = matrixValues[5];
    }
    
    final void centerImage() {
        // Moves each axis so its translation equals -overflow/2, leaving differences up to 0.5 px
        // alone. With paddingX 50 at scale 1, overflowX is -100, so transX is moved to 50, the
        // padding.
        if (Math.abs(transX + (overflowX / 2)) > 0.5f) {
            imageMatrix.postTranslate(-(transX + (overflowX / 2)), 0);
        }
        if (Math.abs(transY + (overflowY / 2)) > 0.5f) {
            imageMatrix.postTranslate(0, -(transY + (overflowY / 2)));
        }
    }

    /***************** Base methods overriden *****************/
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            hasBitmap = true;

            imageWidth = bm.getWidth();
            imageHeight = bm.getHeight();

            // The fit values need all four sizes to be nonzero; if the view is not yet measured,
            // onMeasure computes them later.
            if (imageWidth != 0 && imageHeight != 0 && viewWidth != 0 && viewHeight != 0) {
                // For example, a 1000x500 image in a 500x800 view gives 2 > 0.625, so fitsWidth is
                // true.
                fitsWidth = (imageWidth / viewWidth) > (imageHeight / viewHeight);

                fittedHeight = (viewWidth / imageWidth) * imageHeight;
                fittedWidth = (viewHeight / imageHeight) * imageWidth;

            }
        }
        // A null or recycled bitmap is logged with a stack trace. A null bitmap also leaves
        // hasBitmap and the image size from any earlier bitmap unchanged.
        if (bm == null) {
            LevelLogUtil.errorWithThrowable(TAG, "debug for #4188 setImageBitmap with bad bitmap: " + bm, new Throwable());
        } else if (bm.isRecycled()) {
            LevelLogUtil.errorWithThrowable(TAG, "debug for #4188 setImageBitmap with bad bitmap: " + bm, new Throwable());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set view dimensions
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Recomputed here because the view size can change after the bitmap was set.
        if (imageWidth != 0 && imageHeight != 0 && viewWidth != 0 && viewHeight != 0) {

            fitsWidth = (imageWidth / viewWidth) > (imageHeight / viewHeight);

            fittedHeight = (viewWidth / imageWidth) * imageHeight;
            fittedWidth = (viewHeight / imageHeight) * imageWidth;
        }

        // scale that fits the whole image into the view
        float initialZoomToView = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);

        // setScale replaces the whole matrix, so each measure pass discards any zoom or pan and
        // currentScale returns to 1.
        imageMatrix.setScale(initialZoomToView, initialZoomToView);
        setImageMatrix(imageMatrix);
        currentScale = 1;
        // Example: a 1000x500 image in a 500x800 view gives a fit scale of min(0.5, 1.6) = 0.5 and
        // a shown size of 500x250. That makes paddingY (800-250)/2 = 275 and paddingX 0, so
        // content is 500x250 and overflow at scale 1 is (0, -550).
        paddingY = viewHeight - (initialZoomToView * imageHeight);
        paddingX = viewWidth - (initialZoomToView * imageWidth);
        paddingY /= 2; // want equal padding on both sides (instead of
        // total padding)
        paddingX /= 2; // want equal padding on both sides (instead of
        // total padding)
        imageMatrix.postTranslate(paddingX, paddingY);

        contentWidth = viewWidth - (2 * paddingX);
        contentHeight = viewHeight - (2 * paddingY);

        updateOverflow();
        setImageMatrix(imageMatrix);
    }

    private double distance(PointF v1, PointF v2) {
        return Math.sqrt(Math.pow((v1.x - v2.x), 2.0) + Math.pow((v1.y - v2.y), 2.0));
    }

    final float pointerSpan(MotionEvent p) {
        // Uses pointers 0 and 1; the event must carry at least two pointers.
        float x = p.getX(0) - p.getX(1);
        float y = p.getY(0) - p.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    final void setMidpoint(PointF pt, MotionEvent me) {
        // Writes into the given point instead of allocating; midpoint below returns a new PointF
        // with the same value.
        float x = me.getX(0) + me.getX(1);
        float y = me.getY(0) + me.getY(1);

        pt.set(x / 2, y / 2);
    }

    final PointF midpoint(MotionEvent me) {
        float x = me.getX(0) + me.getX(1);
        float y = me.getY(0) + me.getY(1);

        return new PointF(x / 2, y / 2);
    }

    /***************** Listeners *****************/
    @Override
    public void setOnClickListener(OnClickListener l) {
        // The listener is not passed to the superclass; TapHandler calls it directly on a single
        // tap.
        clickListener = l;
    }

    /***************** Helper Methods *****************/
    final boolean isDoubleTap(MotionEvent firstUp, MotionEvent secondUp, MotionEvent secondDown) {
        // The time test uses secondDown minus secondUp, and the distance test compares firstUp
        // with secondDown. With a 100 px slop, an offset of (60, 70) gives 8500 < 10000 and
        // passes.
        boolean ret = (secondDown.getEventTime() - secondUp.getEventTime()) <= doubleTapTimeout;
        int deltaX = (int) firstUp.getX() - (int) secondDown.getX();
        int deltaY = (int) firstUp.getY() - (int) secondDown.getY();
        return ret && (deltaX * deltaX + deltaY * deltaY < doubleTapSlop);
    }

    /**
     * True if two given taps are close enough together.
     */
    final boolean isWithinTapSlop(MotionEvent msg1, MotionEvent msg2) {
        final int deltaX = (int) msg1.getX() - (int) msg2.getX();
        final int deltaY = (int) msg1.getY() - (int) msg2.getY();
        // Each axis is tested separately, so the accepted area is a square of side 2*touchSlop; an
        // offset equal to touchSlop fails.
        return Math.abs(deltaX) < touchSlop && Math.abs(deltaY) < touchSlop;
    }

    /***************** Scale Listener for API 2.2 or later *****************/

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // zoom mode
            touchMode = 2;
            // Returning true accepts the gesture, so onScale calls follow.
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float prevScale = currentScale;
            // The per-event factor is held to 0.95..1.05, which limits zoom speed. The running
            // scale is then held to [minScale, maxScale], and deltaScale is recomputed so the
            // matrix lands exactly on the limit. Example: currentScale 2.9 times 1.05 is 3.045,
            // capped to 3 with deltaScale 3/2.9, about 1.034.
            float deltaScale = (float) Math.min(Math.max(0.95f, detector.getScaleFactor()), 1.05);
            currentScale *= deltaScale;
            if (currentScale > maxScale) {
                currentScale = maxScale;
                deltaScale = maxScale / prevScale;
            } else if (currentScale < minScale) {
                currentScale = minScale;
                deltaScale = minScale / prevScale;
            }

            // Update overflow
            overflowX = (viewWidth * currentScale) - viewWidth
                    - (2 * paddingX * currentScale);
            // Same formula as updateOverflow; it must be current before the boundary corrections
            // below.
            overflowY = (viewHeight * currentScale) - viewHeight
                    - (2 * paddingY * currentScale);

            // Resize image through transformation matrix
            if ((contentWidth * currentScale <= viewWidth)
                    || (contentHeight * currentScale <= viewHeight)) {
                // While the zoomed image is no bigger than the view on at least one axis, it
                // scales about the view center instead of the pinch focus.
                float pivotX = viewWidth / 2;
                float pivotY = viewHeight / 2;
                imageMatrix.postScale(deltaScale, deltaScale, pivotX, pivotY);

                if (deltaScale < 1) {
                    // Keep the image inside the view while zooming out
                    imageMatrix.getValues(matrixValues);
                    float transX = matrixValues[Matrix.MTRANS_X];
                    float transY = matrixValues[Matrix.MTRANS_Y];

                    if (deltaScale < 1) {
                        // Zooming out about the center can open a gap. When the image is narrower
                        // than the view only y is pulled back into [-overflowY, 0]; otherwise only
                        // x is pulled back into [-overflowX, 0].
                        if (Math.round(contentWidth * currentScale) < viewWidth) {
                            if (transY < -overflowY) {
                                imageMatrix.postTranslate(0, -(overflowY + transY));
                            } else if (transY > 0) {
                                imageMatrix.postTranslate(0, -transY);
                            }
                        } else if (transX < -overflowX) {
                            imageMatrix.postTranslate(-(transX + overflowX), 0);
                        } else if (transX > 0) {
                            imageMatrix.postTranslate(-transX, 0);
                        }
                    }
                }
            } else {
                // Here the zoom follows the pinch focus. Zooming out is followed by pulling both
                // axes back into [-overflow, 0], so no gap opens at an edge.
                imageMatrix.postScale(deltaScale, deltaScale, detector.getFocusX(), detector.getFocusY());
                
                // Correct matrix
                imageMatrix.getValues(matrixValues);
                float transX = matrixValues[Matrix.MTRANS_X];
                float transY = matrixValues[Matrix.MTRANS_Y];

                if (deltaScale < 1) {
                    // If image is zooming out, recalculate boundaries and force
                    // correct
                    if (transX < -overflowX) {
                        imageMatrix.postTranslate(-(transX + overflowX), 0);
                    } else if (transX > 0) {
                        imageMatrix.postTranslate(-transX, 0);
                    }

                    if (transY < -overflowY) {
                        imageMatrix.postTranslate(0, -(transY + overflowY));
                    } else if (transY > 0) {
                        imageMatrix.postTranslate(0, -transY);
                    }

                }
            }
            return true;
        }
    }

    public interface OnImageSizeChangeListener {
        public void onImageSizeChanged();
    }
}
