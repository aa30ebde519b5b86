package com.yy.iheima.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * Round dots under the emoji pager. When the pages are grouped into packages (the emoji panels of
 * each emoji package), only the dots of the current page's package are shown.
 */
public class CirclePageIndicator extends DotPageIndicator {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;
    private ArrayList<Integer> packageCounts;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        // A 3 dp radius and 8 dp between centres; at density 2 that is 6 px and 16 px.
        radius = 3 * density;
        gap = 8 * density;
        fillPaint.setColor(0xFF888888);
        emptyPaint.setColor(0xFFD8D8D8);
    }

    /** The number of pages when they are not grouped. */
    public void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    /** The page count of each package, in pager order. */
    public void setmPackagesPanelCount(ArrayList<Integer> counts) {
        packageCounts = counts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int first = 0;
        int count = getPageCount();
        // Finds the package that holds currentPage. With counts [3, 5] and page 4, start runs 0
        // then 3, so first is 3, five dots show, and the second is filled.
        if (packageCounts != null && !packageCounts.isEmpty()) {
            int start = 0;
            for (Integer n : packageCounts) {
                // A null count counts as a package with no pages.
                int size = n == null ? 0 : n;
                if (currentPage < start + size) {
                    first = start;
                    count = size;
                    break;
                }
                start += size;
            }
        }
        // No dots for a single page. If currentPage lies past every package, first stays 0 and
        // count stays the full page count.
        if (count <= 1) {
            return;
        }
        float width = (count - 1) * gap;
        // Centres the row; the span from the first centre to the last is (count - 1) * gap.
        float x = (getWidth() - width) / 2f;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x + i * gap, y, radius, first + i == currentPage ? fillPaint : emptyPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One dot's diameter plus padding, with +1 against the int cast truncating. The width
        // takes whatever the parent offers.
        int height = resolveSize((int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1), heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }
}
