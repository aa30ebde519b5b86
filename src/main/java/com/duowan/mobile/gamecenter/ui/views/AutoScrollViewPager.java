/*
 * Builds an endlessly looping banner: a ListViewPager of ad images, with a row of dot indicators
 * pinned to the bottom centre. Callers configure it with setDimens, setRequestedCount and
 * setInterval. Then setData inflates the page views and buildViews creates the pager and dots;
 * setData must come before buildViews because pageCount sizes both the adapter and the dot row.
 * With more than one page the adapter reports Integer.MAX_VALUE positions and the pager starts
 * near the middle, so each position is folded back onto an image with a modulo. Page selection
 * keeps currentPage and the dots in step, and a tap on an image reports its image index to an
 * OnAdClickListener.
 */
package com.duowan.mobile.gamecenter.ui.views;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.gamecenter.framework.image.ImageLoader;
import com.yy.yymeet.R;

import java.util.ArrayList;

public class AutoScrollViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    ListViewPager pager;
    private LinearLayout indicatorLayout;
    private String[] imageUrls;
    Handler handler;
    int interval;
    /**
     * True from a down event until the matching up or cancel, tracked in dispatchTouchEvent before
     * children see the event.
     */
    boolean touching;
    private boolean scheduled;
    /**
     * Inflated page views reused by the adapter: four when pageCount is 2, otherwise one per page.
     */
    private ArrayList<FrameLayout> itemViews;
    /**
     * Number of distinct images shown and dots drawn; setData sets it to the URL count, capped by
     * requestedCount when that is non-zero.
     */
    int pageCount;
    /**
     * Zero means no cap; it only takes effect if set before setData.
     */
    private int requestedCount;
    private int dotNormalRes;
    private int dotSelectedRes;
    private int pagerHeight;
    private int adWidth;
    private float density;
    private int gap;
    private AdPagerAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Raw adapter position of the selected page, not the image index; reduce it modulo pageCount
     * to get the image.
     */
    int currentPage;
    private OnAdClickListener listener;

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    @Override
    public void onPageScrollStateChanged(int position) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // position is an adapter position, possibly around a billion, so updateIndicators reduces
        // it.
        this.currentPage = position;
        updateIndicators();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is updated before super, so it is already set when children handle the event;
        // MOVE leaves it unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 设置图片数据
     *
     * @param imageUrls 图片地址集合
     */
    public void setData(String[] imageUrls, int dotNormalRes, int dotSelectedRes) {
        // Null or empty input leaves the previous URLs, page count and views unchanged.
        if (imageUrls == null || imageUrls.length == 0) {
            return;
        }
        // Examples: requestedCount 0 with 5 URLs gives 5 pages, 3 with 5 URLs gives 3, and 8 with
        // 5 URLs gives 5.
        if (requestedCount == 0) {
            pageCount = imageUrls.length;
        } else {
            if (requestedCount <= imageUrls.length)
                pageCount = requestedCount;
            else
                pageCount = imageUrls.length;
        }
        this.imageUrls = imageUrls;
        this.dotNormalRes = dotNormalRes;
        this.dotSelectedRes = dotSelectedRes;
        itemViews = new ArrayList<FrameLayout>();
        // Two images get four views so the adapter can map positions modulo 4; any other count
        // gets one view per page.
        int itemCount = pageCount == 2 ? 4 : pageCount;
        for (int i = 0; i < itemCount; i++) {
            FrameLayout item = (FrameLayout) inflater.inflate(R.layout.gc_viewpager_item, null);
            itemViews.add(item);
        }
    }

    /**
     * Pixel values used later: pagerHeight and density by buildViews, adWidth by the adapter for
     * each image, so call this before buildViews.
     */
    public void setDimens(float dens, int gap, int pagerHeight, int adWidth) {
        this.density = dens;
        this.gap = gap;
        this.pagerHeight = pagerHeight;
        this.adWidth = adWidth;
    }

    public void setRequestedCount(int requestedCount) {
        this.requestedCount = requestedCount;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    /**
     * 开启自动滚动
     */
    public void startAutoScroll() {
        // The scheduled flag keeps repeat calls from posting the task again; the first call posts
        // it interval ms ahead, 2000 by default.
        if (scheduled == false) {
            scheduled = true;
            handler.postDelayed(autoScrollTask, interval);
        }
    }

    /**
     * 创建视图
     */
    public void buildViews() {
        // Requires setData and setDimens first, because the adapter reads pageCount, itemViews and
        // imageUrls and pagerHeight sizes the pager.
        pager = new ListViewPager(context);
        LayoutParams pagerParams = new LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight);
        pager.setLayoutParams(pagerParams);
        pager.setAdapter(adapter);
        // The start item is set before the listener is registered, so no selection callback fires
        // for it; the updateIndicators call at the end paints the first dot instead.
        currentPage = computeStartPosition();
        pager.setCurrentItem(currentPage, false);
        pager.setOnPageChangeListener(this);
        indicatorLayout = new LinearLayout(context);
        LayoutParams indParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorLayout.setLayoutParams(indParams);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < pageCount; i++) {
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            dotView.setLayoutParams(dotParams);
            dotView.setImageResource(dotNormalRes);
            // Five density-independent pixels of padding on every side, e.g. 10 px at density 2.
            int padding = (int) (5 * density);
            dotView.setPadding(padding, padding, padding, padding);
            indicatorLayout.addView(dotView);
        }
        addView(pager);
        addView(indicatorLayout);
        updateIndicators();
    }

    public void setOnAdClickListener(OnAdClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        handler = new Handler();
        interval = 2000;
        scheduled = false;
        adapter = new AdPagerAdapter(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void updateIndicators() {
        // Maps a raw position to a dot, e.g. position 1073741823 with 3 pages gives dot 0;
        // pageCount must be non-zero here, so setData with at least one URL must have run.
        int index = currentPage % pageCount;
        for (int i = 0; i < pageCount; i++) {
            ImageView iv = (ImageView) indicatorLayout.getChildAt(i);
            // Missing children are skipped rather than cast.
            if (iv == null) {
                continue;
            }
            if (i == index) {
                iv.setImageResource(dotSelectedRes);
            } else {
                iv.setImageResource(dotNormalRes);
            }
        }
    }

    Runnable autoScrollTask = new AutoScrollTask(this);

    /**
     * Picks the multiple of pageCount just below the middle of the adapter range, so the first
     * image shows and the user can swipe about a billion pages either way. With 3 pages,
     * Integer.MAX_VALUE / 2 = 1073741823, then / 3 * 3 = 1073741823, which is 0 modulo 3. With 1
     * page the adapter has one position and 0 is returned.
     */
    private int computeStartPosition() {
        int start = 0;
        if (pageCount > 1) {
            int count = adapter.getCount();
            if (count > 0) {
                start = count / 2 / pageCount * pageCount;
            }
        }
        return start;
    }

    /**
     * Serves pages from itemViews and never detaches them; because destroyItem is empty, each
     * reused view stays in the pager after its first use.
     */
    private class AdPagerAdapter extends PagerAdapter implements OnClickListener {

        private Context context;

        AdPagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Zero or one page gives a plain count; more gives Integer.MAX_VALUE, so scrolling
            // appears endless in both directions.
            return pageCount <= 1 ? pageCount : Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ListViewPager viewPager = (ListViewPager) container;
            int real;
            int viewIndex;
            // with two images, four views are cycled so that neighbours never share a view
            if (pageCount == 2) {
                // Example: start position 1073741822 gives view 2 and image 0, and its neighbours
                // give views 1 and 3, both showing image 1.
                viewIndex = position % 4;
                real = viewIndex % 2;
            } else {
                viewIndex = position % pageCount;
                real = viewIndex;
            }
            FrameLayout item = itemViews.get(viewIndex);
            ImageView ad = (ImageView) item.findViewById(R.id.image_game_ad);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    adWidth, LayoutParams.MATCH_PARENT);
            ad.setLayoutParams(params);
            ad.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance(context).displayImage(imageUrls[real], ad, R.drawable.gc_app_ads);
            // The image index, not the adapter position, travels in the tag so onClick can report
            // it.
            ad.setTag(real);
            ad.setOnClickListener(this);
            // A view is added to the pager only the first time it is used, since it is never
            // removed.
            if (item.getParent() == null) {
                viewPager.addView(item);
            }
            return item;
        }

        @Override
        public void onClick(View v) {
            // instantiateItem stored an Integer image index here, so the listener receives a value
            // from 0 to pageCount - 1.
            int tag = (Integer) v.getTag();
            if (listener != null) {
                listener.onAdClick(tag);
            }
        }
    }

    public interface OnAdClickListener {

        public void onAdClick(int position);
    }


}
