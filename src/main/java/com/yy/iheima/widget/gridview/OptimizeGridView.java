package com.yy.iheima.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid that takes the height of all its rows, to sit inside a list or a scroll view (member
 * grids, photo grids of a post). A touch on the empty part of the grid (no item under it) is
 * reported to an {@link OnTouchInvalidPositionListener}; a touch on an item to an
 * {@link OnTouchItemListener}.
 */
public class OptimizeGridView extends GridView {

    /** Hears a click on an item; true when handled. */
    public interface ItemClickListener {
        boolean onItemClick(int position);
    }

    /** Hears a long click on an item of a section; true when handled. */
    public interface LongClickListener {
        boolean onLongClick(int section, int position);
    }

    /** Hears a touch where there is no item; true when it consumed the touch. */
    public interface OnTouchInvalidPositionListener {
        default boolean onTouchInvalidPosition(int position) {
            return false;
        }
    }

    /** Hears a touch on an item; true when it consumed the touch. */
    public interface OnTouchItemListener {
        default boolean onTouchItem(int position) {
            return false;
        }
    }

    private OnTouchInvalidPositionListener invalidPositionListener;
    private OnTouchItemListener touchItemListener;

    public OptimizeGridView(Context context) {
        super(context);
    }

    public OptimizeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptimizeGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTouchInvalidPositionListener(OnTouchInvalidPositionListener listener) {
        this.invalidPositionListener = listener;
    }

    public void setOnTouchItemListener(OnTouchItemListener listener) {
        this.touchItemListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A MeasureSpec keeps its mode in the top two bits, so the size must fit in the lower 30.
        // AT_MOST with this size makes the grid as tall as all its rows.
        int expanded = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expanded);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift of the finger is checked; down and move events always reach the GridView
        // unchanged.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int position = pointToPosition((int) event.getX(), (int) event.getY());
            if (position == AdapterView.INVALID_POSITION) {
                // This listener is always passed INVALID_POSITION (-1).
                if (invalidPositionListener != null && invalidPositionListener.onTouchInvalidPosition(position)) {
                    return true;
                }
            } else if (touchItemListener != null && touchItemListener.onTouchItem(position)) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
