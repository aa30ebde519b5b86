/*
 * Pages a url list in a GalleryViewPager with one UrlTouchImageView per url, position n showing
 * urls.get(n), without repetition.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.view.ViewGroup;

import com.yy.iheima.widget.touchimagepager.touchview.UrlTouchImageView;

public class UrlPagerAdapter extends BasePagerAdapter {

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The base handles the change first, resetting the previous page's zoom, before the pager
        // is given this page's image.
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager)container).imageView = ((UrlTouchImageView)object).getImageView();
    }
   
    /**
     * 设置某个位置的页面
     * 
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        UrlTouchImageView imageView = new UrlTouchImageView(context);
        imageView.setUrl(urls.get(position));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(imageView, 0);
        return imageView;
    }
}
