package com.yy.iheima.community.mediashare.snsmsg;

import android.view.View;

/**
 * "View more" under the notices: the next page of older notices is read.
 */
class ViewMoreListener implements View.OnClickListener {
    final KKSnsMsgFragment fragment;

    ViewMoreListener(KKSnsMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Each click asks the fragment for one more page.
        fragment.loadNextPage();
    }
}
