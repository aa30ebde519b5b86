package com.yy.iheima.msgapp;

import com.yy.sdk.module.msgapp.StructMsgAppInfo;

import java.util.List;

/**
 * Answer to a request for one page of an app list (AppListOutlet.fetchAppList(type, pageNum,
 * lastVersion, listener)), on the main thread. lastExportTime is the list's version; an empty
 * page with the version asked with means the stored page is still current.
 */
public interface AppListListener {
    /**
     * Called once per page asked; startPageNum is handed on as the server sent it.
     */
    void onAppListFetched(List<StructMsgAppInfo> appInfos, int allPageNum, int startPageNum, long lastExportTime);

    /** No answer, or an error code from the server. */
    void onAppListFailed(int reason);
}
