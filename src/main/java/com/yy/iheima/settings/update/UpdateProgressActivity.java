package com.yy.iheima.settings.update;

import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.yymeet.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Shows the download of a new version while it runs; once the package is there the installer
 * opens, a failed download says so. Back leaves the download running.
 */
public class UpdateProgressActivity extends BaseActivity implements Observer {

    ProgressBar progressBar;
    TextView progressText;
    AppUpdateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        progressBar.setMax(100);
        manager = AppUpdateManager.getInstance(getApplicationContext());
        // Observe before reading the state, so a step that happens in between is still reported.
        manager.addObserver(this);
        showDownloadProgress(manager.getProgress());
        // A download that ended before this screen opened will send no more updates, so its end is
        // handled here.
        if (!manager.isDownloading()) {
            onFinished(manager.getStatus());
        }
    }

    @Override
    protected void onDestroy() {
        // Observable keeps every observer it is given; dropping this one stops it from holding a
        // destroyed screen.
        if (manager != null) {
            manager.deleteObserver(this);
        }
        super.onDestroy();
    }

    /** Told by the update manager of each step of the download. */
    @Override
    public void update(Observable observable, Object data) {
        // Updates may come from the download's thread, and views are only touched on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted updates can still arrive after onFinished has called finish(); skipping
                // them keeps install from running twice.
                if (isFinishing()) {
                    return;
                }
                showDownloadProgress(manager.getProgress());
                if (!manager.isDownloading()) {
                    onFinished(manager.getStatus());
                }
            }
        });
    }

    private void showDownloadProgress(int percent) {
        // A negative percent gives a moving bar and text without a number.
        progressBar.setIndeterminate(percent < 0);
        if (percent >= 0) {
            progressBar.setProgress(percent);
            progressText.setText(getString(R.string.downloading) + " " + percent + "%");
        } else {
            progressText.setText(R.string.downloading);
        }
    }

    private void onFinished(int status) {
        if (status == AppUpdateManager.UpdateStatus.STATUS_FINISHED) {
            manager.install();
        } else if (status == AppUpdateManager.UpdateStatus.STATUS_ERROR) {
            Toast.makeText(this, R.string.download_failed, Toast.LENGTH_SHORT).show();
        }
        // The screen closes on every end state, including a status that is neither finished nor
        // error.
        finish();
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, R.string.download_on_back, Toast.LENGTH_SHORT).show();
        super.onBackPressed();
    }
}
