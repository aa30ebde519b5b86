package com.velroto.superyellowpage.biz.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnerix.android.common.http.NetUtils;
import com.pelnerix.android.common.http.RequestVo;
import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.pelnerix.android.common.utils.Logger;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.business.SearchDatDecoder;
import com.velroto.superyellowpage.modelbean.SearchEntity;
import com.velroto.superyellowpage.modelbean.ShopItem;
import com.velroto.superyellowpage.parser.SearchEntityParser;
import com.velroto.superyellowpage.req.LoadHotlineDataReq;
import com.velroto.superyellowpage.req.SearchReq;
import com.velroto.superyellowpage.req.SuggestionReq;
import com.velroto.superyellowpage.utils.Constant;
import com.velroto.superyellowpage.utils.FileUtil;
import com.velroto.superyellowpage.utils.Utils;

import org.json.JSONException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Merchant lists from the API server's search ("search/") and hot line ("hotline/") answers,
 * cached as files when asked; without network, category lists and keyword searches come from the
 * city's offline files ("d{city}_ic.dat", "d{city}_id.dat" with "d{city}.dat").
 */
public class SearchBizImpl implements SearchBiz {

    private static final String TAG = SearchBizImpl.class.getSimpleName();
    private static final String LIST_SCHEME = "yulorepage-list:";

    private final Context context;
    private final SearchDatDecoder searchDecoder = new SearchDatDecoder();

    public SearchBizImpl(Context context) {
        this.context = context;
    }

    @Override
    public SearchEntity queryMerchants(AsyncJobListener listener, String link, int cityId, int start, int size,
            double lat, double lng, boolean isCache, String dirPath) throws IOException, JSONException {
        // A null link is a plain search with an empty query, a "yulorepage-list:" link gives its
        // query, and any other link is a full address, so query is null.
        String query = link == null ? "" : link.startsWith(LIST_SCHEME) ? link.substring(LIST_SCHEME.length()) : null;
        if (!NetUtils.hasNetwork(context)) {
            // Offline, only list queries are served; they are read under "list:/" so their
            // parameters can be taken apart. Full addresses give null.
            return query == null ? null : queryOffline(Uri.parse("list:/?" + query), cityId);
        }
        StringBuilder url = new StringBuilder();
        if (query != null) {
            // For example, the query "cat=5" becomes "search/?cat=5" and then "&city_id=...". A
            // null link gives "search/?&city_id=...".
            url.append(Constant.API_HOST).append("search/?").append(query);
        } else {
            // '?' or '&', depending on whether the address already has a query.
            url.append(link).append(link.indexOf('?') < 0 ? '?' : '&');
        }
        url.append("&city_id=").append(cityId).append("&s=").append(start).append("&n=").append(size);
        // (0, 0) means no position, so a position exactly there is never sent.
        if (lat != 0 || lng != 0) {
            url.append("&lat=").append(lat).append("&lng=").append(lng);
        }
        appendIdentity(url);
        // Each distinct address (city, page, position) gets its own file. Addresses with equal
        // hash codes share one, e.g. hash -1 gives "list_ffffffff.json".
        File cache = isCache && dirPath != null
                ? new File(dirPath, "list_" + Integer.toHexString(url.toString().hashCode()) + ".json") : null;
        return fetch(url.toString(), cache);
    }

