package com.yy.iheima.settings;

import com.yy.iheima.msgapp.AppInfoStore;
import com.yy.iheima.msgapp.AppListListener;
import com.yy.sdk.module.msgapp.StructMsgAppInfo;
import com.yy.sdk.util.SdkLogger;

import java.util.List;

/**
 * Answer to the fetch of one page of the recommended apps: a new page is stored and shown; an
 * unchanged one (empty, same version as asked with) or a failure shows what is stored.
 */
class AppListFetchCallback implements AppListListener {
    final RecommandAppListFragment fragment;
    final long lastVersion;

    AppListFetchCallback(RecommandAppListFragment fragment, long lastVersion) {
        this.fragment = fragment;
        this.lastVersion = lastVersion;
    }

    @Override
    public void onAppListFetched(List<StructMsgAppInfo> appInfos, int allPageNum, int startPageNum, long lastExportTime) {
        SdkLogger.debug(RecommandAppListFragment.TAG, "fetched page " + startPageNum + "/" + allPageNum
                + ", version " + lastExportTime + ", " + (appInfos == null ? 0 : appInfos.size()) + " apps");
        // An empty page with the version asked with means nothing newer. The stored page is
        // touched and shown rather than replaced by an empty list.
        if ((appInfos == null || appInfos.isEmpty()) && lastExportTime == lastVersion) {
            if (fragment.getActivity() != null) {
                // Skipped while the fragment is detached; the stored page is still shown.
                AppInfoStore.touch(fragment.getActivity(), fragment.mType, startPageNum);
            }
            fragment.showStoredPage();
            return;
        }
        // Anything else, even an empty page of a new version, goes on as a fetch result.
        fragment.postFetchResult(appInfos, allPageNum, startPageNum, lastExportTime);
    }

    @Override
    public void onAppListFailed(int reason) {
        SdkLogger.warn(RecommandAppListFragment.TAG, "fetch app list failed: " + reason);
        // A failure falls back to what is stored.
        fragment.showStoredPage();
    }
}
