/*
 * Base adapter for a GalleryViewPager of zoomable picture pages: it holds the url list and
 * context, tracks which page is primary, resets the zoom of the page being left and tells a
 * PrimaryItemListener of the new selection. Subclasses build the page views in instantiateItem.
 * After calling super.setPrimaryItem, they store the new page's image in the pager so the next
 * change can reset it. destroyItem here removes a page from the container and releases it.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;

import java.util.List;

public class BasePagerAdapter extends PagerAdapter {

    /**
     * Stays -1 until the first setPrimaryItem call, so the first page shown always counts as a
     * change.
     */
    protected int selectedPosition = -1;
    protected final List<String> urls;
    protected final Context context;
    protected PrimaryItemListener pageSelectedListener;

    public BasePagerAdapter() {
        this.urls = null;
        this.context = null;
    }

    public BasePagerAdapter(Context context, List<String> urls) {
        this.urls = urls;
        this.context = context;
    }



    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is the page view itself, because instantiateItem returns the view it
        // added.
        return view.equals(o);
    }

    @Override
    public Parcelable saveState(){
        // No pager state is saved, and restoreState below restores nothing.
        return null;
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader){

    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {

    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager may call setPrimaryItem again for the same page, so only a change of position
        // resets zoom and notifies.
        if (selectedPosition != position) {
            GalleryViewPager vp = (GalleryViewPager)container;
            // vp.imageView still holds the image of the page being left, because subclasses set it
            // only after this call returns, so that old page goes back to its unzoomed scale.
            if(vp.imageView != null)
                vp.imageView.resetScale();
            selectedPosition = position;
            if (pageSelectedListener != null) {
                pageSelectedListener.onPrimaryItemSelected((FileTouchImageView) object, selectedPosition);
            }
        }
    }

    /**
     * 移除某个位置的页面, 会清理内存
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
	    BaseLogger.error("PictureViewerActivity", "destroyItem " + position);
	    container.removeView((View) object);
        ((FileTouchImageView)object).release();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setPageSelectedListener(PrimaryItemListener l) {
        pageSelectedListener = l;
    }

    /**
     * 处理页面切换时间
     */
    public interface PrimaryItemListener {
        void onPrimaryItemSelected(FileTouchImageView view, int position);
    }
}
