/*
 * Shows a paged grid of recommended apps of one type, reading each page from a local store or,
 * when that stored page is older than 30 minutes, requesting it from the server, and overlays
 * download status from a download manager. onCreateView wires the grid and registers receivers for
 * package changes and the msgapp update action plus a download content observer, then starts
 * LoadDownloadStatusTask, whose completion starts LoadAppListTask for page mLastPageNum. State
 * shared by the background tasks and UI callbacks includes appInfoList, downloadItems,
 * mLastPageNum, limit and neddFetch. Pulling up at the grid's end loads further pages until
 * mLastPageNum passes mAllPageNum. A package removal, or a detail page that asks for a reload,
 * restarts from page one.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseFragment;
import com.yy.iheima.download.DownloadManager;
import com.yy.iheima.download.DownloadHelper;
import com.yy.iheima.download.lib.DownloadUris;
import com.yy.iheima.msgapp.AppInfoStore;
import com.yy.iheima.msgapp.MsgAppInfo;
import com.yy.iheima.settings.MsgAppListAdepter.DownloadItem;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.sdk.module.msgapp.StructMsgAppInfo;
import com.yy.sdk.outlet.AppListOutlet;
import com.yy.sdk.util.AsyncTask;
import com.yy.sdk.util.HandlerUtil;
import com.yy.sdk.util.SdkLogger;
import com.yy.yymeet.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles grid item clicks and the pull-to-refresh callbacks; only pull-up does any work, since
 * onResume sets the mode to pulling from the end.
 */
