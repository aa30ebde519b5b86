package com.yy.mobile.ui.channel;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling the audience list down reloads it from the first page, mic rows included.
 */
class AudienceRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    private final AudienceFragment fragment;

    AudienceRefreshListener(AudienceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Both set before the request, so a refresh always asks for page 1 with mic info.
        fragment.needsMicInfoRefresh = true;
        fragment.pageIndex = 1;
        fragment.requestAudienceList();
    }
}
