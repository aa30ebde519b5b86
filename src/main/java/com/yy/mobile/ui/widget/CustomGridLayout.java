package com.yy.mobile.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * A fixed grid that shows every cell of its adapter at once (no scrolling), numColumns to a row,
 * each cell as wide as the grid allows; a tap on a cell goes to the item click listener.
 */
public class CustomGridLayout extends ViewGroup {

    /** Hears a tap on a cell. */
    public interface OnItemClickListener {
        void onItemClick(CustomGridLayout parent, View cell, int position, long id);
    }

    private ListAdapter adapter;
    private OnItemClickListener itemClickListener;
    /**
     * The default is 5 columns. setNumColumns keeps at least 1, so the divisions by numColumns
     * never divide by zero.
     */
    private int numColumns = 5;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public CustomGridLayout(Context context) {
        super(context);
    }

    public CustomGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumColumns(int numColumns) {
        this.numColumns = Math.max(1, numColumns);
        requestLayout();
    }

    public void setGridAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Unregistering stops the old adapter's changes from rebuilding this grid.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public ListAdapter getGridAdapter() {
        return adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * Every data change rebuilds all cells with no view reuse (convertView is null), so the cost
     * grows with the item count.
     */
    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View cell = adapter.getView(i, null, this);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        // The id is taken from the adapter at tap time.
                        itemClickListener.onItemClick(CustomGridLayout.this, v, position, adapter.getItemId(position));
                    }
                }
            });
            addView(cell);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // A 500 px width with 10 px padding on each side and 5 columns gives 96 px cells. The
        // remainder is left unused at the right.
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / numColumns;
        int height = getPaddingTop() + getPaddingBottom();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The width is clamped to 0 in case the padding exceeds the width. The height is
            // unbounded, so each cell takes its natural height.
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(cellWidth, 0), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // A row ends at its last column or at the last child, so a partly filled last row
            // still counts: 7 cells in 5 columns make 2 rows, each as tall as its tallest cell.
            if (i % numColumns == numColumns - 1 || i == getChildCount() - 1) {
                height += rowHeight;
                rowHeight = 0;
            }
        }
        // The width is taken from the spec as given, even when its mode is UNSPECIFIED.
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cellWidth = (r - l - getPaddingLeft() - getPaddingRight()) / numColumns;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int column = i % numColumns;
            int left = getPaddingLeft() + column * cellWidth;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            // The last row needs no closing here because nothing is placed below it.
            if (column == numColumns - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
    }
}
