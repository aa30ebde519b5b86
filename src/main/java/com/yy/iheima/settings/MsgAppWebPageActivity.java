package com.yy.iheima.settings;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.yy.iheima.download.DownloadHelper;
import com.yy.iheima.download.DownloadManager;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * The detail page of an app offered in the app lists: the app's web page (tutorial_url) with a
 * button in the top bar that downloads the app, installs the downloaded file or opens the app
 * once it is installed. The download started here goes back to the list as the result (id,
 * download_id, downloaditem, installed), so the list shows its progress.
 */
public class MsgAppWebPageActivity extends BaseWebPageActivity {

    /**
     * Progress is only ever the value passed in by the caller, or 0 after a new download starts;
     * nothing on this page updates it.
     */
    private static final String TAG = "MsgAppWebPageActivity";

    private MutilWidgetRightTopbar topbar;
    private Button actionButton;
    private String appId;
    private String packageName;
    private String downloadUrl;
    private String localUri;
    private String mediaType;
    private long downloadId;
    private int status;
    private int progress;
    private boolean installed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        Intent intent = getIntent();
        appId = intent.getStringExtra("id");
        packageName = intent.getStringExtra("pkg_name");
        downloadUrl = intent.getStringExtra("downloadurl");
        localUri = intent.getStringExtra("localuri");
        mediaType = intent.getStringExtra("mediatype");
        // The defaults are download id 0 and status -1. With id 0, a paused download can't be
        // resumed and a new download is started instead.
        downloadId = intent.getLongExtra("download_id", 0);
        status = intent.getIntExtra("status", -1);
        progress = intent.getIntExtra("process", 0);
        // A package counts as installed only if it has a launch activity, because the same check
        // is used to open it.
        installed = intent.getBooleanExtra("installed", false) || isPackageInstalled(packageName);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionButton = new Button(this);
        actionButton.setBackgroundResource(R.drawable.topbar_btn);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performAction();
            }
        });
        topbar.addRightView(actionButton, true);
        refreshActionButton();
        loadWebContent(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user may come back from the installer: the button follows the package's state.
        if (!installed && isPackageInstalled(packageName)) {
            installed = true;
            putResult();
            refreshActionButton();
        }
    }

    /**
     * A null or empty package name always counts as not installed.
     */
    private boolean isPackageInstalled(String pkg) {
        return !TextUtils.isEmpty(pkg) && getPackageManager().getLaunchIntentForPackage(pkg) != null;
    }

    /**
     * The order of the checks matters. Installed wins over any download state. A finished download
     * without a local uri falls through to the download branch. The button is disabled while a
     * download is pending or running, and also when there is no download url.
     */
    private void refreshActionButton() {
        if (installed) {
            actionButton.setText(R.string.msgapp_item_open);
            actionButton.setEnabled(true);
        } else if (status == DownloadManager.STATUS_SUCCESSFUL && !TextUtils.isEmpty(localUri)) {
            actionButton.setText(R.string.msgapp_item_install);
            actionButton.setEnabled(true);
        } else if (status == DownloadManager.STATUS_RUNNING || status == DownloadManager.STATUS_PENDING) {
            actionButton.setText(getString(R.string.downloading) + " " + progress + "%");
            actionButton.setEnabled(false);
        } else if (status == DownloadManager.STATUS_PAUSED) {
            actionButton.setText(R.string.msgapp_item_continue);
            actionButton.setEnabled(true);
        } else {
            actionButton.setText(R.string.msgapp_item_download);
            actionButton.setEnabled(!TextUtils.isEmpty(downloadUrl));
        }
    }

    private void performAction() {
        if (installed) {
            // The app may have been removed since the check; a null launch intent makes the click
            // do nothing.
            Intent launch = getPackageManager().getLaunchIntentForPackage(packageName);
            if (launch != null) {
                startActivity(launch);
            }
        } else if (status == DownloadManager.STATUS_SUCCESSFUL && !TextUtils.isEmpty(localUri)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.parse(localUri),
                    TextUtils.isEmpty(mediaType) ? "application/vnd.android.package-archive" : mediaType);
            // NEW_TASK starts the installer in its own task, and the grant lets it read the file
            // behind the uri.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(install);
            } catch (ActivityNotFoundException e) {
                BaseLogger.warn(TAG, "no installer for " + localUri);
            }
        } else if (status == DownloadManager.STATUS_PAUSED && downloadId > 0) {
            DownloadHelper.getDownloadManager().resume(downloadId);
            // The status is set to running at once, without waiting for the download manager, so
            // the button is disabled right away.
            status = DownloadManager.STATUS_RUNNING;
            putResult();
            refreshActionButton();
        } else {
            startDownload();
        }
    }

    private void startDownload() {
        // Without a network nothing is queued and the state stays as it was.
        if (!checkNetworkAvailable()) {
            Toast.makeText(this, R.string.msgapp_download_warmming_no_network, Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.DownloadRequest request = new DownloadManager.DownloadRequest(Uri.parse(downloadUrl));
        request.setDestinationInExternalFilesDir(getApplicationContext(), MsgAppListAdepter.downloadSubDir, "/");
        request.setTitle(getIntent().getStringExtra("name"));
        request.setDescription(getIntent().getStringExtra("description"));
        request.setVisibleInDownloadsUi(true);
        long id = DownloadHelper.getDownloadManager().enqueue(request);
        // An id of -1 means the request was not queued. The state is kept, so the button still
        // offers the download.
        if (id == -1) {
            BaseLogger.warn(TAG, "download not queued: " + downloadUrl);
            return;
        }
        downloadId = id;
        status = DownloadManager.STATUS_PENDING;
        progress = 0;
        // Each call replaces the previous result, so the list gets the latest state whenever the
        // page closes.
        putResult();
        refreshActionButton();
    }

    /** The list reads the download back by the app id (request code 256 of the caller). */
    private void putResult() {
        MsgAppListAdepter.DownloadItem item = new MsgAppListAdepter.DownloadItem();
        item.setDownloadId(downloadId);
        item.setStatus(status);
        item.setProgress(progress);
        item.setLocalUri(localUri);
        item.setMediaType(mediaType);
        Intent data = new Intent();
        data.putExtra("id", appId);
        data.putExtra("download_id", downloadId);
        data.putExtra("downloaditem", item);
        data.putExtra("installed", installed);
        setResult(Activity.RESULT_OK, data);
    }
}
