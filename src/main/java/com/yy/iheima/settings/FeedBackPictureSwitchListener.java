/*
 * Reacts to a page change in the feedback picture pager by recording the new position on the
 * activity and passing that position to two of the activity's helpers.
 */
package com.yy.iheima.settings;

import com.yy.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;

class FeedBackPictureSwitchListener implements BasePagerAdapter.OnPageSelectedListener {
    final FeedBackPictureViewActivity activity;

    FeedBackPictureSwitchListener(FeedBackPictureViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(FileTouchImageView imageView, int position) {
        // currentIndex is set first, so access$2600 and access$2300 run with the field already
        // holding the new position.
        activity.currentIndex = position;
        FeedBackPictureViewActivity.access$2600(activity, position);
        FeedBackPictureViewActivity.access$2300(activity, position);
    }

}
