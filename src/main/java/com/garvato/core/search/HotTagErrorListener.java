package com.garvato.core.search;

import com.yy.mobile.http.HttpErrorListener;
import com.garvato.core.search.data.TagRecommend;
import com.yy.mobile.http.RequestError;

import java.util.ArrayList;

/**
 * Tells the clients there are no recommended tags when they could not be read.
 */
class HotTagErrorListener implements HttpErrorListener {
    private final SearchCoreImpl core;

    HotTagErrorListener(SearchCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        // This is the same empty-list callback that a failed-code answer gives, so clients handle
        // one shape.
        core.notifyClients(ISearchClient.class, "OnHotTagSerachKeyRsp", new ArrayList<TagRecommend>());
    }
}
