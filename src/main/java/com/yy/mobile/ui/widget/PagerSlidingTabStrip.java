package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duowan.mobile.R;

/**
 * The row of tabs over a ViewPager: one tab per page (the adapter's own view when it is a
 * CustomTabProvider, else its page title), a tap selects the page, and an indicator under the
 * selected tab follows the pager as it scrolls. The row scrolls to keep the selected tab in view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /** An adapter that makes its own tab views. */
    public interface CustomTabProvider {
        View getCustomTabView(int position);
    }

    /** Makes (or dresses) the view of a tab. */
    public interface TabDecorator {
        View decorateTab(int position);
    }

    /** The width of the indicator under a tab (0 or less: the tab's width). */
    public interface IndicatorLengthFetcher {
        int getIndicatorLength(int position);
    }

    /** Updates a tab's text when the selection changes. */
    public interface TabUpdateTextDecorator {
        void updateTabText(View tabView, int position);
    }

    /**
     * The single child of the scroll view, which accepts only one, holding all tabs.
     */
    private final LinearLayout tabsContainer;
    private final PageListener pageListener = new PageListener();
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    private TabDecorator tabDecorator;
    private IndicatorLengthFetcher indicatorLengthFetcher;
    private TabUpdateTextDecorator tabUpdateTextDecorator;

    /**
     * currentPosition and currentPositionOffset follow the drag for the indicator;
     * selectedPosition is the selected page, used for text colors.
     */
    private int tabCount;
    private int currentPosition;
    private int selectedPosition;
    private float currentPositionOffset;

    private int indicatorColor = 0xFFFF8900;
    private int underlineColor = 0x1A000000;
    private int indicatorHeight;
    private int underlineHeight;
    private int tabPadding;
    private int scrollOffset;
    private int lastScrollX;
    private int tabBackgroundResId;
    private boolean shouldExpand;
    private int tabTextSize;
    private int tabTextColor = 0xFF666666;
    private int selectedTabTextColor = 0xFFFF8900;
    private Typeface tabTypeface;
    private int tabTypefaceStyle = Typeface.NORMAL;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Fill-viewport stretches the tabs to the strip's width when they are narrower; with
        // shouldExpand they share it equally.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and onDraw draws the indicator.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabsContainer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(tabsContainer);

        indicatorHeight = dp(2);
        underlineHeight = dp(1);
        tabPadding = dp(12);
        scrollOffset = dp(52);
        // The size is stored in pixels and applied with COMPLEX_UNIT_PX in updateTabStyles.
        tabTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTabStrip);
            indicatorColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsIndicatorColor, indicatorColor);
            underlineColor = a.getColor(R.styleable.PagerSlidingTabStrip_pstsUnderlineColor, underlineColor);
            indicatorHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsIndicatorHeight, indicatorHeight);
            underlineHeight = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsUnderlineHeight, underlineHeight);
            tabPadding = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsTabPaddingLeftRight, tabPadding);
            scrollOffset = a.getDimensionPixelSize(R.styleable.PagerSlidingTabStrip_pstsScrollOffset, scrollOffset);
            tabBackgroundResId = a.getResourceId(R.styleable.PagerSlidingTabStrip_pstsTabBackground, 0);
            shouldExpand = a.getBoolean(R.styleable.PagerSlidingTabStrip_pstsShouldExpand, false);
            // A TypedArray must be recycled after use.
            a.recycle();
        }
        rectPaint.setStyle(Paint.Style.FILL);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // This replaces any listener already on the pager. Other code must listen through this
        // strip's setOnPageChangeListener, which receives every callback after the strip.
        pager.setOnPageChangeListener(pageListener);
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTabDecorator(TabDecorator decorator) {
        this.tabDecorator = decorator;
    }

    public void setIndicatotLengthFetcher(IndicatorLengthFetcher fetcher) {
        this.indicatorLengthFetcher = fetcher;
    }

    public void setTabUpdateTextDecorator(TabUpdateTextDecorator decorator) {
        this.tabUpdateTextDecorator = decorator;
    }

    public void setTypeface(Typeface typeface, int style) {
        this.tabTypeface = typeface;
        this.tabTypefaceStyle = style;
        updateTabStyles();
    }

    public void setTabBackground(int resId) {
        this.tabBackgroundResId = resId;
        updateTabStyles();
    }

    public void setTextColor(int color) {
        this.tabTextColor = color;
        updateTabStyles();
    }

    /** The text color of the selected tab. */
    public void setPressTextColor(int color) {
        this.selectedTabTextColor = color;
        updateTabStyles();
    }

    public void setIndicatorColor(int color) {
        this.indicatorColor = color;
        invalidate();
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // The tabs are rebuilt, but only tabs without LinearLayout params take up the new width
        // rule.
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void notifyDataSetChanged() {
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            // Tab source in order: the decorator, then the adapter's custom view, then a text tab
            // with the page title (empty when null).
            View tab = null;
            if (tabDecorator != null) {
                tab = tabDecorator.decorateTab(i);
            }
            if (tab == null && pager.getAdapter() instanceof CustomTabProvider) {
                tab = ((CustomTabProvider) pager.getAdapter()).getCustomTabView(i);
            }
            if (tab == null) {
                TextView text = new TextView(getContext());
                CharSequence title = pager.getAdapter().getPageTitle(i);
                text.setText(title == null ? "" : title);
                text.setGravity(Gravity.CENTER);
                text.setSingleLine();
                tab = text;
            }
            addTab(i, tab);
        }
        // Both positions start at the current item, so the indicator and text colors agree before
        // any scroll.
        selectedPosition = pager.getCurrentItem();
        currentPosition = selectedPosition;
        updateTabStyles();
        // Posted because the tabs' left edges are known only after layout.
        post(new Runnable() {
            @Override
            public void run() {
                scrollToChild(currentPosition, 0);
            }
        });
    }

    private void addTab(final int position, View tab) {
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pager != null) {
                    // Selection goes through the pager; colors change when onPageSelected comes
                    // back.
                    pager.setCurrentItem(position);
                }
            }
        });
        // A tab that already has LinearLayout params keeps them. Others get side padding
        // (TextViews only), the width rule and their old margins. With shouldExpand, weight 1 and
        // width 0 give each tab an equal share.
        if (tab.getLayoutParams() == null || !(tab.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            if (tab instanceof TextView) {
                tab.setPadding(tabPadding, 0, tabPadding, 0);
            }
            LinearLayout.LayoutParams lp = shouldExpand
                    ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (tab.getLayoutParams() instanceof MarginLayoutParams) {
                MarginLayoutParams old = (MarginLayoutParams) tab.getLayoutParams();
                lp.setMargins(old.leftMargin, old.topMargin, old.rightMargin, old.bottomMargin);
            }
            tab.setLayoutParams(lp);
        }
        tabsContainer.addView(tab, position);
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View v = tabsContainer.getChildAt(i);
            // With 0, each tab keeps its own background.
            if (tabBackgroundResId != 0) {
                v.setBackgroundResource(tabBackgroundResId);
            }
            // Only TextView tabs get size, typeface and color; custom tabs depend on
            // tabUpdateTextDecorator.
            if (v instanceof TextView) {
                TextView tab = (TextView) v;
                tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
                tab.setTypeface(tabTypeface, tabTypefaceStyle);
                tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
            }
            if (tabUpdateTextDecorator != null) {
                tabUpdateTextDecorator.updateTabText(v, i);
            }
        }
    }

    /** The view of the tab at position, or null. */
    public View getTabView(int position) {
        return position >= 0 && position < tabsContainer.getChildCount() ? tabsContainer.getChildAt(position) : null;
    }

    /** Shows the red dot (the child redDotId) of the tab at position, and sets its text if it has one. */
    public void updateTabRedDot(int position, String title, int redDotId) {
        View tab = getTabView(position);
        if (tab == null) {
            return;
        }
        View dot = tab.findViewById(redDotId);
        if (dot != null) {
            dot.setVisibility(View.VISIBLE);
            // The default dot drawable is set only when the ImageView has none.
            if (dot instanceof ImageView && ((ImageView) dot).getDrawable() == null) {
                ((ImageView) dot).setImageResource(R.drawable.new_dot_bg);
            }
        }
        View text = tab.findViewById(R.id.message_tip);
        if (title != null && text instanceof TextView) {
            ((TextView) text).setText(title);
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    private void scrollToChild(int position, int offset) {
        // This returns when there are no tabs yet or the position is beyond the built tabs.
        if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
        // scrollOffset keeps the chosen tab off the left edge, except the first tab at rest, which
        // scrolls to its own left. A tab at 400 px with a 104 px offset scrolls to 296.
        if (position > 0 || offset > 0) {
            newScrollX -= scrollOffset;
        }
        // This skips repeated scrollTo calls with the same value during a drag.
        if (newScrollX != lastScrollX) {
            lastScrollX = newScrollX;
            scrollTo(newScrollX, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // currentPosition can exceed the children when the adapter shrank before a rebuild.
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        final int height = getHeight();
        rectPaint.setColor(underlineColor);
        // The underline spans the whole tab row under the indicator.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        View currentTab = tabsContainer.getChildAt(currentPosition);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            // Linear blend toward the next tab: with offset 0.25, current 0..100 and next
            // 100..300, the indicator spans 25..150.
            left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
        }
        if (indicatorLengthFetcher != null) {
            int length = indicatorLengthFetcher.getIndicatorLength(currentPosition);
            // A positive length is centered on the blended span; 0 or less keeps the tab's width.
            if (length > 0) {
                float center = (left + right) / 2f;
                left = center - length / 2f;
                right = center + length / 2f;
            }
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While dragging, position is the left page and positionOffset runs from 0 to 1 toward
            // the next page.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The row scrolls by the same fraction of the current tab's width, so it moves
                // with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
                // At rest the row snaps to the current item, dropping any leftover drag offset.
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Text colors change only here on selection, not while scrolling.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
