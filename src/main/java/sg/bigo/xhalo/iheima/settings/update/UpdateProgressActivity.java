package sg.bigo.xhalo.iheima.settings.update;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

/**
 * Shows the progress of the app update that {@link UpdateManager} downloads; it closes when the
 * download ends (the installer opens on success).
 */
public class UpdateProgressActivity extends BaseActivity implements UpdateManager.DownloadListener {

    ProgressBar progressBar;
    TextView progressText;
    UpdateManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_update_progress);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        progressText = (TextView) findViewById(R.id.tv_progress);
        if (progressBar != null) {
            progressBar.setMax(100);
        }
        manager = UpdateManager.getInstance(this);
        // Registered before the current progress is read, so no update falls in between.
        manager.addListener(this);
        onProgress(manager.getProgress());
        // A download that already ended, or never started, leaves nothing to show. Its onFinished
        // may have been posted before this screen registered.
        if (!manager.isDownloading()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (manager != null) {
            // The manager is an app-wide instance; without removal it would keep and call this
            // closed screen.
            manager.removeListener(this);
        }
        super.onDestroy();
    }

    @Override
    public void onProgress(int percent) {
        if (progressBar != null) {
            // A negative value means the size is not known.
            progressBar.setIndeterminate(percent < 0);
            if (percent >= 0) {
                progressBar.setProgress(percent);
            }
        }
        if (progressText != null) {
            progressText.setText(percent < 0 ? getString(R.string.xhalo_downloading)
                    : getString(R.string.xhalo_downloading) + " " + percent + "%");
        }
    }

    @Override
    public void onFinished(boolean success) {
        if (!success) {
            Toast.makeText(this, R.string.xhalo_download_failed, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /** The back key leaves the download running in the background. */
    @Override
    public void onBackPressed() {
        Toast.makeText(this, R.string.xhalo_download_on_back, Toast.LENGTH_SHORT).show();
        super.onBackPressed();
    }
}
