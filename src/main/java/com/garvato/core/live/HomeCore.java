package com.garvato.core.live;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.WebUrls;
import com.garvato.core.live.gson.AnchorInfo;
import com.garvato.core.live.gson.BannerList;
import com.garvato.core.live.gson.HomeBaseInfo;
import com.garvato.core.live.gson.HomePageInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.util.ArrayList;

/**
 * The home page: its modules page by page from the home service ({"code": 0, "isLastPage": b,
 * "data": [modules]}, each module read by its templateId), handed to IHomeClient.onGetHomeInfo.
 */
public class HomeCore extends AbstractBaseCore {
    public static final String HOME_URL = WebUrls.WEB_HOST + "/live/home";

    /**
     * pageNo is final so that the callbacks can hand it back with the page.
     */
    public void requestHomeInfo(final int pageNo, int count) {
        String url = HOME_URL + "?page=" + pageNo + "&count=" + count;
        RequestManager.instance().submitRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                ArrayList<HomeBaseInfo> modules = new ArrayList<>();
                int code;
                boolean last;
                try {
                    JsonObject o = LiveJson.parse(response);
                    code = LiveJson.code(o);
                    // A missing isLastPage counts as not the last page.
                    last = o.has("isLastPage") && o.get("isLastPage").getAsBoolean();
                    if (o.has("data") && o.get("data").isJsonArray()) {
                        for (JsonElement e : o.getAsJsonArray("data")) {
                            HomeBaseInfo module = toModule(e);
                            // Modules of unknown templates are dropped, not passed on.
                            if (module != null) {
                                modules.add(module);
                            }
                        }
                    }
                } catch (RuntimeException e) {
                    // On an unreadable answer code is -1 and last is true, so the screen stops
                    // paging. The modules read before the failure are still handed on.
                    code = -1;
                    last = true;
                }
                notifyClients(IHomeClient.class, "onGetHomeInfo", code, modules, last, pageNo);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request looks the same to clients as an unreadable answer.
                notifyClients(IHomeClient.class, "onGetHomeInfo", -1, new ArrayList<HomeBaseInfo>(), true, pageNo);
            }
        });
    }

    static HomeBaseInfo toModule(JsonElement e) {
        // Entries that are not objects are skipped.
        if (!e.isJsonObject()) {
            return null;
        }
        // A module without templateId reads as template 0.
        int template = e.getAsJsonObject().has("templateId") ? e.getAsJsonObject().get("templateId").getAsInt() : 0;
        switch (template) {
            case HomeBaseInfo.TEMPLATE_LIVE_LIST:
                return LiveJson.GSON.fromJson(e, HomePageInfo.class);
            case HomeBaseInfo.TEMPLATE_BANNER:
                return LiveJson.GSON.fromJson(e, BannerList.class);
            case HomeBaseInfo.TEMPLATE_ANCHOR:
                return LiveJson.GSON.fromJson(e, AnchorInfo.class);
            default:
                return null;
        }
    }
}
