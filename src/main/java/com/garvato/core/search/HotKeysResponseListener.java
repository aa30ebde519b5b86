package com.garvato.core.search;

import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.util.log.LiveChannelLog;

import java.util.List;

/**
 * Takes the hot search keys and hands them to the clients.
 */
class HotKeysResponseListener implements HttpResponseListener<String> {
    private final SearchCoreImpl core;

    HotKeysResponseListener(SearchCoreImpl core) {
        this.core = core;
    }

    @Override
    public void onResponse(String response) {
        try {
            com.google.gson.JsonObject o = SearchJson.parse(response);
            // A nonzero code returns before clearing, so earlier keys stay and clients hear
            // nothing.
            if (SearchJson.code(o) != 0) {
                return;
            }
            List<String> keys = SearchJson.list(o, String.class);
            // Cleared only after the list has parsed, so a parse exception leaves the earlier keys
            // in place.
            core.hotSearchKeys.clear();
            core.hotSearchKeys.addAll(keys);
            core.notifyClients(ISearchClient.class, "OnGetHotSearchKeys", core.hotSearchKeys);
        } catch (RuntimeException e) {
            LiveChannelLog.error("Search", "bad hot keys: " + e);
        }
    }
}
