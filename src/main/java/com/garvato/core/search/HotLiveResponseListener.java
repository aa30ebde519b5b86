package com.garvato.core.search;

import com.yy.mobile.http.HttpResponseListener;
import com.garvato.core.search.data.LiveRecommend;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Takes the recommended lives and hands them to the clients.
 */
class HotLiveResponseListener implements HttpResponseListener<String> {
    private final SearchCoreImpl core;

    HotLiveResponseListener(SearchCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onResponse(String response) {
        try {
            com.google.gson.JsonObject o = SearchJson.parse(response);
            // A nonzero code still notifies clients, with an empty list. Only a parse exception
            // leaves them without an answer.
            List<LiveRecommend> lives = SearchJson.code(o) == 0 ? SearchJson.list(o, LiveRecommend.class) : new ArrayList<LiveRecommend>();
            // Nothing is cached here; each answer goes straight to the clients.
            core.notifyClients(ISearchClient.class, "OnHotLiveRsp", SearchJson.key(o), lives);
        } catch (RuntimeException e) {
            LiveChannelLog.error("Search", "bad hot lives: " + e);
        }
    }
}