    @Override
    public SearchEntity loadOnlineFile(Map<String, String> params, boolean isCache, String catId, String cachePath)
            throws IOException, JSONException {
        // cat_id and the parameter values are encoded; parameter names go in as they are.
        StringBuilder url = new StringBuilder(Constant.API_HOST).append("hotline/?cat_id=").append(Uri.encode(catId));
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                url.append('&').append(e.getKey()).append('=').append(Uri.encode(e.getValue()));
            }
        }
        appendIdentity(url);
        // Keyed by category only, so requests differing only in params share one file.
        File cache = isCache && cachePath != null ? new File(cachePath, "hot_" + catId + ".json") : null;
        // Without network the cache is the only source; null when there is none.
        if (!NetUtils.hasNetwork(context)) {
            return readCache(cache);
        }
        return fetch(url.toString(), cache);
    }

    private void appendIdentity(StringBuilder url) {
        url.append("&uid=").append(Constant.GLOBLE_DEVICE_ID).append("&apikey=").append(Constant.API_KEY)
                .append("&app=").append(Constant.APP_NAME);
    }

    /** GETs the answer and keeps it in the cache file; a failed request falls back to the cache. */
    private SearchEntity fetch(String url, File cache) throws IOException, JSONException {
        RequestVo vo = new RequestVo();
        vo.context = context;
        vo.requestUrl = url;
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", Utils.setCookie(context));
        vo.headers = headers;
        String json;
        try {
            json = NetUtils.get(vo);
        } catch (IOException e) {
            SearchEntity cached = readCache(cache);
            if (cached != null) {
                return cached;
            }
            throw e;
        }
        // An empty answer is treated like no answer: the cache or null, never an error.
        if (TextUtils.isEmpty(json)) {
            return readCache(cache);
        }
        SearchEntity entity = new SearchEntityParser().parseJSON(json);
        // Only answers with status 0 are stored, so an error answer never replaces good cached
        // data.
        if (cache != null && entity != null && entity.status == 0) {
            FileUtil.writeStringToDisk(json, cache.getParent(), cache.getName());
        }
        return entity;
    }

    private SearchEntity readCache(File cache) throws JSONException {
        // Either no cache was asked for or none has been written yet.
        if (cache == null || !cache.isFile()) {
            return null;
        }
        String json = FileUtil.readText(cache);
        // A cache file that doesn't parse throws JSONException to the caller.
        return TextUtils.isEmpty(json) ? null : new SearchEntityParser().parseJSON(json);
    }

    /** A category ("cat") or keyword ("kw") list out of the city's offline files. */
    private SearchEntity queryOffline(Uri link, int cityId) {
        String dir = Constant.BASE_PATH + Constant.APP_SUB_DIRNAME;
        String data = "d" + cityId + ".dat";
        List<ShopItem> shops = null;
        String cat = link.getQueryParameter("cat");
        String keyword = link.getQueryParameter("kw");
        try {
            // Category wins when both are given; each needs its index file, otherwise the result
            // is null.
            if (!TextUtils.isEmpty(cat) && new File(dir + "d" + cityId + "_ic.dat").isFile()) {
                shops = LogicBizFactory.createCategoryDatDecoder().decodeDataById(cityId, dir,
                        "d" + cityId + "_ic.dat", data, cat);
            } else if (!TextUtils.isEmpty(keyword) && new File(dir + "d" + cityId + "_id.dat").isFile()) {
                // The one keyword decoder is used by one thread at a time, since jobs run on a
                // pool.
                synchronized (searchDecoder) {
                    shops = searchDecoder.decodeDataByKeyword(cityId, dir, "d" + cityId + "_id.dat", data, keyword);
                }
            }
        } catch (RuntimeException e) {
            // A decoding failure gives null, the same as missing files.
            Logger.e(TAG, "offline list failed: " + e);
        }
        if (shops == null) {
            return null;
        }
        SearchEntity entity = new SearchEntity();
        entity.merchantList = shops;
        // The total is the number of shops decoded; start and size are not applied offline.
        entity.merchantTotalNum = shops.size();
        return entity;
    }

    @Override
    public void search(String link, int cityId, int start, int size, double lat, double lng, boolean isCache,
            String dirPath, AsyncJobListener listener) {
        run(new SearchReq(link, cityId, start, size, lat, lng, isCache, dirPath, context), listener);
    }

    @Override
    public void requestSuggestions(int cityId, String keyword, AsyncJobListener listener) {
        SuggestionReq request = new SuggestionReq(cityId, keyword);
        request.setContext(context);
        run(request, listener);
    }

    @Override
    public void loadHotlines(Map<String, String> params, boolean isCache, String catId, String cachePath,
            AsyncJobListener listener) {
        run(new LoadHotlineDataReq(context, params, isCache, catId, cachePath), listener);
    }

    private static void run(AsyncJob job, AsyncJobListener listener) {
        // The listener is added before the job is queued, so no result can arrive before it is
        // registered.
        job.addListener(listener);
        ThreadManager.getInstance().getLongPool().execute(job);
    }
}
