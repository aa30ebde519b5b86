package sg.bigo.xhalo.iheima.widget.touchimagepager.touchview;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Touch handling of {@link GalleryTouchImageView}: pinch zoom (through its scale detector), drag
 * and fling of a zoomed image, double tap to zoom in or back out, a delayed single tap (so it
 * can be told from a double tap) and a long press.
 */
final class GalleryTouchListener implements View.OnTouchListener {
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private final GalleryTouchImageView view;
    private boolean doubleTapped;
    private boolean moved;

    GalleryTouchListener(GalleryTouchImageView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The scale detector sees every event first, so a pinch has changed the matrix before its
        // values are read below.
        if (view.scaleDetector != null) {
            ((ScaleGestureDetector) view.scaleDetector).onTouchEvent(event);
        }
        view.updateMatrixValues();
        PointF current = new PointF(event.getX(), event.getY());

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event, current);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger ends any tap or long press. It also marks the gesture as moved,
                // so lifting a finger later is not taken as a tap.
                cancelTaps();
                moved = true;
                view.flingVelocity.set(0, 0);
                // The snapshot taken here is the base that the pinch scales from.
                view.savedMatrix.set(view.imageMatrix);
                if (event.getPointerCount() >= 2) {
                    view.setMidpoint(view.midPoint, event);
                }
                view.touchMode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(event, current);
                break;
            case MotionEvent.ACTION_UP:
                onUp(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a pinch the remaining finger does not drag until it is lifted.
                view.touchMode = NONE;
                view.savedMatrix.set(view.imageMatrix);
                if (view.imageSizeListener != null) {
                    view.imageSizeListener.onImageSizeChanged();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                view.touchMode = NONE;
                cancelTaps();
                break;
            default:
                break;
        }
        // The matrix is applied after every event, including events that changed nothing.
        view.setImageMatrix(view.imageMatrix);
        view.invalidate();
        // Always consuming the event keeps the rest of the gesture coming to this listener.
        return true;
    }

    private void onDown(MotionEvent event, PointF current) {
        view.isFlinging = false;
        view.flingVelocity.set(0, 0);
        view.savedMatrix.set(view.imageMatrix);
        view.startPoint.set(current);
        view.lastPoint.set(current);
        view.touchMode = DRAG;
        moved = false;
        doubleTapped = false;
        long now = event.getEventTime();

        // A double tap needs the previous down (firstTapEvent) and the previous up
        // (secondTapEvent) as well as this down.
        if (view.firstTapEvent != null && view.secondTapEvent != null
                && view.isDoubleTap(view.firstTapEvent, view.secondTapEvent, event)) {
            doubleTapped = true;
            cancelTaps();
            toggleZoom(current);
        } else {
            // The long press is only scheduled when this down is not the second half of a double
            // tap.
            view.isLongPressPending = true;
            view.scheduleLongPress();
        }
        // The old copy is recycled before it is replaced, so each slot holds at most one obtained
        // event.
        if (view.firstTapEvent != null) {
            view.firstTapEvent.recycle();
        }
        view.firstTapEvent = MotionEvent.obtain(event);
        view.lastDownTime = now;
        view.lastTouchTime = now;
    }

    private void onMove(MotionEvent event, PointF current) {
        // Moves are ignored while zooming and after a pinch, until the next down.
        if (view.touchMode != DRAG) {
            return;
        }
        // Once the finger leaves the tap slop, the gesture becomes a drag and pending taps are
        // dropped.
        if (!moved && view.firstTapEvent != null && !view.isWithinTapSlop(view.firstTapEvent, event)) {
            moved = true;
            cancelTaps();
        }
        float dx = current.x - view.lastPoint.x;
        float dy = current.y - view.lastPoint.y;
        long now = event.getEventTime();
        // dt is at least 1 ms, so two events with the same time cannot divide by zero. For
        // example, 8 px in 8 ms gives a velocity of 16 px per frame.
        long dt = Math.max(1, now - view.lastTouchTime);
        // Pixels per 16 ms frame, used by onDraw once the finger lifts.
        view.flingVelocity.set(dx * 16f / dt, dy * 16f / dt);
        view.lastTouchTime = now;
        // The velocity is always tracked, but the image is only panned when it is zoomed past its
        // fitted size.
        if (moved && view.currentScale > view.minScale) {
            view.translateBy(dx, dy);
        }
        view.lastPoint.set(current);
    }

    private void onUp(MotionEvent event) {
        view.touchMode = NONE;
        view.isLongPressPending = false;
        if (view.longPressRunnable != null) {
            view.removeCallbacks(view.longPressRunnable);
        }
        if (moved) {
            // A fling needs a zoomed image and a speed above 1 px per frame on some axis. Setting
            // flingDecay to 1 starts it at full speed.
            if (view.currentScale > view.minScale
                    && (Math.abs(view.flingVelocity.x) > 1 || Math.abs(view.flingVelocity.y) > 1)) {
                view.isFlinging = true;
                view.flingDecay = 1f;
            }
        } else if (!doubleTapped) {
            view.isSingleTapPending = true;
            view.scheduleSingleTap();
        }
        if (view.secondTapEvent != null) {
            view.secondTapEvent.recycle();
        }
        // After a double tap the next tap starts a new sequence, so a third tap is not another
        // double tap.
        if (doubleTapped) {
            view.secondTapEvent = null;
            if (view.firstTapEvent != null) {
                view.firstTapEvent.recycle();
                view.firstTapEvent = null;
            }
        } else {
            view.secondTapEvent = MotionEvent.obtain(event);
        }
    }

    private void cancelTaps() {
        view.isSingleTapPending = false;
        view.isLongPressPending = false;
        if (view.longPressRunnable != null) {
            view.removeCallbacks(view.longPressRunnable);
        }
        if (view.singleTapRunnable != null) {
            view.removeCallbacks(view.singleTapRunnable);
        }
    }

    /** Zooms in about the tapped point, or back to the fitted size when already zoomed. */
    private void toggleZoom(PointF focus) {
        if (view.currentScale > view.minScale) {
            view.resetZoom();
        } else {
            float target = view.maxScale;
            if (view.zoomToOriginalSize && view.contentWidth > 0 && view.imageWidth > 0) {
                // For example, an image 2000 wide shown at 500 gives a target of 4, which is then
                // limited to the range minScale to maxScale.
                target = Math.max(view.minScale, Math.min(view.maxScale, view.imageWidth / view.contentWidth));
            }
            // postScale multiplies the current scale, so the factor is relative. Going from 1.5 to
            // a target of 3 gives a factor of 2.
            float delta = target / view.currentScale;
            view.imageMatrix.postScale(delta, delta, focus.x, focus.y);
            view.currentScale = target;
            view.updateOverflow();
            view.translateBy(0, 0);
            // An axis on which the zoomed image still fits the view is centred on it.
            view.updateMatrixValues();
            if (view.contentWidth * target <= view.viewWidth) {
                view.imageMatrix.postTranslate(-(view.transX + view.overflowX / 2), 0);
            }
            if (view.contentHeight * target <= view.viewHeight) {
                view.imageMatrix.postTranslate(0, -(view.transY + view.overflowY / 2));
            }
            view.updateEdgeFlags();
        }
        if (view.imageSizeListener != null) {
            view.imageSizeListener.onImageSizeChanged();
        }
    }
}
