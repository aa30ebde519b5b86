package com.yy.iheima.settings;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.login.UserAgreementActivity;
import com.yy.iheima.util.VersionChecker;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.DebugFlags;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The about screen: this version and whether a newer one is known, the check for updates, the
 * store page to rate the app, the user agreement and the copyright. Three quick taps on the
 * version switch between debug and release mode.
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    static final String TAG = AboutActivity.class.getSimpleName();

    private MutilWidgetRightTopbar topbar;
    private TextView currentVersionText;
    TextView newVersionText;
    View newVersionIndicator;

    /** 2 while an update check that the user asked for waits for its answer, 0 otherwise. */
    final AtomicInteger pendingCheck = new AtomicInteger(0);
    Toast toast;
    int versionCode;
    long lastTapTime;
    int tapCount;
    private ProgressDialog checkProgress;
    private VersionChecker versionChecker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_settings_about);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_about);

        findViewById(R.id.rl_update).setOnClickListener(this);
        findViewById(R.id.rl_agreement).setOnClickListener(this);
        View rate = findViewById(R.id.rl_mark_score);
        // The rating entry shows only when some installed app handles a market link.
        if (getPackageManager().resolveActivity(marketIntent(), 0) != null) {
            rate.setVisibility(View.VISIBLE);
            rate.setOnClickListener(this);
        } else {
            rate.setVisibility(View.GONE);
        }
        currentVersionText = (TextView) findViewById(R.id.tv_curr_version);
        currentVersionText.setOnClickListener(this);
        newVersionText = (TextView) findViewById(R.id.tv_latest_version);
        newVersionIndicator = findViewById(R.id.iv_latest_version);
        ((TextView) findViewById(R.id.copyright_logo)).setText(
                Html.fromHtml(getString(R.string.setting_item_about_copycright)));

        // If the package cannot be found, versionCode is 0 and the version text keeps its layout
        // value.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            currentVersionText.setText(info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }
        versionChecker = new VersionChecker(this);
        versionChecker.setCallback(new AboutUpdateCallback(this));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // Version state needs the bound service, so the screen fills in here and not in onCreate.
        topbar.refresh();
        updateUi();
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing when the activity goes would leak its window.
        dismissCheckProgress();
        if (toast != null) {
            toast.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update:
                checkForUpdate();
                break;
            case R.id.rl_agreement:
                startActivity(new Intent(this, UserAgreementActivity.class));
                break;
            case R.id.rl_mark_score:
                try {
                    startActivity(marketIntent());
                } catch (ActivityNotFoundException e) {
                    // The store may vanish after onCreate checked it; the entry is then hidden.
                    v.setVisibility(View.GONE);
                }
                break;
            case R.id.tv_curr_version:
                onVersionTapped();
                break;
            default:
                break;
        }
    }

    private Intent marketIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
    }

    /** Asks the server for the latest version; the answer is shown when it comes. */
    private void checkForUpdate() {
        // Without a network nothing happens. While a check is pending (value 2), further taps do
        // nothing; the value must return to 0 before another check can start.
        if (!checkNetworkAvailable() || !pendingCheck.compareAndSet(0, 2)) {
            return;
        }
        // Built once and reused on later checks.
        if (checkProgress == null) {
            checkProgress = new ProgressDialog(this);
            checkProgress.setIndeterminate(true);
            checkProgress.setCancelable(true);
            checkProgress.setMessage(getText(R.string.setting_item_about_get_latest));
        }
        checkProgress.show();
        versionChecker.checkVersion();
    }

    final void dismissCheckProgress() {
        if (checkProgress != null && checkProgress.isShowing()) {
            checkProgress.dismiss();
        }
    }

    /**
     * A newer version than this one exists: the checker offers it to download or install, and the
     * screen shows it beside the update entry.
     */
    final void showUpgradeDialog() {
        // On this screen the offer only refreshes the version display.
        updateUi();
    }

    /** Shows the newest version known from the last check, when it is newer than this one. */
    final void updateUi() {
        // Posted to the UI thread, so this may be called from the checker's callbacks.
        runOnUiThread(new AboutVersionCheckTask(this));
    }

    /** Three taps within 1.5 s of the first offer to switch between debug and release mode. */
    private void onVersionTapped() {
        long now = System.currentTimeMillis();
        // The window runs from the first tap, since later taps do not move lastTapTime. Taps at 0,
        // 800 and 1400 ms open the prompt; at 0, 800 and 1600 ms the third tap starts a new count.
        if (lastTapTime == 0 || now - lastTapTime > 1500) {
            lastTapTime = now;
            tapCount = 1;
            return;
        }
        tapCount++;
        // The count is not reset here, so each further tap inside the window asks again.
        if (tapCount >= 3) {
            showCommonAlert(0, DebugFlags.debugEnabled ? R.string.setting_nicemeet_for_switch_to_release_mode
                    : R.string.setting_nicemeet_for_switch_to_debug_mode, R.string.ok, R.string.cancel,
                    new DebugToggleClickListener(this));
        }
    }
}
