package com.yy.iheima.ppt;

import com.yy.iheima.widget.touchimagepager.gallerywidget.BasePagerAdapter;
import com.yy.iheima.widget.touchimagepager.touchview.FileTouchImageView;

/**
 * The page that became current: its picture is loaded, the counter follows, and a presenter
 * tells the room the new page.
 */
class PageItemListener implements BasePagerAdapter.PrimaryItemListener {
    final PptPlayFragment fragment;

    PageItemListener(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPrimaryItemSelected(FileTouchImageView view, int position) {
        // The page is loaded and counted locally before the room is told of it.
        fragment.choosePage(position);
        fragment.updateCounter(position);
        fragment.reportPage(position);
    }
}
