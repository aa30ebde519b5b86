// Stand-in for the StickyScrollViewItems library (com.emilsjolander.components; the app bundled a changed copy, its listener under shrunk names, named here from use), which no registry serves.
package com.emilsjolander.components.StickyScrollViewItems;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scroll view whose children tagged "sticky" stay at its top once scrolled past, until the next
 * sticky child takes their place; the listener hears when a view sticks and unsticks.
 */
public class StickyScrollView extends ScrollView {
    public static final String STICKY_TAG = "sticky";

    private final List<View> stickyViews = new ArrayList<>();
    private View currentlySticking;
    private OnStickListener listener;

    /** Told when a view starts (onStick) and stops (onUnstick) sticking to the top. */
    public interface OnStickListener {
        void onStick(View view);

        void onUnstick(View view);
    }

    public StickyScrollView(Context context) {
        this(context, null);
    }

    public StickyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnStickListener(OnStickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        stickyViews.clear();
        if (getChildCount() > 0) {
            findStickyViews(getChildAt(0));
        }
        updateStickyView();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateStickyView();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentlySticking != null) {
            canvas.save();
            canvas.translate(leftInContent(currentlySticking), getScrollY());
            currentlySticking.draw(canvas);
            canvas.restore();
        }
    }

    private void findStickyViews(View view) {
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).contains(STICKY_TAG)) {
            stickyViews.add(view);
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                findStickyViews(group.getChildAt(i));
            }
        }
    }

    /** The sticky view that was scrolled past last, if any, becomes the one at the top. */
    private void updateStickyView() {
        View sticking = null;
        int bestTop = Integer.MIN_VALUE;
        for (View v : stickyViews) {
            int top = topInContent(v);
            if (top <= getScrollY() && top > bestTop) {
                bestTop = top;
                sticking = v;
            }
        }
        if (sticking != currentlySticking) {
            View old = currentlySticking;
            currentlySticking = sticking;
            if (listener != null) {
                if (old != null) {
                    listener.onUnstick(old);
                }
                if (sticking != null) {
                    listener.onStick(sticking);
                }
            }
            invalidate();
        }
    }

    private int topInContent(View v) {
        int top = v.getTop();
        View parent = (View) v.getParent();
        while (parent != null && parent != this) {
            top += parent.getTop();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return top;
    }

    private int leftInContent(View v) {
        int left = v.getLeft();
        View parent = (View) v.getParent();
        while (parent != null && parent != this) {
            left += parent.getLeft();
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        }
        return left;
    }
}
