/*
 * Serves a fixed set of guide images as pages: each page inflates the call-guide item layout,
 * shows the image for its position, and is added to the container. The inflated layout is itself
 * the page key, so isViewFromObject and destroyItem work on the object instantiateItem returned.
 * Both context and imageResIds must be assigned before the pager asks for pages, because getCount
 * and instantiateItem read them directly.
 */
package com.yy.iheima.calllog;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.yymeet.R;

public class GuideCallPagerAdapter extends android.support.v4.view.PagerAdapter {

    protected Context context;

    protected int[] imageResIds;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup layout =
                (ViewGroup) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.viewpager_item_call_guide, null);
        ImageView iv = (ImageView) layout.findViewById(R.id.call_guide_item_iv);
        // The position indexes imageResIds directly; the pager only asks for positions below
        // getCount, which is the array length.
        iv.setImageResource(imageResIds[position]);
        container.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Parcelable saveState() {
        // Nothing is saved, so restoreState below has nothing to read back.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
    }

}
