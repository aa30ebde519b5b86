package com.yy.iheima.chat.message.picture;

import com.yy.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;

/**
 * The picture viewer's page that became the primary one loads its picture, if it has not yet.
 */
class PageAdapterCallback implements BasePagerAdapter.PrimaryItemListener {
    final PictureViewerActivity activity;

    PageAdapterCallback(PictureViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimaryItemSelected(FileTouchImageView view, int position) {
        activity.refreshPage(view, position, false);
    }
}
