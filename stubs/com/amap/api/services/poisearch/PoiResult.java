// Stand-in for the AMap search SDK (com.amap.api.services), whose search service cannot be reached here: every search ends with an error and no result.
package com.amap.api.services.poisearch;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of places found for a query.
 */
public class PoiResult {
    private final PoiSearch.Query query;
    private final PoiSearch.SearchBound bound;
    private final int pageCount;
    private final List<PoiItem> pois;

    public PoiResult(PoiSearch.Query query, PoiSearch.SearchBound bound, int pageCount, List<PoiItem> pois) {
        this.query = query;
        this.bound = bound;
        this.pageCount = pageCount;
        this.pois = pois;
    }

    public PoiSearch.Query getQuery() {
        return query;
    }

    public PoiSearch.SearchBound getBound() {
        return bound;
    }

    public int getPageCount() {
        return pageCount;
    }

    public ArrayList<PoiItem> getPois() {
        return new ArrayList<>(pois);
    }

    /**
     * This is always empty here, unlike the AMap SDK, which fills it with the server's suggested
     * keywords.
     */
    public List<String> getSearchSuggestionKeywords() {
        return new ArrayList<>();
    }

    public List<String> getSearchSuggestionCitys() {
        return new ArrayList<>();
    }
}
