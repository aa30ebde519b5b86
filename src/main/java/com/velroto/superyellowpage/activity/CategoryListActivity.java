package com.velroto.superyellowpage.activity;

import com.pelnerix.android.common.job.AsyncJob;
import com.velroto.superyellowpage.biz.LogicBizFactory;
import com.velroto.superyellowpage.modelbean.SearchEntity;
import com.velroto.superyellowpage.req.CategoryListReq;

/**
 * The merchants of a category list link in the current city.
 */
public class CategoryListActivity extends MerchantListActivity {

    /**
     * The event id of a finished category job. Any other id or job type gives null, which shows as
     * a load failure.
     */
    private static final int EVENT_LOADED = 27;

    @Override
    protected void requestList() {
        // link is the "link" extra, read in onCreate before requestList runs.
        LogicBizFactory.createCategoryListBiz(this).requestCategoryList(getApplicationContext(), link, this);
    }

    @Override
    protected SearchEntity resultOf(int eventId, AsyncJob job) {
        return eventId == EVENT_LOADED && job instanceof CategoryListReq ? ((CategoryListReq) job).getEntity() : null;
    }
}
