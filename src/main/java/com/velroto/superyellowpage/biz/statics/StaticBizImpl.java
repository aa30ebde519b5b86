package com.velroto.superyellowpage.biz.statics;

import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.req.StaticsReq;

/**
 * Sends the statistics request on the short pool; its answer is not awaited.
 */
public class StaticBizImpl implements StaticsBiz {

    @Override
    public void sendStatics(int type, String shopId, String data) {
        // No listener is attached, so failures are not reported. The type, shopId and data are
        // passed on as given.
        ThreadManager.getInstance().getShortPool().execute(new StaticsReq(type, shopId, data));
    }
}
