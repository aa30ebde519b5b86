package com.yy.mobile.ui.profile.subscribe;

import android.view.View;

/**
 * The "tap to reload" page: loads the first page again when the network is up.
 */
class ReloadClickListener implements View.OnClickListener {
    private final SubscribeFragment fragment;

    ReloadClickListener(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (!fragment.checkNetToast()) {
            return;
        }
        fragment.showLoading(fragment.rootView, 0, 0);
        fragment.needRefresh = true;
        fragment.page = 1;
        fragment.requestSubscribeList(fragment.uid, fragment.page++, fragment.pageSize);
    }
}
