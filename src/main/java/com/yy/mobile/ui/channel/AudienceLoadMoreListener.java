package com.yy.mobile.ui.channel;

import com.yy.mobile.ui.widget.StatusScrollListener;

/**
 * Scrolling to the end of the audience list asks its next page; the rows already shown stay.
 */
class AudienceLoadMoreListener implements StatusScrollListener.LoadListener {
    private final AudienceFragment fragment;

    AudienceLoadMoreListener(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoad() {
        // On the last page only the load-more spinner stops; nothing is requested.
        if (fragment.isLastPage) {
            fragment.statusHelper.onLoadComplete();
            return;
        }
        // A page load keeps the mic rows as they are; only a pull refresh asks for them again.
        fragment.needsMicInfoRefresh = false;
        fragment.requestAudienceList();
    }

    @Override
    public boolean isLastPage() {
        return fragment.isLastPage;
    }
}
