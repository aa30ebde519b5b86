package com.velroto.superyellowpage.biz.category;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;
import com.pelnerix.android.common.pool.ThreadManager;
import com.velroto.superyellowpage.req.CategoryListReq;

/**
 * Runs the category list request on the long pool.
 */
public class CategoryListBizImpl implements CategoryListBiz {

    @Override
    public void requestCategoryList(Context context, String link, AsyncJobListener listener) {
        CategoryListReq request = new CategoryListReq(context, link, listener);
        request.addListener(listener);
        // Long pool, like the other list and page loads. The short pool takes the account, call
        // log, recognition and statistics requests.
        ThreadManager.getInstance().getLongPool().execute(request);
    }
}
