/*
 * Shows an upgrade prompt whose button is wired to UpgradeClickListener. checkAndUpdate starts a
 * VersionChecker reporting to VersionCheckCallback while a cancellable progress dialog is shown,
 * and dismissLoadingDialog closes that dialog.
 */
package com.yy.iheima.qrcode;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.settings.update.AppUpdateManager;
import com.yy.iheima.util.VersionChecker;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

public final class LowVersionInfoActivity extends BaseActivity{
    private DefaultRightTopBar topBar;
    ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_low_version);
        topBar = (DefaultRightTopBar)findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.title_qrcode_content);
        ((Button) findViewById(R.id.btn_upgrade)).setOnClickListener(new UpgradeClickListener(this));
    }

    /**
     * An update already downloading only shows a toast. Otherwise the version check starts, and
     * the loading dialog appears right after the request is made.
     */
    protected void checkAndUpdate() {
        if (AppUpdateManager.getInstance(this).isDownloading()) {
            Toast.makeText(this, R.string.setting_about_update_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        VersionChecker versionChecker = new VersionChecker(this);
        versionChecker.setCallback(new VersionCheckCallback(this));
        versionChecker.checkVersion();
        showLoadingDialog();
    }

    /**
     * The dialog is created once and reused; the back key cancels it and triggers
     * ProgressCancelListener, while touches outside do not.
     */
    private void showLoadingDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setMessage(getText(R.string.setting_item_about_get_latest));
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Progress is reset to 0 after dismissing, so the reused dialog starts from zero next time.
     */
    final void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.setProgress(0);
        }
    }
}
