package com.garvato.core.search;

import com.yy.mobile.http.HttpErrorListener;
import com.garvato.core.search.data.LiveRecommend;
import com.yy.mobile.http.RequestError;

import java.util.ArrayList;

/**
 * Tells the clients there are no recommended lives when they could not be read.
 */
class HotLiveErrorListener implements HttpErrorListener {
    private final SearchCoreImpl core;

    HotLiveErrorListener(SearchCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // An empty key and an empty list give clients the same callback shape that a successful
        // answer gives.
        core.notifyClients(ISearchClient.class, "OnHotLiveRsp", "", new ArrayList<LiveRecommend>());
    }
}
