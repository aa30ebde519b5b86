package com.velroto.superyellowpage.biz.search;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.velroto.superyellowpage.modelbean.SearchEntity;

import org.json.JSONException;

import java.io.IOException;
import java.util.Map;

/**
 * Merchant lists and search: from the server (answers optionally cached in a folder), or from the
 * offline data files when there is no network.
 */
public interface SearchBiz {

    /**
     * One page of the merchants a list link ("yulorepage-list:cat=..&o=2", or an http address)
     * names, in a city and optionally around a coordinate.
     */
    SearchEntity queryMerchants(AsyncJobListener listener, String link, int cityId, int start, int size,
            double lat, double lng, boolean isCache, String dirPath) throws IOException, JSONException;

    /** The hot lines of a category, from the server or, failing that, the cached answer. */
    SearchEntity loadOnlineFile(Map<String, String> params, boolean isCache, String catId, String cachePath)
            throws IOException, JSONException;

    /** Runs a merchant search in the background; the listener hears 91, 92 or 93. */
    void search(String link, int cityId, int start, int size, double lat, double lng, boolean isCache,
            String dirPath, AsyncJobListener listener);

    /** Fetches suggestions for a keyword in the background; the listener hears 73. */
    void requestSuggestions(int cityId, String keyword, AsyncJobListener listener);

    /** Loads a category's hot lines in the background; the listener hears 91 when there are some. */
    void loadHotlines(Map<String, String> params, boolean isCache, String catId, String cachePath,
            AsyncJobListener listener);
}
