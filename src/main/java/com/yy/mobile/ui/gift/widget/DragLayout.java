package com.yy.mobile.ui.gift.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The gift panel that a gift can be dragged out of: after a long press (onTouchDown) the finger
 * carries a marker, the listener hears where it is (onPreview), and letting go above the panel
 * sends the gift (onClosed); letting go inside the panel drops the drag.
 */
public class DragLayout extends RelativeLayout {

    /** Hears a drag of a gift out of the panel. */
    public interface DragStateListener {
        /** The finger is at (left, top) on the screen; position is 0 over the panel, -1 above it. */
        void onPreview(View dragView, int position, int left, int top);

        /** The gift was let go above the panel. */
        void onClosed();
    }

    private DragStateListener listener;
    private boolean dragging;
    private ImageView dragView;

    public DragLayout(Context context) {
        super(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDragListener(DragStateListener listener) {
        this.listener = listener;
    }

    /** True while no gift is being dragged. */
    public boolean isClosed() {
        return !dragging;
    }

    /** Starts dragging the gift just long-pressed; false when a drag is already on. */
    public boolean onTouchDown() {
        // A second long press during a drag is refused, so the marker keeps following the first
        // finger.
        if (dragging) {
            return false;
        }
        dragging = true;
        // The marker is built on first use and kept; later drags reuse it.
        if (dragView == null) {
            dragView = new ImageView(getContext());
            addView(dragView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        dragView.setVisibility(View.VISIBLE);
        // Brought to the front so it draws above the gift views.
        dragView.bringToFront();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While dragging, every touch is taken from the children. The pager and the gifts get no
        // events until the drag ends.
        return dragging || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging) {
            return super.onTouchEvent(event);
        }
        int[] loc = new int[2];
        getLocationOnScreen(loc);
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        // Above means higher on the screen than this layout's top edge. x and y are screen
        // coordinates, and they are what the listener gets.
        boolean above = y < loc[1];
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_MOVE:
                // The marker is centred on the finger in this layout's own coordinates, unlike the
                // screen coordinates passed to the listener.
                dragView.setX(event.getX() - dragView.getWidth() / 2f);
                dragView.setY(event.getY() - dragView.getHeight() / 2f);
                if (listener != null) {
                    listener.onPreview(dragView, above ? -1 : 0, x, y);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The drag ends before onClosed runs, so the listener already sees isClosed() as
                // true.
                endDrag();
                if (above && listener != null) {
                    listener.onClosed();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without sending, wherever the finger is.
                endDrag();
                return true;
            default:
                // Other actions, such as a second finger going down, are consumed and ignored.
                return true;
        }
    }

    private void endDrag() {
        dragging = false;
        if (dragView != null) {
            dragView.setVisibility(View.GONE);
        }
    }
}
