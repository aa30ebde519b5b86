/*
 * Shows a set of image URLs full screen in a dialog, one page per image, with a dot row marking
 * the current image. The constructor stores the URLs and start page. buildDialog must then be
 * called to inflate one page per URL, set the content view, build and colour the dots and attach
 * the pager; it returns this dialog for the caller to show. The pager's selection callback keeps
 * currentPage and the dots in step, and each page gets an ImageClickListener bound to this dialog.
 */
package com.duowan.mobile.gamecenter.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.duowan.mobile.gamecenter.framework.image.ImageLoader;
import com.duowan.mobile.gamecenter.util.GameUtils;
import com.yy.yymeet.R;

import java.util.ArrayList;

public class ImageDetaiDialog extends Dialog implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager pager;
    private LinearLayout indicatorLayout;
    private String[] imageUrls;
    /**
     * Index of the shown image, used both as the starting pager item and to pick the highlighted
     * dot.
     */
    private int currentPage;
    /**
     * Always this same dialog, returned by buildDialog.
     */
    private Dialog dialog;
    /**
     * One inflated layout per URL, indexed by image position and reused by the adapter.
     */
    private ArrayList<FrameLayout> pageViews;

    public ImageDetaiDialog(Context context, String[] imageUrls, int currentPage) {
        super(context, R.style.gc_style_fulldialog);
        this.context = context;
        this.currentPage = currentPage;
        this.imageUrls = imageUrls;
        dialog = this;
    }

    public Dialog buildDialog() {
        // Pages are inflated before the adapter is set because instantiateItem reads pageViews;
        // setContentView must precede the findViewById calls.
        inflatePages();
        this.setContentView(R.layout.gc_image_detail);
        indicatorLayout = (LinearLayout) findViewById(R.id.dotLayout);
        buildIndicators();
        updateIndicators();
        pager = (ViewPager) findViewById(R.id.pager_full);
        pager.setAdapter(new ImagePagerAdapter());
        // The start item is set before the listener is attached, so the earlier updateIndicators
        // call has already painted the start dot.
        pager.setCurrentItem(currentPage);
        pager.setOnPageChangeListener(this);
        return dialog;
    }

    private void inflatePages() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pageViews = new ArrayList<FrameLayout>();
        int imageNum = imageUrls.length;
        for (int i = 0; i < imageNum; i++) {
            FrameLayout detailLayout = (FrameLayout) inflater.inflate(R.layout.gc_viewpager_detail_image, null);
            pageViews.add(detailLayout);
        }
    }

    private void buildIndicators() {
        int imageNum = imageUrls.length;
        // The context must be an Activity here, or the cast fails.
        float density = GameUtils.getDensity((Activity) context);
        for (int i = 0; i < imageNum; i++) {
            ImageView dotView = new ImageView(context);
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            dotView.setLayoutParams(dotParams);
            dotView.setImageResource(R.drawable.gc_indicator);
            int padding = (int) (5 * density);
            // Horizontal padding only, five density-independent pixels per side, e.g. 15 px at
            // density 3.
            dotView.setPadding(padding, 0, padding, 0);
            indicatorLayout.addView(dotView);
        }
    }

    private void updateIndicators() {
        int imageNum = imageUrls.length;
        for (int i = 0; i < imageNum; i++) {
            ImageView iv = (ImageView) indicatorLayout.getChildAt(i);
            if (iv == null) {
                continue;
            }
            // currentPage is a direct image index here, so no modulo is needed; a start page
            // outside the range highlights no dot.
            if (i == currentPage) {
                iv.setImageResource(R.drawable.gc_indicator_select);
            } else {
                iv.setImageResource(R.drawable.gc_indicator);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int page) {
        this.currentPage = page;
        updateIndicators();
    }

    class ImagePagerAdapter extends PagerAdapter {

        private ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            // A null URL array yields no pages.
            return imageUrls == null ? 0 : imageUrls.length;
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
            ViewPager viewPager = (ViewPager) container;
            FrameLayout pageLayout = pageViews.get(position);
            ImageView image = (ImageView) pageLayout.findViewById(R.id.image_game_detail);
            String imageUrl = imageUrls[position];
            ImageLoader.getInstance(context).displayImage(imageUrl, image, -1);
            if (pageLayout.getParent() == null) {
                viewPager.addView(pageLayout);
            }
            // A new listener is created each time a page is instantiated.
            pageLayout.setOnClickListener(new ImageClickListener(ImageDetaiDialog.this));
            return pageLayout;
        }

    }
}
