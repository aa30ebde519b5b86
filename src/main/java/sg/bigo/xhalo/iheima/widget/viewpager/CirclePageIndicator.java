package sg.bigo.xhalo.iheima.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of dots, one per page, the current page's dot filled. When the pager's pages are grouped
 * in packages ({@link #setmPackagesPanelCount}, e.g. one emoji package of 3 pages then another of
 * 2), only the dots of the current page's package are shown; pages past the last package show no
 * dots.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;
    /**
     * -1 means the count comes from the adapter.
     */
    private int pageCount = -1;
    private final List<Integer> packageCounts = new ArrayList<Integer>();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        gap = 8 * density;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF888888);
        emptyPaint.setStyle(Paint.Style.FILL);
        emptyPaint.setColor(0xFFD8D8D8);
    }

    public void setViewPager(ViewPager pager) {
        // For the same pager it only redraws, without registering again.
        if (viewPager == pager) {
            invalidate();
            return;
        }
        if (viewPager != null) {
            // The old pager stops sending page changes here.
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        if (pager != null) {
            // This replaces any listener already on the pager. Callers register through
            // setOnPageChangeListener here to still hear page changes.
            pager.setOnPageChangeListener(this);
            currentPage = pager.getCurrentItem();
        }
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    /** The number of dots when no packages are given; -1 means the adapter's page count. */
    public void setPageCount(int count) {
        pageCount = count;
        invalidate();
    }

    /** Pages per package, in pager order. */
    public void setmPackagesPanelCount(List<Integer> counts) {
        packageCounts.clear();
        if (counts != null) {
            packageCounts.addAll(counts);
        }
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentPage = item;
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        invalidate();
    }

    int totalPages() {
        if (pageCount >= 0) {
            return pageCount;
        }
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    /** {dots, selected dot} for the current page; dots 0 means none are drawn. */
    int[] dotsForCurrentPage() {
        if (packageCounts.isEmpty()) {
            return new int[]{totalPages(), currentPage};
        }
        int start = 0;
        for (Integer count : packageCounts) {
            // A null entry counts as an empty package.
            int n = count == null ? 0 : count;
            // For packages [3, 2]: page 4 skips the first package (4 >= 3), then 4 < 5 gives {2,
            // 1}; page 5 gives {0, 0}.
            if (currentPage < start + n) {
                return new int[]{n, currentPage - start};
            }
            start += n;
        }
        return new int[]{0, 0};
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The extra pixel covers rounding the dot diameter down.
        int height = (int) (radius * 2 + getPaddingTop() + getPaddingBottom() + 1);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int[] dots = dotsForCurrentPage();
        int count = dots[0];
        // A package of one page draws no dot either.
        if (count <= 1) {
            return;
        }
        // For 3 dots with radius 6 and gap 16: 3 * 12 + 2 * 16 = 68. The row is centred, and x is
        // the first dot's centre.
        float total = count * radius * 2 + (count - 1) * gap;
        float x = (getWidth() - total) / 2f + radius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(x, y, radius, i == dots[1] ? fillPaint : emptyPaint);
            x += radius * 2 + gap;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
