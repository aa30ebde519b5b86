package com.yy.iheima.widget.viewpager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Page marks drawn with pictures: the selected drawable for the current page, the normal one for
 * the others (grey dots unless given). Without a view of its own on screen it still passes the
 * pager's page events to its listener.
 */
public class ImagePageIndicator extends LinearLayout implements PageIndicator {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener listener;
    private Drawable selectedDrawable;
    private Drawable normalDrawable;
    private int currentPage;

    public ImagePageIndicator(Context context) {
        super(context);
        init();
    }

    public ImagePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        selectedDrawable = dot(0xFF888888);
        normalDrawable = dot(0xFFD8D8D8);
    }

    private Drawable dot(int color) {
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(color);
        d.setSize(size, size);
        return d;
    }

    public void setSelectedDrawable(Drawable drawable) {
        selectedDrawable = drawable;
        rebuild();
    }

    public void setNormalDrawable(Drawable drawable) {
        normalDrawable = drawable;
        rebuild();
    }

    @Override
    public void setViewPager(ViewPager pager) {
        bind(pager, pager.getCurrentItem());
    }

    @Override
    public void bind(ViewPager pager, int initialPosition) {
        if (viewPager != null && viewPager != pager) {
            viewPager.setOnPageChangeListener(null);
        }
        viewPager = pager;
        viewPager.setOnPageChangeListener(this);
        currentPage = initialPosition;
        rebuild();
    }

    @Override
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            viewPager.setCurrentItem(item);
        }
        currentPage = item;
        updateMarks();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        int count = viewPager != null && viewPager.getAdapter() != null ? viewPager.getAdapter().getCount() : 0;
        if (count <= 1) {
            return;
        }
        int margin = (int) (3 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            ImageView mark = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            addView(mark, lp);
        }
        updateMarks();
    }

    private void updateMarks() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(i == currentPage ? selectedDrawable : normalDrawable);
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
        updateMarks();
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
