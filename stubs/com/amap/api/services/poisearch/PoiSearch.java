// Stand-in for the AMap search SDK (com.amap.api.services), whose search service cannot be reached here: every search ends with an error and no result.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

/**
 * Searches places. The search service cannot be reached: each search is answered, on the main
 * thread, with ERROR_CODE_CONNECTION and no result.
 */
public class PoiSearch {
    /** The search service could not be reached. */
    public static final int ERROR_CODE_CONNECTION = 27;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /** Told the answers of the searches. */
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemDetailSearched(PoiItemDetail detail, int code);
    }

    /** What to search: a keyword, place types and a city, one page at a time. */
    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;
        private boolean limitDiscount;
        private boolean limitGroupbuy;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setLimitDiscount(boolean limit) {
            this.limitDiscount = limit;
        }

        public void setLimitGroupbuy(boolean limit) {
            this.limitGroupbuy = limit;
        }

        @Override
        public String toString() {
            return "Query[" + keyword + "|" + category + "|" + city + ", page " + pageNum + "/" + pageSize
                    + (limitDiscount ? ", discount" : "") + (limitGroupbuy ? ", groupbuy" : "") + "]";
        }
    }

    /** The circle to search in: a centre and a radius in metres. */
    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }

        @Override
        public String toString() {
            return center + " r=" + radius;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches the query's current page. */
    public void searchPOIAsyn() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener l = listener;
                if (l != null) {
                    l.onPoiSearched(null, ERROR_CODE_CONNECTION);
                }
            }
        });
    }
}
