/*
 * Repeats a list of picture files repeatCount times in a GalleryViewPager so paging appears to
 * wrap. getCount multiplies the list size by repeatCount, and instantiateItem folds each position
 * back onto the list.
 */
package com.yy.iheima.widget.touchimagepager.gallerywidget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;

import java.util.List;

public class InfinityFilePagerAdapter extends BasePagerAdapter {

    private int repeatCount;
    private int itemCount;
    private ImageView.ScaleType scaleType;

    public InfinityFilePagerAdapter(Context context, List<String> urls, int repeatCount) {
        super(context, urls);
        // The size is taken once here, so later changes to the list don't change the count.
        this.itemCount = urls.size();
        this.repeatCount = repeatCount;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        ((GalleryViewPager)container).imageView = ((FileTouchImageView)object).getImageView();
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
        // map to urls
        int index = position % itemCount;

        // For example, with 3 files and repeatCount 100 there are 300 pages, and position 7 shows
        // file 7 % 3 = 1.
        FileTouchImageView imageView = new FileTouchImageView(context);
        imageView.setUrl(urls.get(index));
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (scaleType != null) {
            imageView.setScaleType(scaleType);
        }
        container.addView(imageView, 0);
        return imageView;
    }

    @Override
    public int getCount() {
        return itemCount * repeatCount;
    }

}
