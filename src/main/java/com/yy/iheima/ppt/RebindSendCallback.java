package com.yy.iheima.ppt;

import android.view.View;

import com.yy.iheima.widget.touchimagepager.gallerywidget.FilePagerAdapterV2;

/**
 * A page's picture is on screen: the download bar goes once it is the current page's.
 */
class RebindSendCallback implements FilePagerAdapterV2.ShowCallback {
    final PptPlayFragment fragment;

    RebindSendCallback(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositionShown(int pos) {
        // A neighbouring page may finish loading first. Only the current page's picture hides the
        // bar, and nothing happens while either view is null.
        if (fragment.pager != null && fragment.pager.getCurrentItem() == pos && fragment.downloadProgress != null) {
            fragment.downloadProgress.setVisibility(View.GONE);
        }
    }
}
