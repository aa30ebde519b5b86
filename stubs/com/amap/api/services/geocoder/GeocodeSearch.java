// Stand-in for the AMap search SDK (com.amap.api.services), whose search service cannot be reached here: every search ends with an error and no result.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Finds addresses of points. The search service cannot be reached: each query is answered, on the
 * main thread, with ERROR_CODE_CONNECTION and no result.
 */
public class GeocodeSearch {
    /** Points given in AMap's coordinates. */
    public static final String AMAP = "autonavi";
    /** The search service could not be reached. */
    public static final int ERROR_CODE_CONNECTION = 27;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    /** Told the answers of the searches. */
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Asks for the address of the query's point. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGeocodeSearchListener l = listener;
                if (l != null) {
                    l.onRegeocodeSearched(null, ERROR_CODE_CONNECTION);
                }
            }
        });
    }
}
