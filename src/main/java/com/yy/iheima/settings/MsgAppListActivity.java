/*
 * Lists message apps with their download and install state and opens a detail page for the tapped
 * one. The adapter is filled only after the service binds, and its onAppListLoaded callback swaps
 * the progress bar for the list. A tap packs the app's fields and its current download progress
 * into extras and starts the detail page with request code 256. When that page returns with a
 * positive download id, the download item, the app's download id and its installed state are
 * written back into the adapter.
 */
package com.yy.iheima.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.msgapp.MsgAppInfo;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class MsgAppListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        MsgAppListAdepter.ItemActionListener {

    private static final String TAG = MsgAppListActivity.class.getSimpleName();

    private ListView listView;
    private TextView emptyView;
    private MsgAppListAdepter adapter;
    private ProgressBar progressBar;
    private MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_msgapp_list);
        listView = (ListView) findViewById(R.id.lv_msgapp);
        // A zero cache colour hint keeps the list background from being painted over by a solid
        // colour while scrolling.
        listView.setCacheColorHint(0);
        emptyView = (TextView) findViewById(R.id.empty_msgapp_view);

        // This activity is passed both as the context and as the listener for the adapter's item
        // actions, including onAppListLoaded.
        adapter = new MsgAppListAdepter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        progressBar = (ProgressBar) findViewById(R.id.pb_msgapp);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.msgapp_setting_entrance);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.onActivityReady();
        // Reloading waits for the service binding instead of running in onCreate, so the list is
        // filled only once the service connection exists.
        adapter.reloadDownloads();
    }

    @Override
    protected void onStop() {
        // Updates are paused before super.onStop so the adapter stops refreshing while the page is
        // hidden.
        adapter.pauseUpdates();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // The adapter's receivers are released here so they don't outlive the activity.
        adapter.unregisterReceivers();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MsgAppInfo info = (MsgAppInfo) adapter.getItem(position);
        // This is null when no download is tracked for the app, and then the extras below carry
        // progress 0, status -1 and null media type and URI.
        MsgAppListAdepter.DownloadItem downloadItem = adapter.getDownloadItem(info);
        boolean get = adapter.isInstalled(info);

        Intent intent = new Intent(this, MsgAppWebPageActivity.class);
        intent.putExtra("tutorial_title", info.getName());
        StringBuilder sb = new StringBuilder();
        // The path ends with the app id and two flags, 1 if claimed and 0 if not; for example, id
        // 42 with minutes claimed and game not claimed ends in /42/1/0.
        sb.append("http://apps.example/web/app").append("/").append(info.getId())
                .append("/").append(info.isMinuteGot() ? "1" : "0")
                .append("/").append(info.isGameGot() ? "1" : "0");
        intent.putExtra("tutorial_url", sb.toString());
        intent.putExtra("download_id", info.getDownloadId());
        intent.putExtra("pkg_name", info.getPackageName());
        intent.putExtra("installed", get);
        intent.putExtra("id", info.getId());
        intent.putExtra("process", downloadItem == null ? 0 : downloadItem.getProgress());
        intent.putExtra("status", downloadItem == null ? -1 : downloadItem.getStatus());
        intent.putExtra("downloadurl", info.getDownloadUrl());
        intent.putExtra("name", info.getName());
        intent.putExtra("description", info.getDescription());
        intent.putExtra("mediatype", downloadItem == null ? null : downloadItem.getMediaType());
        intent.putExtra("localuri", downloadItem == null ? null : downloadItem.getLocalUri());
        intent.putExtra("key_minute", info.getMinute());
        intent.putExtra("ket_minute_get", info.isMinuteGot());
        // This is sent as a boolean that is true only when the game count is above zero.
        intent.putExtra("key_game", info.getGame() > 0);
        intent.putExtra("ket_game_get", info.isGameGot());//是否领取
        // onActivityResult matches this request code.
        startActivityForResult(intent, 256);
        adapter.resetHighlight(info.getId());
    }

    @Override
    public void onAppListLoaded() {
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // The empty view is attached on the first load only, so the empty text can't appear while
        // the progress bar is still showing.
        if (listView.getEmptyView() == null) {
            listView.setEmptyView(emptyView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == 256 && intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String appid = bundle.getString("id");
                if (appid != null) {
                    // getLong gives 0 when the key is absent, so the check below also skips a
                    // result without a download id.
                    long downloadId = bundle.getLong("download_id");
                    // only sync state back when the detail page started a download
                    if (downloadId > 0) {
                        MsgAppListAdepter.DownloadItem downloadItem = (MsgAppListAdepter.DownloadItem) bundle.getSerializable("downloaditem");
                        if (downloadItem != null) {
                            // The item is stored under its download id before updateDownloadId
                            // links the app to that id.
                            adapter.putDownloadItem(downloadId, downloadItem);
                        }
                        adapter.updateDownloadId(appid, downloadId);
                        boolean get = bundle.getBoolean("installed");
                        // Only a false installed flag changes anything: the app is dropped from
                        // the installed set, and true leaves it as it was.
                        if (!get) {
                            adapter.removeInstalled(appid);
                        }
                    }
                }
            }
        }
    }
}
