package sg.bigo.xhalo.iheima.widget.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.Queue;

/**
 * A list that lays its rows out from left to right and scrolls horizontally (drag and fling).
 * Off-screen rows are recycled; item clicks and long clicks go to the AdapterView listeners.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * leftViewIndex is the adapter position just left of the first child, and -1 when position 0
     * is first. rightViewIndex is the next position to add on the right. Child i therefore shows
     * position leftViewIndex + 1 + i.
     */
    private int leftViewIndex = -1;
    private int rightViewIndex = 0;
    /**
     * currentX is the offset last laid out and nextX the offset the next layout moves to. maxX
     * stays at MAX_VALUE until the last row has been added.
     */
    private int currentX;
    private int nextX;
    private int maxX = Integer.MAX_VALUE;
    /**
     * This is the left edge of the first child relative to the view, 0 or negative.
     */
    private int displayOffset = 0;
    private Scroller scroller;
    private GestureDetector gesture;
    private final Queue<View> removedViews = new LinkedList<View>();
    private boolean dataChanged = false;
    private int pendingSelection = -1;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // A change only sets a flag. onLayout then rebuilds the rows and keeps the scroll
            // offset, whereas onInvalidated goes back to the start.
            synchronized (HorizontalListView.this) {
                dataChanged = true;
            }
            invalidate();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
            invalidate();
            requestLayout();
        }
    };

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private synchronized void init(Context context) {
        leftViewIndex = -1;
        rightViewIndex = 0;
        displayOffset = 0;
        currentX = 0;
        nextX = 0;
        maxX = Integer.MAX_VALUE;
        scroller = new Scroller(context);
        gesture = new GestureDetector(context, new Gestures());
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataObserver);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        // A new adapter starts at offset 0 with no recycled views from the old adapter.
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the row at position is the last one on screen (or as far as possible). */
    @Override
    public void setSelection(int position) {
        // Before layout, or before a child exists, the position is kept. onLayout applies it once
        // rows exist.
        if (getWidth() == 0 || adapter == null) {
            pendingSelection = position;
            return;
        }
        int itemWidth = measureItemWidth();
        if (itemWidth <= 0) {
            pendingSelection = position;
            return;
        }
        // Every row is taken to be as wide as the first child. Example: width 100, view 350,
        // position 5 gives target 250, which puts row 5's right edge at the view's right edge.
        int target = (position + 1) * itemWidth - getWidth();
        scrollTo(Math.max(0, target));
    }

    /**
     * Sizes the strip for count rows of itemDp wide plus spacingDp between them, plus one more row
     * (the trailing button), but never wider than maxRatio of the screen width.
     */
    public void setItemSizes(int count, int itemDp, int spacingDp, float maxRatio) {
        float density = getResources().getDisplayMetrics().density;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: count 3, itemDp 48, spacingDp 8 and density 2 give 4 * 56 * 2 = 448 px. The +
        // 0.5 rounds the result. Nothing changes if the view has no layout params yet.
        int width = (int) ((count + 1) * (itemDp + spacingDp) * density + 0.5f);
        int maxWidth = (int) (screenWidth * maxRatio);
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = Math.min(width, maxWidth);
            setLayoutParams(lp);
        }
    }

    private int measureItemWidth() {
        View child = getChildAt(0);
        if (child != null) {
            return child.getMeasuredWidth();
        }
        return 0;
    }

    public synchronized void scrollTo(int x) {
        // The scroll starts from nextX, so it chains onto a move that has not been laid out yet.
        scroller.startScroll(nextX, 0, x - nextX, 0);
        requestLayout();
    }

    private synchronized void reset() {
        init(getContext());
        removeAllViewsInLayout();
        removedViews.clear();
        requestLayout();
    }

    private void addAndMeasureChild(final View child, int viewPos) {
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(child, viewPos, params, true);
        // The row height is at most the view height. Before the first layout it is unconstrained.
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight() > 0 ? getHeight() : 0,
                getHeight() > 0 ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED);
        int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
        child.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            // Wrap the height of the first row.
            View child = adapter.getView(0, removedViews.poll(), this);
            LayoutParams params = child.getLayoutParams();
            if (params == null) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            }
            child.setLayoutParams(params);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // The measured row goes to the recycle queue so the first getView in fillListRight can
            // reuse it.
            removedViews.offer(child);
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected synchronized void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // init zeroes the offsets, so the old offset is restored into nextX. Rows from position 0
        // are then re-added up to that offset plus a view width and shifted left by it.
        if (dataChanged) {
            int oldCurrentX = currentX;
            init(getContext());
            removeAllViewsInLayout();
            nextX = oldCurrentX;
            dataChanged = false;
        }
        if (scroller.computeScrollOffset()) {
            nextX = scroller.getCurrX();
        }
        // Clamping to 0..maxX also stops a fling at either end.
        if (nextX <= 0) {
            nextX = 0;
            scroller.forceFinished(true);
        }
        if (nextX >= maxX) {
            nextX = maxX;
            scroller.forceFinished(true);
        }
        // dx is negative when scrolling forward, because the content moves left.
        int dx = currentX - nextX;
        removeNonVisibleItems(dx);
        fillList(dx);
        positionItems(dx);
        currentX = nextX;
        // The pending selection is applied once rows exist. setSelection requests another layout,
        // so this pass stops here.
        if (pendingSelection >= 0 && getChildCount() > 0) {
            int selection = pendingSelection;
            pendingSelection = -1;
            setSelection(selection);
            return;
        }
        // While the scroller runs, another layout is posted. Each pass reads the scroller's next
        // position.
        if (!scroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    /**
     * Both edges are read from the current children before they are shifted by dx.
     */
    private void fillList(final int dx) {
        int edge = 0;
        View child = getChildAt(getChildCount() - 1);
        if (child != null) {
            edge = child.getRight();
        }
        fillListRight(edge, dx);
        edge = 0;
        child = getChildAt(0);
        if (child != null) {
            edge = child.getLeft();
        }
        fillListLeft(edge, dx);
    }

    private void fillListRight(int rightEdge, final int dx) {
        while (rightEdge + dx < getWidth() && rightViewIndex < adapter.getCount()) {
            View child = adapter.getView(rightViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, -1);
            rightEdge += child.getMeasuredWidth();
            if (rightViewIndex == adapter.getCount() - 1) {
                // The end is known only once the last row is added: the offset at which its right
                // edge meets the view's right edge. Example: currentX 0, rightEdge 900, width 600
                // gives maxX 300.
                maxX = Math.max(0, currentX + rightEdge - getWidth());
            }
            rightViewIndex++;
        }
        // If every row fits with none scrolled off the left, the list cannot scroll.
        if (rightViewIndex >= adapter.getCount() && rightEdge + dx < getWidth() && leftViewIndex < 0) {
            maxX = 0;
        }
    }

    private void fillListLeft(int leftEdge, final int dx) {
        while (leftEdge + dx > 0 && leftViewIndex >= 0) {
            View child = adapter.getView(leftViewIndex, removedViews.poll(), this);
            addAndMeasureChild(child, 0);
            leftEdge -= child.getMeasuredWidth();
            leftViewIndex--;
            // Prepending a row moves the first child's left edge left by that row's width.
            displayOffset -= child.getMeasuredWidth();
        }
    }

    private void removeNonVisibleItems(final int dx) {
        View child = getChildAt(0);
        // Rows that end at or left of 0 after the shift are recycled. displayOffset moves right by
        // their width so the rows after them stay in place.
        while (child != null && child.getRight() + dx <= 0) {
            displayOffset += child.getMeasuredWidth();
            removedViews.offer(child);
            removeViewInLayout(child);
            leftViewIndex++;
            child = getChildAt(0);
        }
        child = getChildAt(getChildCount() - 1);
        while (child != null && child.getLeft() + dx >= getWidth()) {
            removedViews.offer(child);
            removeViewInLayout(child);
            rightViewIndex--;
            child = getChildAt(getChildCount() - 1);
        }
    }

    private void positionItems(final int dx) {
        if (getChildCount() > 0) {
            // Rows are placed side by side from the shifted offset, top-aligned at the top
            // padding.
            displayOffset += dx;
            int left = displayOffset;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int childWidth = child.getMeasuredWidth();
                int childTop = getPaddingTop();
                child.layout(left, childTop, left + childWidth, childTop + child.getMeasuredHeight());
                left += childWidth;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        // The gesture detector sees every event even when a child handled it, so a drag that
        // starts on a clickable row still scrolls.
        handled |= gesture.onTouchEvent(ev);
        return handled;
    }

    protected boolean onFling(float velocityX) {
        synchronized (HorizontalListView.this) {
            // The velocity is negated because a leftward swipe has negative velocity and must
            // increase the offset. The fling is bounded to 0..maxX.
            scroller.fling(nextX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
        }
        requestLayout();
        return true;
    }

    private boolean isEventWithinView(MotionEvent e, View child) {
        Rect viewRect = new Rect();
        int[] childPosition = new int[2];
        child.getLocationOnScreen(childPosition);
        viewRect.set(childPosition[0], childPosition[1], childPosition[0] + child.getWidth(),
                childPosition[1] + child.getHeight());
        return viewRect.contains((int) e.getRawX(), (int) e.getRawY());
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            scroller.forceFinished(true);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return HorizontalListView.this.onFling(velocityX);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Once a horizontal drag starts, the parent may not take the gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            synchronized (HorizontalListView.this) {
                // distanceX is positive when the finger moves left, which scrolls forward.
                nextX += (int) distanceX;
            }
            requestLayout();
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // The hit test compares screen rectangles with the raw event coordinates.
                if (isEventWithinView(e, child)) {
                    OnItemClickListener listener = getOnItemClickListener();
                    int position = leftViewIndex + 1 + i;
                    if (listener != null) {
                        listener.onItemClick(HorizontalListView.this, child, position, adapter.getItemId(position));
                    }
                    OnItemSelectedListener selected = getOnItemSelectedListener();
                    // A tap also reports a selection, although getSelectedView returns null.
                    if (selected != null) {
                        selected.onItemSelected(HorizontalListView.this, child, position, adapter.getItemId(position));
                    }
                    break;
                }
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (isEventWithinView(e, child)) {
                    OnItemLongClickListener listener = getOnItemLongClickListener();
                    int position = leftViewIndex + 1 + i;
                    if (listener != null) {
                        listener.onItemLongClick(HorizontalListView.this, child, position, adapter.getItemId(position));
                    }
                    break;
                }
            }
        }
    }
}
