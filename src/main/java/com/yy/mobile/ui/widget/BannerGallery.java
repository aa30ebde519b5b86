package com.yy.mobile.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.duowan.mobile.R;
import com.garvato.core.live.gson.BannerInfo;
import com.yy.mobile.image.ImageLoader;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.ui.utils.NavigationUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The banner strip of the live home: one picture per banner, moving on by itself every
 * AUTO_SCROLL_MS while started; a tap opens the banner's link (a web page, or an app link such as
 * a channel).
 */
public class BannerGallery extends Gallery {
    /** Time each banner stays, ms. */
    public static final long AUTO_SCROLL_MS = 5000;
    /**
     * Every banner is requested at 720x240 whatever the view's size, then center-cropped.
     */
    private static final ImageOptions BANNER = new ImageOptions(720, 240);

    private final List<BannerInfo> banners = new ArrayList<BannerInfo>();
    private final BannerAdapter adapter = new BannerAdapter();
    /**
     * Only this flag stops a run already under way. stopAutoScroll also removes the pending post.
     */
    private boolean autoScrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // A run after stopAutoScroll does nothing and does not post again.
            if (!autoScrolling) {
                return;
            }
            showNext();
            // Posts itself again, so one start makes one repeating chain.
            postDelayed(this, AUTO_SCROLL_MS);
        }
    };

    public BannerGallery(Context context) {
        super(context);
        init();
    }

    public BannerGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSpacing(0);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap outside the current list, e.g. after setBanners shrank it, is ignored.
                if (position >= 0 && position < banners.size()) {
                    open(getContext(), banners.get(position));
                }
            }
        });
    }

    /** The banners to show, in order. */
    public void setBanners(List<BannerInfo> list) {
        // Copies the list, so later changes to the caller's list do not show here. null clears the
        // banners.
        banners.clear();
        if (list != null) {
            banners.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public List<BannerInfo> getBanners() {
        return banners;
    }

    /** Moves to the next banner, after the last back to the first. */
    public void showNext() {
        int count = banners.size();
        // With 0 or 1 banners there is nothing to move to, though the task keeps running. Example:
        // count 3 with item 2 selected gives (2+1)%3 = 0. With no selection, position -1 also
        // gives 0.
        if (count < 2) {
            return;
        }
        int next = (getSelectedItemPosition() + 1) % count;
        setSelection(next, true);
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from running two chains at once.
        removeCallbacks(scrollTask);
        autoScrolling = true;
        postDelayed(scrollTask, AUTO_SCROLL_MS);
    }

    public void stopAutoScroll() {
        autoScrolling = false;
        removeCallbacks(scrollTask);
    }

    public boolean isAutoScrolling() {
        return autoScrolling;
    }

    @Override
    protected void onDetachedFromWindow() {
        // autoScrolling is left as it was, so scrolling resumes only when startAutoScroll is
        // called again.
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }

    /** Opens a banner's link: web addresses in the web page screen, other links by the system. */
    static void open(Context context, BannerInfo banner) {
        String url = banner.actionUrl;
        if (url == null || url.length() == 0) {
            return;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            NavigationUtils.toWebPage(context, url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // Limited to this app's own activities, so links open only inside the app.
            intent.setPackage(context.getPackageName());
            if (!(context instanceof android.app.Activity)) {
                // Starting an activity from a context that is not an activity needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // With no matching activity the tap does nothing, instead of throwing.
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    private class BannerAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public BannerInfo getItem(int position) {
            return banners.get(position);
        }

        @Override
        public long getItemId(int position) {
            return banners.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only when it is a RecycleImageView.
            RecycleImageView image = convertView instanceof RecycleImageView ? (RecycleImageView) convertView
                    : new RecycleImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The picture comes from thumb; actionUrl is used only for the tap.
            ImageLoader.getInstance().loadImage(getItem(position).thumb, image, BANNER, R.drawable.channel_icon_default);
            return image;
        }
    }
}
