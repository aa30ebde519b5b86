package com.velroto.superyellowpage.biz.category;

import android.content.Context;

import com.pelnerix.android.common.job.AsyncJobListener;

/**
 * Loads the first page of a category's merchants in the current city; the listener hears 27
 * (loaded) or 70 (failed).
 */
public interface CategoryListBiz {

    /**
     * No city or paging arguments; the request chooses them.
     */
    void requestCategoryList(Context context, String link, AsyncJobListener listener);
}
