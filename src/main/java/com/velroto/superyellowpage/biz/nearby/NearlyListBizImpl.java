package com.velroto.superyellowpage.biz.nearby;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.req.NearlyListReq;

/**
 * Runs the nearby list request on the long pool.
 */
public class NearlyListBizImpl implements NearlyListBiz {

    @Override
    public void requestNearlyList(Context context, String link, int cityId, int start, int size, double lat,
            double lng, AsyncJobListener listener) {
        // The context is the call's argument, not a stored one; NearlyListActivity passes the
        // application context.
        NearlyListReq request = new NearlyListReq(context, link, cityId, start, size, lat, lng);
        request.addListener(listener);
        ThreadManager.getInstance().getLongPool().execute(request);
    }
}
