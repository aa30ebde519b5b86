package com.garvato.core.search;

import com.yy.mobile.http.HttpResponseListener;
import com.garvato.core.search.data.TagRecommend;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the recommended tags and hands them to the clients.
 */
class HotTagResponseListener implements HttpResponseListener<String> {
    private final SearchCoreImpl core;

    HotTagResponseListener(SearchCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onResponse(String response) {
        try {
            com.google.gson.JsonObject o = SearchJson.parse(response);
            // A nonzero code still notifies clients, with an empty list. Only a parse exception
            // leaves them without an answer.
            List<TagRecommend> tags = SearchJson.code(o) == 0 ? SearchJson.list(o, TagRecommend.class) : new ArrayList<TagRecommend>();
            // Tags are not cached; every answer is passed straight on to clients.
            core.notifyClients(ISearchClient.class, "OnHotTagSerachKeyRsp", tags);
        } catch (RuntimeException e) {
            LiveChannelLog.error("Search", "bad hot tags: " + e);
        }
    }
}
