package sg.bigo.xhalo.iheima.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A tab underline: the width is split into one slot per page and the selected drawable is drawn
 * in the current page's slot, following the pager while it is dragged.
 */
public class ImagePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private Drawable selectedDrawable;
    private int currentPage;
    private float pageOffset;

    public ImagePageIndicator(Context context) {
        this(context, null);
    }

    public ImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        requestLayout();
        invalidate();
    }

    public void setViewPager(ViewPager pager) {
        // The old pager is detached only when a different one is given.
        if (viewPager != null && viewPager != pager) {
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

    public void setCurrentItem(int item) {
        currentPage = item;
        pageOffset = 0;
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        invalidate();
    }

    int pageCount() {
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getPaddingTop() + getPaddingBottom();
        if (selectedDrawable != null && selectedDrawable.getIntrinsicHeight() > 0) {
            height += selectedDrawable.getIntrinsicHeight();
        } else {
            // Without a drawable height, the view is 2 dp tall.
            height += (int) (2 * getResources().getDisplayMetrics().density);
        }
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count <= 0 || selectedDrawable == null) {
            return;
        }
        // For a width of 300, no padding and 3 pages, a slot is 100. Page 1 with an offset of 0.5
        // draws from 150 to 250.
        float slot = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) count;
        float left = getPaddingLeft() + (currentPage + pageOffset) * slot;
        selectedDrawable.setBounds((int) left, getPaddingTop(), (int) (left + slot),
                getHeight() - getPaddingBottom());
        selectedDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        pageOffset = positionOffset;
        invalidate();
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // onPageSelected can arrive mid-drag. While an offset is set, the position from
        // onPageScrolled keeps the underline under the finger instead of jumping.
        if (pageOffset == 0) {
            currentPage = position;
            invalidate();
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling rests, the position is taken from the pager and the offset is dropped.
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            currentPage = viewPager.getCurrentItem();
            pageOffset = 0;
            invalidate();
        }
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
