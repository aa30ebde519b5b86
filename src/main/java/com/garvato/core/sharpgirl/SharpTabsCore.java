package com.garvato.core.sharpgirl;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.WebUrls;
import com.garvato.core.live.gson.SharpTabsInfo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the 1931 (sharp girls) page, from the live service: {"code": 0, "ent": n,
 * "data": [tab sets]}, handed to ISharpTabsClient.onSharpTabs.
 */
public class SharpTabsCore extends AbstractBaseCore {
    public static final String TABS_URL = WebUrls.WEB_HOST + "/sharp/tabs";
    private static final Gson GSON = new Gson();

    private final List<SharpTabsInfo> tabs = new ArrayList<>();
    private boolean initialized;

    /** Reads the tabs once. */
    public void init() {
        // Only the flag is guarded, so refresh runs without holding the lock.
        synchronized (this) {
            if (initialized) {
                return;
            }
            // Set before the request, so concurrent init calls send one request. The error
            // listener clears it to allow another.
            initialized = true;
        }
        refresh();
    }

    /**
     * Unlike init, always sends a request, even while one is pending.
     */
    public void refresh() {
        RequestManager.instance().submitRequest(TABS_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                List<SharpTabsInfo> list = new ArrayList<>();
                int ent = 0;
                try {
                    JsonElement root = JsonParser.parseString(response);
                    JsonObject o = root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
                    // A missing ent reads as 0.
                    ent = o.has("ent") ? o.get("ent").getAsInt() : 0;
                    if (o.has("data") && o.get("data").isJsonArray()) {
                        for (JsonElement e : o.getAsJsonArray("data")) {
                            list.add(GSON.fromJson(e, SharpTabsInfo.class));
                        }
                    }
                } catch (RuntimeException e) {
                    // Malformed JSON or a bad entry gives an empty list, which still replaces the
                    // tabs and reaches clients, with whatever ent was read before the failure.
                    list.clear();
                }
                // Swapped under the same lock as getTabs.
                synchronized (SharpTabsCore.this) {
                    tabs.clear();
                    tabs.addAll(list);
                }
                // Clients get this call's own list, not tabs, so a later refresh cannot change it
                // under them.
                notifyClients(ISharpTabsClient.class, "onSharpTabs", ent, list);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                synchronized (SharpTabsCore.this) {
                    // A failed request lets the next init try again. The held tabs stay, and
                    // clients are not told.
                    initialized = false;
                }
            }
        });
    }

    public synchronized List<SharpTabsInfo> getTabs() {
        // A copy, so callers never see the list change during a refresh.
        return new ArrayList<>(tabs);
    }
}
