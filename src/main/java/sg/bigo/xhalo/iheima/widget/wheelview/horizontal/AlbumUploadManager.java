package sg.bigo.xhalo.iheima.widget.wheelview.horizontal;

import android.content.Context;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * The scroller of the horizontal wheel: turns drags and flings into pixel deltas for its
 * callback, then settles the wheel on an item (justify) and reports the end. The handler that
 * steps the animation is ScrollHandler.
 */
public class AlbumUploadManager {

    /** Hears the scrolling of the wheel. */
    public interface AlbumUploadCallback {
        /** The wheel moved by dx pixels. */
        void onScroll(int dx);

        void onStarted();

        void onFinished();

        /** The fling ended between items: the wheel should settle on one. */
        void onJustify();
    }

    /** Messages of the animation: a step that justifies at its end, or one that finishes. */
    static final int MESSAGE_SCROLL = 0;
    static final int MESSAGE_JUSTIFY = 1;
    static final int SCROLLING_DURATION = 400;
    static final int MIN_DELTA_FOR_SCROLLING = 1;

    final AlbumUploadCallback listener;
    Scroller scroller;
    int lastScrollX;
    final Handler animationHandler;
    private final Context context;
    private final GestureDetector gestureDetector;
    private float lastTouchedX;
    private boolean isScrollingPerformed;

    public AlbumUploadManager(Context context, AlbumUploadCallback listener) {
        this.context = context;
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drags are moved in onTouchEvent from the raw moves; this only marks them
                // handled.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The steps turn scroller positions into deltas from lastScrollX, so it restarts
                // at 0. The bounds set no limit.
                lastScrollX = 0;
                scroller.fling(lastScrollX, 0, (int) -velocityX, 0, -0x7FFFFFFF, 0x7FFFFFFF, 0, 0);
                setNextMessage(MESSAGE_SCROLL);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
        animationHandler = new ScrollHandler(this);
    }

    public void setInterpolator(Interpolator interpolator) {
        // Any scroll in progress is stopped and lost; the new scroller starts idle.
        scroller.forceFinished(true);
        scroller = new Scroller(context, interpolator);
    }

    /** Scrolls by the distance in pixels over the time in ms (0 for the default). */
    public void scroll(int distance, int time) {
        scroller.forceFinished(true);
        lastScrollX = 0;
        // A time of 0 uses the 400 ms default.
        scroller.startScroll(0, 0, distance, 0, time != 0 ? time : SCROLLING_DURATION);
        setNextMessage(MESSAGE_SCROLL);
        startScrolling();
    }

    public void stopScrolling() {
        // Only halts the scroller: queued messages stay, and no finish is reported here.
        scroller.forceFinished(true);
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedX = event.getX();
                scroller.forceFinished(true);
                // A down stops the fling and drops the pending steps, so the wheel stops under the
                // finger.
                clearMessages();
                break;
            case MotionEvent.ACTION_MOVE:
                int distanceX = (int) (event.getX() - lastTouchedX);
                if (distanceX != 0) {
                    startScrolling();
                    listener.onScroll(distanceX);
                    // Advanced only after a whole pixel moved, so slow drags add up.
                    lastTouchedX = event.getX();
                }
                break;
            default:
                break;
        }
        // An up that is no fling settles at once. A fling settles when its MESSAGE_SCROLL steps
        // end.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private void setNextMessage(int message) {
        // Both kinds are cleared first, so at most one message waits at a time.
        clearMessages();
        animationHandler.sendEmptyMessage(message);
    }

    private void clearMessages() {
        animationHandler.removeMessages(MESSAGE_SCROLL);
        animationHandler.removeMessages(MESSAGE_JUSTIFY);
    }

    /** Settles the wheel on an item. */
    final void justify() {
        // The callback settles the wheel first; the justify message then ends the scroll.
        listener.onJustify();
        setNextMessage(MESSAGE_JUSTIFY);
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            listener.onStarted();
        }
    }

    /** The scrolling is over. */
    final void finishScrolling() {
        // Finished is heard only after started, once per scroll. The flag clears after the
        // callback, so a scroll begun inside onFinished reports no start.
        if (isScrollingPerformed) {
            listener.onFinished();
            isScrollingPerformed = false;
        }
    }
}
