package com.yy.iheima.chat.message.picture;

import android.support.v4.view.ViewPager;

/**
 * A swipe to another page of the picture viewer shows its number in the title and loads its
 * picture.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
    final PictureViewerActivity activity;

    PageChangeListener(PictureViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        activity.refreshPage(null, position, true);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
