/*
 * Draws dividers between the children of a LinearLayout using fields of its own.
 * setDividerDrawable stores the drawable and its intrinsic size, readAttributes fills the show
 * mode and padding from XML, and onDraw picks the vertical or horizontal pass by orientation. Each
 * pass asks shouldDrawDividerAt for every visible child index, then once more for the index equal
 * to the child count, which stands for the end position. A divider goes in the gap before a
 * child's margin and stretches across the content area, minus dividerPadding at both ends.
 */
package com.yy.mobile.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.mobile.framework.R;

/**
 * LinearLayout that draws its own dividers between children.
 */
public class IcsLinearLayout extends LinearLayout {
    /**
     * Divider drawable. While it is null the view does no drawing of its own.
     */
    private Drawable divider;
    /**
     * Cached intrinsic width and height of the divider, used as its thickness. Both are 0 when
     * there is no divider.
     */
    private int dividerWidth;
    private int dividerHeight;

    /**
     * Bit mask of LinearLayout's SHOW_DIVIDER_BEGINNING, MIDDLE and END flags. It defaults to 0
     * from XML, so nothing is drawn until a flag is set.
     */
    private int showDividers;
    private int dividerPadding;

    @SuppressLint("NewApi")
    public IcsLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    public IcsLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Reads no XML attributes, so the divider stays null and nothing is drawn until
     * setDividerDrawable is called.
     */
    public IcsLinearLayout(Context context) {
        super(context);
    }

    private void readAttributes(AttributeSet attrs) {
        Context context = getContext();
        // setDividerDrawable runs first so the thickness fields are filled from the drawable. The
        // TypedArray is recycled once all three values are read.
        TypedArray tr = context.obtainStyledAttributes(attrs, R.styleable.IcsLinearLayout);
        setDividerDrawable(tr.getDrawable(R.styleable.IcsLinearLayout_divider));
        showDividers = tr.getInt(R.styleable.IcsLinearLayout_showDividers, 0);
        dividerPadding = tr.getDimensionPixelSize(R.styleable.IcsLinearLayout_dividerPadding, 0);
        tr.recycle();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.LinearLayout#onDraw(android.graphics.Canvas)
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (divider != null) {
            if (getOrientation() == VERTICAL) {
                drawDividersVertical(canvas);
            } else {
                drawDividersHorizontal(canvas);
            }
        }
    }

    void drawDividersVertical(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LayoutParams lp = (LayoutParams)child.getLayoutParams();
                    // The divider sits just above the child's top margin. Example: top 100,
                    // topMargin 8 and thickness 2 give a divider from y 90 to 92.
                    final int top = child.getTop() - lp.topMargin - dividerHeight;
                    drawHorizontalDivider(canvas, top);
                }
            }
        }

        // An index equal to the child count means the end position, which is checked against the
        // END flag.
        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int bottom;
            if (child == null) {
                // With no children, the end divider sits flush against the bottom padding.
                bottom = getHeight() - getPaddingBottom() - dividerHeight;
            } else {
                final LayoutParams lp = (LayoutParams)child.getLayoutParams();
                // Otherwise it starts right below the last child's bottom margin.
                bottom = child.getBottom() + lp.bottomMargin;
            }
            drawHorizontalDivider(canvas, bottom);
        }
    }

    void drawDividersHorizontal(Canvas canvas) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child != null && child.getVisibility() != GONE) {
                if (shouldDrawDividerAt(i)) {
                    final LayoutParams lp = (LayoutParams)child.getLayoutParams();
                    // Same placement as the vertical pass but on the x axis: just left of the
                    // child's left margin.
                    final int left = child.getLeft() - lp.leftMargin - dividerWidth;
                    drawVerticalDivider(canvas, left);
                }
            }
        }

        if (shouldDrawDividerAt(count)) {
            final View child = getChildAt(count - 1);
            final int right;
            if (child == null) {
                right = getWidth() - getPaddingRight() - dividerWidth;
            } else {
                final LayoutParams lp = (LayoutParams)child.getLayoutParams();
                right = child.getRight() + lp.rightMargin;
            }
            drawVerticalDivider(canvas, right);
        }
    }

    void drawHorizontalDivider(Canvas canvas, int top) {
        // Spans the inner width, inset by dividerPadding on each side. Example: width 300,
        // paddings 10 and 10, and dividerPadding 5 give x 15 to 285.
        divider.setBounds(getPaddingLeft() + dividerPadding, top, getWidth()
            - getPaddingRight() - dividerPadding, top + dividerHeight);
        divider.draw(canvas);
    }

    void drawVerticalDivider(Canvas canvas, int left) {
        // Spans the inner height, inset by dividerPadding, with the cached divider width as its
        // thickness.
        divider.setBounds(left, getPaddingTop() + dividerPadding, left + dividerWidth, getHeight()
            - getPaddingBottom() - dividerPadding);
        divider.draw(canvas);
    }

    protected boolean shouldDrawDividerAt(int index) {
        final boolean result;
        // Index 0 looks only at the beginning flag, and the child-count index only at the end
        // flag.
        if (index == 0) {
            result = (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        } else if (index == getChildCount()) {
            result = (showDividers & SHOW_DIVIDER_END) != 0;
        } else if ((showDividers & SHOW_DIVIDER_MIDDLE) != 0) {
            // A middle divider needs at least one earlier child that is not GONE, so no divider
            // appears before the first visible child. Example: child 0 GONE and child 1 visible
            // give false at index 1.
            boolean hasVisibleViewBefore = false;
            for (int i = index - 1; i >= 0; i--) {
                if (getChildAt(i).getVisibility() != GONE) {
                    hasVisibleViewBefore = true;
                    break;
                }
            }
            result = hasVisibleViewBefore;
        } else {
            result = false;
        }
        return result;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.LinearLayout#setDividerDrawable(android.graphics.drawable.Drawable)
     */
    @Override
    public void setDividerDrawable(Drawable divider) {
        // Setting the same drawable again returns early, skipping the layout request.
        if (divider == this.divider) {
            return;
        }
        this.divider = divider;
        if (divider != null) {
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        } else {
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // onDraw is enabled only while a divider is set, and a new layout pass is requested after
        // the change.
        setWillNotDraw(divider == null);
        requestLayout();
    }

    /*
     * (non-Javadoc)
     * @see android.widget.LinearLayout#setDividerPadding(int)
     */
    @Override
    public void setDividerPadding(int dividerPadding) {
        // Only the local field changes and no redraw is requested, so the value shows on the next
        // draw.
        this.dividerPadding = dividerPadding;
    }
}
