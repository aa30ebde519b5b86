package com.velroto.superyellowpage.activity;

import com.pelnerix.android.common.job.AsyncJob;
import com.pelnerix.android.common.utils.SharedPreferencesUtility;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.SearchEntity;
import com.velroto.superyellowpage.req.NearlyListReq;

/**
 * The merchants of a list link around the last located position (saved "lat"/"lng") in the
 * current city.
 */
public class NearlyListActivity extends MerchantListActivity {

    /**
     * The event id NearlyListBiz uses for a loaded page; any other event, including 93 (failed),
     * gives no result.
     */
    private static final int EVENT_LOADED = 91;

    @Override
    protected void requestList() {
        SharedPreferencesUtility sp = LogicBizFactory.createSharedPreferencesUtility(this);
        // Always the first page (start 0). Without a saved position lat and lng default to 0, and
        // without a current city the city id is 0.
        LogicBizFactory.createNearlyListBiz(this).requestNearlyList(getApplicationContext(), link,
                sp.getInt("currentCityId", 0), 0, PAGE_SIZE, sp.getFloat("lat", 0), sp.getFloat("lng", 0), this);
    }

    @Override
    protected SearchEntity resultOf(int eventId, AsyncJob job) {
        return eventId == EVENT_LOADED && job instanceof NearlyListReq ? ((NearlyListReq) job).getmSearchEntity() : null;
    }
}
