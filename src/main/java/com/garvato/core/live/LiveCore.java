package com.garvato.core.live;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.WebUrls;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelCoreImpl;
import com.garvato.core.live.gson.AnchorLiveInfo;
import com.garvato.core.live.gson.MenuInfo;
import com.garvato.core.live.gson.SubscriptionInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.RequestManager;
import com.yy.mobile.http.ResponseErrorListener;
import com.yy.mobile.http.ResponseListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The live lists: the menus of the live page, the shows of subscribed anchors, an anchor's show
 * in a channel. Answers are JSON {"code": 0, "data": ...}.
 */
public class LiveCore extends AbstractBaseCore {
    public static final String MENU_URL = WebUrls.WEB_HOST + "/live/menus";
    public static final String SUBSCRIPTION_URL = WebUrls.WEB_HOST + "/live/subscriptions";
    public static final String ANCHOR_URL = WebUrls.WEB_HOST + "/live/anchor";

    private final List<MenuInfo> menus = new ArrayList<>();
    private boolean hidden;

    /**
     * The menu request starts at construction. Until its answer arrives, menus is empty and
     * getMenuInfo returns null.
     */
    public LiveCore() {
        queryMenus();
    }

    /** Reads the menus ({"main": [...], "sub": [...]}) and tells IHomeClient.onGetMenuInfos. */
    public void queryMenus() {
        RequestManager.instance().submitRequest(MENU_URL, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                // A missing or non-object data member makes parsing throw. Clients then get two
                // empty lists, and the stored menus stay unchanged.
                try {
                    JsonObject o = LiveJson.parse(response).getAsJsonObject("data");
                    List<MenuInfo> main = list(o, "main");
                    List<MenuInfo> sub = list(o, "sub");
                    // The list is replaced under the same lock getMenuInfo holds, so a lookup
                    // never sees it half filled. Main entries come first, so an id present in both
                    // lists resolves to the main entry.
                    synchronized (LiveCore.this) {
                        menus.clear();
                        menus.addAll(main);
                        menus.addAll(sub);
                    }
                    notifyClients(IHomeClient.class, "onGetMenuInfos", main, sub);
                } catch (RuntimeException e) {
                    notifyClients(IHomeClient.class, "onGetMenuInfos", new ArrayList<MenuInfo>(), new ArrayList<MenuInfo>());
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request also answers with empty lists but keeps the stored menus.
                notifyClients(IHomeClient.class, "onGetMenuInfos", new ArrayList<MenuInfo>(), new ArrayList<MenuInfo>());
            }
        });
    }

    private static List<MenuInfo> list(JsonObject o, String key) {
        List<MenuInfo> out = new ArrayList<>();
        // A missing key or a non-array value gives an empty list rather than an error. An element
        // Gson cannot map throws to the caller's catch.
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(LiveJson.GSON.fromJson(e, MenuInfo.class));
            }
        }
        return out;
    }

    /** The menu of the id, searched among the menus and their sub-tabs; null when unknown. */
    public synchronized MenuInfo getMenuInfo(int id) {
        // Only one level of sub-tabs is searched, right after each top menu.
        for (MenuInfo m : menus) {
            if (m.id == id) {
                return m;
            }
            for (MenuInfo s : m.subTabs) {
                if (s.id == id) {
                    return s;
                }
            }
        }
        return null;
    }

    /**
     * A null id returns null instead of failing on unboxing.
     */
    public MenuInfo getMenuInfo(Integer id) {
        return id == null ? null : getMenuInfo(id.intValue());
    }

    /** Selects a menu (from the page or from elsewhere, as from names); the live page asks its list again. */
    public void selectMenu(MenuInfo menu, int from) {
        // Nothing happens for a null menu or while hidden. Otherwise only a reload notice is sent.
        if (menu != null && !isHidden()) {
            notifyClients(INotifyLoadClient.class, "onNotifyLoad", false);
        }
    }

    public synchronized void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public synchronized boolean isHidden() {
        return hidden;
    }

    public void querySubscriptions(long uid, int page, int pageSize) {
        // All query values are numbers, so they go into the URL without encoding.
        String url = SUBSCRIPTION_URL + "?uid=" + uid + "&page=" + page + "&size=" + pageSize;
        RequestManager.instance().submitRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                List<SubscriptionInfo> list = new ArrayList<>();
                int total = 0;
                try {
                    JsonObject o = LiveJson.parse(response);
                    // A missing total counts as 0.
                    total = o.has("total") ? o.get("total").getAsInt() : 0;
                    if (o.has("data") && o.get("data").isJsonArray()) {
                        for (JsonElement e : o.getAsJsonArray("data")) {
                            list.add(LiveJson.GSON.fromJson(e, SubscriptionInfo.class));
                        }
                    }
                } catch (RuntimeException e) {
                    // An unreadable answer delivers an empty list, never a partly parsed page.
                    list.clear();
                }
                notifyClients(ISubscriptionClient.class, "onGetSubscriptions", list, total);
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // A failed request reports an empty page with total 0.
                notifyClients(ISubscriptionClient.class, "onGetSubscriptions", new ArrayList<SubscriptionInfo>(), 0);
            }
        });
    }

    /** The show of the anchor in the channel; type is handed back with the answer. */
    public void queryAnchorInfo(long sid, long ssid, long liveIdOrUid, final int type) {
        String url = ANCHOR_URL + "?sid=" + sid + "&ssid=" + ssid + "&id=" + liveIdOrUid + "&type=" + type;
        RequestManager.instance().submitRequest(url, null, new ResponseListener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JsonObject o = LiveJson.parse(response);
                    // Only code 0 with data answers. Other codes, unreadable answers and request
                    // errors send no callback at all.
                    if (LiveJson.code(o) == 0 && o.has("data")) {
                        AnchorLiveInfo info = LiveJson.GSON.fromJson(o.get("data"), AnchorLiveInfo.class);
                        ChannelCore channel = CoreManager.getChannelCore();
                        // The live id is stored only on ChannelCoreImpl and only when non-zero, so
                        // a 0 in the answer never clears a known id.
                        if (channel instanceof ChannelCoreImpl && info.liveId != 0) {
                            ((ChannelCoreImpl) channel).setCurrentLiveId(info.liveId);
                        }
                        notifyClients(IAnchorClient.class, "onGetAnchorInfo", info, type);
                    }
                } catch (RuntimeException e) {
                    // An unreadable answer tells nothing.
                }
            }
        }, new ResponseErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // Without an answer the screen keeps what it shows.
            }
        });
    }

    public void queryAnchorLiveInfo(long topSid, long subSid, long anchorUid, int type) {
        // anchorUid is sent as the id parameter of queryAnchorInfo.
        queryAnchorInfo(topSid, subSid, anchorUid, type);
    }
}
