package com.yy.iheima.widget.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import com.yy.iheima.widget.wheelview.adapter.WheelViewAdapter;

/**
 * The vertical wheel: its adapter's items in a column, the current one in the middle, the others
 * fading under the top and bottom shadows. A drag or a fling turns it; it always settles on an
 * item. The listeners hear the change of the current item and the start and end of a scroll; a
 * tap on another item turns the wheel to it.
 */
public class WheelView extends View {
    static final int SCROLLING_DURATION = 400;
    private static final int[] SHADOWS_COLORS = new int[]{0xEEFFFFFF, 0x00FFFFFF};

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;
    private int itemHeight = 0;
    /** Pixels the wheel is turned past the current item; positive shows the items above. */
    private int scrollOffset = 0;
    private boolean isScrolling = false;

    private final LinearLayout itemsLayout;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());
    private int lastScrollY;
    private float lastTouchedY;

    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            int count = itemCount();
            if (count > 0 && currentItem >= count) {
                setCurrentItem(count - 1, false);
            }
            invalidateItems();
        }

        @Override
        public void onInvalidated() {
            invalidateItems();
        }
    };

    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = lastScrollY - y;
            lastScrollY = y;
            if (delta != 0) {
                scrollBy(delta);
            }
            if (!scroller.isFinished()) {
                animationHandler.post(this);
            } else {
                justify();
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                animationHandler.removeCallbacks(flingStep);
                animationHandler.post(flingStep);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int distance = (int) e.getY() - getHeight() / 2;
                int h = getItemHeight();
                if (h > 0) {
                    int items = (distance + (distance > 0 ? h / 2 : -h / 2)) / h;
                    if (items != 0 && isItemInRange(currentItem + items)) {
                        setCurrentItem(currentItem + items, true);
                    }
                }
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---- listeners ----

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    // ---- items ----

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = Math.max(1, count);
        requestLayout();
    }

    public WheelViewAdapter getViewAdapter() {
        return viewAdapter;
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        if (viewAdapter != null) {
            viewAdapter.registerDataSetObserver(dataObserver);
        }
        currentItem = 0;
        scrollOffset = 0;
        invalidateItems();
    }

    public boolean isCyclic() {
        return isCyclic;
    }

    public void setCyclic(boolean cyclic) {
        isCyclic = cyclic;
        invalidateItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Makes the item current; a cyclic wheel wraps an index out of range, any other wheel ignores
     * it. Animated, the wheel turns there.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = itemCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        if (index == currentItem) {
            return;
        }
        if (animated && getItemHeight() > 0) {
            int dy = (currentItem - index) * getItemHeight() - scrollOffset;
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -dy, SCROLLING_DURATION);
            startScrolling();
            animationHandler.removeCallbacks(flingStep);
            animationHandler.post(flingStep);
        } else {
            int old = currentItem;
            currentItem = index;
            scrollOffset = 0;
            for (OnWheelChangedListener l : changingListeners) {
                l.onWheelChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    private int itemCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private boolean isItemInRange(int index) {
        int count = itemCount();
        return count > 0 && (isCyclic || (index >= 0 && index < count));
    }

    /**
     * Draws the items again (after their look changed); with clearCaches the item views are made
     * anew from the adapter.
     */
    public void invalidateWheel(boolean clearCaches) {
        if (clearCaches) {
            invalidateItems();
        } else {
            invalidate();
        }
    }

    final void invalidateItems() {
        itemsLayout.removeAllViews();
        itemHeight = 0;
        requestLayout();
        invalidate();
    }

    /** Fills the column with the views of the items around the current one. */
    private void buildItems(int width) {
        itemsLayout.removeAllViews();
        int half = visibleItems / 2 + 1;
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            View view = getItemView(i);
            if (view != null) {
                itemsLayout.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, width, itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    private View getItemView(int index) {
        int count = itemCount();
        if (count == 0) {
            return null;
        }
        if (!isItemInRange(index)) {
            return viewAdapter.getEmptyItem(null, itemsLayout);
        }
        return viewAdapter.getItem(((index % count) + count) % count, null, itemsLayout);
    }

    private int getItemHeight() {
        if (itemHeight == 0 && getWidth() > 0) {
            buildItems(getWidth());
        }
        return itemHeight != 0 ? itemHeight : getHeight() / visibleItems;
    }

    // ---- measure and draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        buildItems(width > 0 ? width : getSuggestedMinimumWidth());
        int desired = Math.max(itemHeight * visibleItems, getSuggestedMinimumHeight());
        int height = resolveSize(desired, heightMeasureSpec);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount() > 0) {
            buildItems(getWidth());
            int h = getItemHeight();
            int half = visibleItems / 2 + 1;
            int top = getHeight() / 2 - h / 2 - half * h + scrollOffset;
            canvas.save();
            canvas.translate(0, top);
            itemsLayout.draw(canvas);
            canvas.restore();
        }
        if (topShadow == null) {
            topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, SHADOWS_COLORS);
            bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, SHADOWS_COLORS);
        }
        int shadow = (int) (1.5 * getItemHeight());
        topShadow.setBounds(0, 0, getWidth(), shadow);
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, getHeight() - shadow, getWidth(), getHeight());
        bottomShadow.draw(canvas);
    }

    // ---- scrolling ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || viewAdapter == null) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                scroller.forceFinished(true);
                animationHandler.removeCallbacks(flingStep);
                break;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                int dy = (int) (event.getY() - lastTouchedY);
                if (dy != 0) {
                    startScrolling();
                    scrollBy(dy);
                    lastTouchedY = event.getY();
                }
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingStarted(this);
            }
        }
    }

    /** Turns the wheel by dy pixels, moving the current item by whole items. */
    final void scrollBy(int dy) {
        int h = getItemHeight();
        if (h == 0) {
            return;
        }
        scrollOffset += dy;
        int items = scrollOffset / h;
        int target = currentItem - items;
        int count = itemCount();
        if (!isCyclic) {
            if (target < 0) {
                items = currentItem;
                target = 0;
                scrollOffset = Math.min(scrollOffset, items * h + h / 2);
            } else if (target >= count) {
                items = currentItem - count + 1;
                target = count - 1;
                scrollOffset = Math.max(scrollOffset, items * h - h / 2);
            }
        } else if (count > 0) {
            target = ((target % count) + count) % count;
        }
        int offset = scrollOffset;
        if (target != currentItem) {
            setCurrentItem(target, false);
        }
        scrollOffset = offset - items * h;
        invalidate();
    }

    /** Settles on the nearest item and ends the scroll. */
    final void justify() {
        int h = getItemHeight();
        if (h > 0 && Math.abs(scrollOffset) > h / 2) {
            scrollBy(scrollOffset > 0 ? h - scrollOffset : -h - scrollOffset);
        }
        scrollOffset = 0;
        invalidate();
        if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener l : scrollingListeners) {
                l.onScrollingFinished(this);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        animationHandler.removeCallbacks(flingStep);
        super.onDetachedFromWindow();
    }
}
