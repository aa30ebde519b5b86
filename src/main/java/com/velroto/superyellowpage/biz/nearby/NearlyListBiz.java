package com.velroto.superyellowpage.biz.nearby;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;

/**
 * Loads a page of merchants near a coordinate; the listener hears 91 (loaded) or 93 (failed).
 */
public interface NearlyListBiz {

    /**
     * Latitude comes before longitude here, the reverse of IcacheBiz.downloadIcacheFile(double,
     * double).
     */
    void requestNearlyList(Context context, String link, int cityId, int start, int size, double lat, double lng,
            AsyncJobListener listener);
}
