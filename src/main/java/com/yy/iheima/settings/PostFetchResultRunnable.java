package com.yy.iheima.settings;

import android.content.Context;

import com.yy.iheima.msgapp.AppInfoStore;
import com.yy.iheima.msgapp.AppResourceInit;
import com.yy.sdk.module.msgapp.StructMsgAppInfo;

import java.util.List;

/**
 * Stores a fetched page of recommended apps (off the main thread), takes the list's page count,
 * then shows the page from the store.
 */
class PostFetchResultRunnable implements Runnable {
    final RecommandAppListFragment fragment;
    final List<StructMsgAppInfo> appInfos;
    final int allPageNum;
    final int startPageNum;
    final long lastExportTime;

    PostFetchResultRunnable(RecommandAppListFragment fragment, List<StructMsgAppInfo> appInfos, int allPageNum,
                            int startPageNum, long lastExportTime) {
        this.fragment = fragment;
        this.appInfos = appInfos;
        this.allPageNum = allPageNum;
        this.startPageNum = startPageNum;
        this.lastExportTime = lastExportTime;
    }

    @Override
    public void run() {
        Context context = fragment.getActivity();
        // A fragment without an activity has no context to store with, so the fetched page is
        // dropped.
        if (context == null) {
            return;
        }
        int type = fragment.mType;
        AppInfoStore.saveAppInfos(context, type, startPageNum, allPageNum, lastExportTime,
                AppResourceInit.toInfos(appInfos, type, startPageNum));
        // A count of 0 or less leaves the page count already known unchanged.
        if (allPageNum > 0) {
            fragment.mAllPageNum = allPageNum;
        }
        // The page is shown from the store after it was saved above, not from the fetched list.
        fragment.showStoredPage();
    }
}