public class RecommandAppListFragment extends BaseFragment implements
    AdapterView.OnItemClickListener,
    PullToRefreshBase.OnRefreshListener2<GridView> {

    static final String TAG = RecommandAppListFragment.class.getSimpleName();
    private PullToRefreshGridView pullToRefreshGridView;
    private GridView gridView;
    private RelativeLayout progressLayout;
    private AppListAdapter adapter;
    private TextView emptyView;
    private DownloadManager downloadManager;
    /**
     * Created at field init so the same instance is registered in onCreateView and unregistered in
     * onDestroyView.
     */
    private ContentObserver downloadObserver = new DownloadContentObserver();
    private APKInstalledReceiver apkInstalledReceiver;
    private BroadcastReceiver msgAppUpdateReceiver;
    /**
     * Type read from the "type" argument; passed to every store and server call, so each type
     * keeps its own pages.
     */
    int mType;
    /**
     * 1-based number of the next page to load; raised after each store read and set back to 1 by
     * reloadList and onDestroyView.
     */
    int mLastPageNum = 1;
    /**
     * Page count read from the store in onCreate; compared with mLastPageNum to tell whether any
     * page is left.
     */
    int mAllPageNum;
    /**
     * While true, LoadAppListTask may go to the server for a stale page; showStoredPage clears it
     * and each pull-up sets it again.
     */
    boolean neddFetch = true;
    /**
     * Grows by 9 on each pull-up and is set back to 9 by reloadList.
     */
    int limit = 9;

    /**
     * Download status keyed by download id, filled from the download manager query and from
     * results of the detail page; handed to the adapter with the list in showAppList.
     */
    private Map<Long, DownloadItem> downloadItems = new HashMap<Long, DownloadItem>();
    /**
     * Apps currently listed; filterAppList prunes it in place, and reloadList and onDestroyView
     * empty it.
     */
    List<MsgAppInfo> appInfoList = new ArrayList<MsgAppInfo>();

    /**
     * The type goes into the arguments bundle, which onCreate reads back, so it survives the
     * fragment being re-created.
     */
    public static RecommandAppListFragment newInstance(int type) {
        RecommandAppListFragment fragment = new RecommandAppListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments and a missing key both give type 1.
        mType = getArguments() != null ? getArguments().getInt("type", 1) : 1;
        // Set up before the view exists because onCreateView hands the manager to the adapter.
        initDownloadManager();
        mAllPageNum = AppInfoStore.getAllPageNum(getActivity(), mType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recomand_app_list_layout, null);
        pullToRefreshGridView = (PullToRefreshGridView)view.findViewById(R.id.pull_to_refresh_grid_view);
        pullToRefreshGridView.setOnRefreshListener(this);
        gridView = pullToRefreshGridView.getRefreshableView();
        adapter = new AppListAdapter(getActivity());
        adapter.setDownloadManager(downloadManager);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        progressLayout = (RelativeLayout)view.findViewById(R.id.rl_progress);
        emptyView = (TextView)view.findViewById(R.id.empty_msgapp_view);
        // GridView shows this view whenever the adapter has no items.
        gridView.setEmptyView(emptyView);
        apkInstalledReceiver = new APKInstalledReceiver();
        IntentFilter apkInstallIntentFilter = new IntentFilter();
        apkInstallIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        apkInstallIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI, and a filter with no data scheme would
        // match none of them.
        apkInstallIntentFilter.addDataScheme("package");
        getActivity().registerReceiver(apkInstalledReceiver, apkInstallIntentFilter);
        msgAppUpdateReceiver = new MsgAppUpdateReceiver(this);
        IntentFilter msgAppUpdateIntentFilter = new IntentFilter();
        msgAppUpdateIntentFilter.addAction("com.yy.yymeet.action_msgapp_update");
        getActivity().registerReceiver(msgAppUpdateReceiver, msgAppUpdateIntentFilter);
        SdkLogger.debug(TAG, "onCreateView");
        // Starts the status query, whose completion loads the first page; the observer registered
        // next refreshes status on later download changes without loading a page.
        loadAppList();
        registerDownloadObserver();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so a grid disabled in showAppList after its last page can be pulled
        // again; onPullUpToRefresh then only completes the refresh.
        pullToRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        HiidoSDK.getInstance().reportEvent(HiidoConfig.STAT_KEY, "OpenRecommendAppList");
    }

    private void initDownloadManager() {
        // Init must precede getDownloadManager; a RuntimeException leaves downloadManager null,
        // and LoadDownloadStatusTask then skips its query.
        DownloadHelper.init(getActivity(), getActivity().getPackageName());
        try {
            downloadManager = DownloadHelper.getDownloadManager();
        } catch (RuntimeException e) {
            SdkLogger.warn(TAG, "downloadManager ex:" + e);
        }
    }

    private void registerDownloadObserver() {
        // Passing true also reports changes to descendant URIs, so a change to any single download
        // row fires onChange.
        getActivity().getContentResolver().registerContentObserver(DownloadUris.CONTENT_URI, true, downloadObserver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgAppInfo appInfo = (MsgAppInfo)adapter.getItem(position);
        SdkLogger.debug(TAG, "appInfo:" + appInfo.toString());
        // Looked up by the app's download id; null when no status is known, in which case progress
        // 0, status -1 and null media type and local URI are sent.
        DownloadItem downloadItem = getDownloadItem(appInfo);
        Intent intent = new Intent(getActivity(), MsgAppWebPageActivity.class);
        intent.putExtra("tutorial_title", appInfo.getName());
        StringBuilder sb = new StringBuilder();
        // The path ends with the app id and then two flags, "1" or "0", for whether minute and
        // game have been got.
        sb
            .append("http://www.appsite.example/web/app")
            .append("/").append(appInfo.getId())
            .append("/").append(appInfo.isMinuteGot() ? "1" : "0")
            .append("/").append(appInfo.isGameGot() ? "1" : "0");
        intent.putExtra("tutorial_url", sb.toString());
        intent.putExtra("download_id", appInfo.getDownloadId());
        intent.putExtra("pkg_name", appInfo.getPackageName());
        intent.putExtra("installed", false);
        intent.putExtra("id", "" + appInfo.getId());
        intent.putExtra("process", downloadItem == null ? 0 : downloadItem.getProgress());
        intent.putExtra("status", downloadItem == null ? -1 : downloadItem.getStatus());
        intent.putExtra("downloadurl", appInfo.getDownloadUrl());
        intent.putExtra("name", appInfo.getName());
        intent.putExtra("description", appInfo.getDescription());
        intent.putExtra("mediatype", downloadItem == null ? null : downloadItem.getMediaType());
        intent.putExtra("localuri", downloadItem == null? null : downloadItem.getLocalUri());
        intent.putExtra("key_minute", appInfo.getMinute());
        intent.putExtra("ket_minute_get", appInfo.isMinuteGot());
        // True only when the game value is positive.
        intent.putExtra("key_game", appInfo.getGame() > 0 ? true: false);
        intent.putExtra("ket_game_get", appInfo.isGameGot());
        adapter.markClicked(appInfo.id);
        Activity activity = getActivity();
        if (activity != null) {
            // Request code 256 is the one onActivityResult checks for.
            activity.startActivityForResult(intent, 256);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SdkLogger.debug(TAG, "onActivityResult:" + requestCode +
                        "resultCode:" + resultCode + "needReload:"
                        + (data != null && data.getBooleanExtra("needReload", false)));
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 256) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String id = bundle.getString("id");
                        if (id != null) {
                            // The returned id is the row key passed to updateItemProgress; a
                            // download id of 0 or less skips both storing the item and updating
                            // the row.
                            long downloadId = bundle.getLong("download_id");
                            if (downloadId > 0) {
                                DownloadItem item = (DownloadItem)bundle.getSerializable("downloaditem");
                                if (item != null) {
                                    // Keeps the detail page's DownloadItem so the next click on
                                    // this app sends its progress and status.
                                    putDownloadItem(downloadId, item);
                                }
                                updateItemProgress(id, downloadId);
                                if (!bundle.getBoolean("installed")) {
                                }
                            }
                        }
                    }

                    // A reload restarts from page one and queries download status again.
                    if (data.getBooleanExtra("needReload", false) == true) {
                        SdkLogger.debug(TAG, "needReload");
                        reloadList();
                    }
                }

            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets paging so a re-created view starts from page one with an empty list.
        mLastPageNum = 1;
        appInfoList.clear();
        // These registrations happen in onCreateView and are undone here, so a view created
        // again within one fragment lifetime registers fresh ones.
        getActivity().getContentResolver().unregisterContentObserver(downloadObserver);
        getActivity().unregisterReceiver(apkInstalledReceiver);
        getActivity().unregisterReceiver(msgAppUpdateReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Looks up the row by key, stores the download id on the matching MsgAppInfo so
     * getDownloadItem can find its status, and redraws; -1 means no row. The adapter position
     * indexes appInfoList, so both must keep the same order.
     */
    public void updateItemProgress(String pkgName, long downloadId) {
        if (appInfoList != null && pkgName != null && downloadId > 0) {
            int index = adapter.findPosition(pkgName);
            if (index != -1) {
                appInfoList.get(index).setDownloadId(downloadId);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Non-positive ids and null items are ignored; a repeated id replaces the earlier item.
     */
    public void putDownloadItem(long downloadId, DownloadItem downloadItem) {
        if (downloadId > 0 && downloadItem != null) {
            downloadItems.put(downloadId, downloadItem);
        }
    }

    private DownloadItem getDownloadItem(MsgAppInfo appInfo) {
        return downloadItems.get(appInfo.downloadId);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        SdkLogger.info(TAG, "pull Up mLastPageNum="+ mLastPageNum+", mAllPageNum="+mAllPageNum);
        // Example: with 3 pages, reading page 3 leaves mLastPageNum at 4, so the next pull only
        // completes the refresh.
        if(mLastPageNum <= mAllPageNum){
            neddFetch = true;
            limit += 9;
            fetchNextPage();
        } else {
            pullToRefreshGridView.onRefreshComplete();
        }
    }

    /**
     * Rebuilds downloadItems from the download manager; an argument of true then loads the next
     * page, false only hides the progress view and redraws.
     */
    private class LoadDownloadStatusTask extends AsyncTask<Boolean, Void, Void> {

        private boolean refreshList = true;

        @Override
        protected String getTaskName() {
            return "MsgAppListAdepter##LoadDownResourseAsyncTask";
        }

        @Override
        protected Void doInBackground(Boolean[] param) {
            // No argument, or an empty array, keeps the default of true.
            if (param != null && param.length > 0) {
                refreshList = param[0];
            }
            if (downloadManager != null) {
                // Only downloads visible in the downloads UI are read.
                DownloadManager.DownloadQuery query = new DownloadManager.DownloadQuery().setOnlyIncludeVisibleInDownloadsUi(true);
                Cursor cursor = downloadManager.query(query);
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is absent.
                int idIndex = cursor.getColumnIndexOrThrow("_id");
                int statusIndex = cursor.getColumnIndexOrThrow("status");
                int totalBytesIndex = cursor.getColumnIndexOrThrow("total_size");
                int currentBytesIndex = cursor.getColumnIndexOrThrow("bytes_so_far");
                int localUriIndex = cursor.getColumnIndexOrThrow("local_uri");
                int mediaTypeIndex = cursor.getColumnIndexOrThrow("media_type");
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(idIndex);
                    long totalSize = cursor.getLong(totalBytesIndex);
                    long currentSize = cursor.getLong(currentBytesIndex);
                    int status = cursor.getInt(statusIndex);
                    String localUri = cursor.getString(localUriIndex);
                    String mediaType = cursor.getString(mediaTypeIndex);
                    int progress = calcDownloadProgress(totalSize, currentSize);
                    // An entry already held for this id is updated in place; otherwise a new one
                    // is added under the id.
                    DownloadItem item = downloadItems.get(id);
                    if (item != null) {
                        item.setDownloadId(id);
                        item.setTotalBytes(totalSize);
                        item.setCurrentBytes(currentSize);
                        item.setStatus(status);
                        item.setProgress(progress);
                        item.setLocalUri(localUri);
                        item.setMediaType(mediaType);
                    } else {
                        item = new DownloadItem();
                        item.setDownloadId(id);
                        item.setTotalBytes(totalSize);
                        item.setCurrentBytes(currentSize);
                        item.setStatus(status);
                        item.setProgress(progress);
                        item.setLocalUri(localUri);
                        item.setMediaType(mediaType);
                        downloadItems.put(id, item);
                    }
                }
                cursor.close();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (refreshList) {
                fetchNextPage();
            } else {
                progressLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

        }

    }

    private void loadAppList() {
        SdkLogger.debug(TAG, "loadList");
        new LoadDownloadStatusTask().execute(true);
    }

    class LoadAppListTask extends AsyncTask<Void, Void, List<MsgAppInfo>> {

        @Override
        protected List<MsgAppInfo> doInBackground(Void... params) {
            // The store keeps an insert time for each type and page.
            long lastInsertTime = AppInfoStore.getLastInsertTime(mType, mLastPageNum);
            String s = new SimpleDateFormat().format(new java.util.Date(lastInsertTime));
            SdkLogger.debug(TAG, "lastInsertTime:" + s + " neddFetch:" + neddFetch);
            List<MsgAppInfo> appInfoList = null;
            // Cached pages older than 30 minutes are fetched again from the server
            if ((lastInsertTime + 30 * 60 * 1000) < System.currentTimeMillis() && neddFetch) {
                // This branch returns null, so onPostExecute does nothing and the result comes
                // through the callback. Example: a page inserted 31 minutes ago is fetched while
                // neddFetch is true; one inserted 10 minutes ago is read from the store.
                fetchAppInfoList();
            } else {
                appInfoList = AppInfoStore.getAppInfoList(mType, mLastPageNum);
                // Only a store read advances the page; this runs on the task's background thread.
                mLastPageNum ++;
                filterAppList(appInfoList);
            }
            return appInfoList;
        }

        @Override
        protected void onPostExecute(List<MsgAppInfo> list) {
            // Null, from the server branch, leaves the grid as it is.
            if (list != null) {
                postAppListUpdate(list);
            }
        }

        @Override
        protected String getTaskName() {
            return null;
        }
    }

    final void fetchNextPage() {
        new LoadAppListTask().execute();
    }

    private void fetchAppInfoList() {
        if (getActivity() != null) {
            try {
                // The stored page's version goes with the request and is also given to the
                // callback.
                long lastVersion = AppInfoStore.getLastVersion(getActivity(), mType, mLastPageNum);
                SdkLogger.debug(TAG, "fetchAppInfoList lastVersion=" + lastVersion
                             +", mType="+mType +", mLastPageNum="+ mLastPageNum);
                AppListOutlet.fetchAppList(mType, mLastPageNum, lastVersion, new AppListFetchCallback(this, lastVersion));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
                // With the service unbound, the page is shown from the store instead.
                showStoredPage();
            }
        }
    }

    final void postFetchResult(List<StructMsgAppInfo> appInfos,
                               int allPageNum,
                               int startPageNum,
                               long lastExportTime) {
        // Work on the server result is deferred to a runnable posted to the shared handler rather
        // than done on the caller's thread.
        HandlerUtil.getHandler().post(new PostFetchResultRunnable(this, appInfos, allPageNum, startPageNum, lastExportTime));
    }

    /** Shows the next page from the store (after a fetch, or when the fetch failed). */
    final void showStoredPage() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Nothing is loaded once the fragment has no activity.
                if (getActivity() == null) {
                    return;
                }
                // Clearing the flag makes this load read the store even though the page is stale,
                // instead of requesting it again.
                neddFetch = false;
                fetchNextPage();
            }
        });
    }

    private void postAppListUpdate(List<MsgAppInfo> appInfoList) {
        // The list update runs on the UI handler, since it ends in view changes.
        uiHandler.post(new PostAppListUpdateRunnable(this, appInfoList));
    }

    /**
     * Hands list and status map to the adapter, stops the refresh spinner, and turns pulling off
     * once no page is left.
     */
    final void showAppList() {
        progressLayout.setVisibility(View.GONE);
        adapter.setData(appInfoList, downloadItems);
        pullToRefreshGridView.onRefreshComplete();
        if(mLastPageNum > mAllPageNum)
            pullToRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    // Drops expired entries (and deletes them from the store) and apps that are already installed
    private void filterAppList(List<MsgAppInfo> appInfoList) {
        // Without an activity the list is left untouched.
        if (getActivity() != null) {
            List<MsgAppInfo> delList = new ArrayList<MsgAppInfo>();
            PackageManager pm = getActivity().getPackageManager();
            for (Iterator<MsgAppInfo> ite = appInfoList.iterator(); ite.hasNext();) {
                MsgAppInfo appInfoItem = ite.next();
                // Past time is kept in seconds and multiplied by 1000 for the millisecond clock;
                // the long literal keeps that product in long arithmetic.
                String s = new SimpleDateFormat().format(new java.util.Date(appInfoItem.getPastTime() * 1000L));
                SdkLogger.debug(TAG, "pastTime:" + s + " name:" + appInfoItem.name);
                // An entry expiring at or before now leaves the list and is queued for deletion
                // from the store.
                if(appInfoItem.getPastTime()*1000L <= System.currentTimeMillis()) {
                    delList.add(appInfoItem);
                    ite.remove();
                    continue;
                }
                try {
                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed; that is caught and logged, and the app stays listed.
                    if (pm != null && pm.getPackageInfo(appInfoItem.getPackageName(), PackageManager.GET_ACTIVITIES) != null) {
                        ite.remove();
                    }
                } catch (Exception e) {
                    SdkLogger.warn(TAG, "package ex:" + e);
                }
            }
            if(delList.size() > 0){
                // The store is touched only when at least one entry expired.
                AppInfoStore.deleteAppInfos(getActivity(), delList);
            }
        }

    }

    /**
     * Maps downloaded bytes to a whole percent, 0..100. Example: 2,500,000 of 10,000,000 bytes
     * gives 250,000,000 / 10,000,000 = 25. A total of -1 means the size is not yet known, so
     * progress reads 0 rather than a negative figure; a total of 0 also reads 0.
     */
    private int calcDownloadProgress(long totalSize, long currentSize) {
        return totalSize <= 0 ? 0 : (int) ((currentSize * 100) / totalSize);
    }

    /**
     * Resets paging and the list, then starts again from the status query, which loads page one.
     */
    protected void reloadList() {
        mLastPageNum = 1;
        limit = 9;
        appInfoList.clear();
        loadAppList();
    }

    public class APKInstalledReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // An install is handled by filtering the list in place; a removal reloads, because
            // filtering can only remove apps, never bring one back.
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {//安装
                filterAppList(appInfoList);
                adapter.notifyDataSetChanged();
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {//卸载
                reloadList();
            }
        }
    }

    private final class DownloadContentObserver extends ContentObserver {

        public DownloadContentObserver() {
            // The handler binds to the looper of the thread that builds the fragment, and onChange
            // is delivered on it.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            SdkLogger.warn(TAG, "downloadContentChange");
            // Drops expired and installed apps, then refreshes status without loading another
            // page.
            filterAppList(appInfoList);
            new LoadDownloadStatusTask().execute(false);
        }
    }

}
