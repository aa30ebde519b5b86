package com.yy.mobile.ui.home;

import com.garvato.core.live.gson.SubscriptionInfo;

/**
 * The panel's rows: a show is entered (and the panel closes); "more" asks the next page of shows.
 */
class AdapterListenerImpl implements SubscriptionAdapter.AdapterListener {
    private final SubscriptionFragment fragment;

    AdapterListenerImpl(SubscriptionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onEnterLive(SubscriptionInfo info) {
        // A null row enters nothing and leaves the panel open.
        if (info == null) {
            return;
        }
        fragment.enterSubscriptionLive(info);
        fragment.hideView();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the load, so initData asks for the next page.
        fragment.setCurrentPage(fragment.getCurrentPage() + 1);
        fragment.initData();
    }
}
