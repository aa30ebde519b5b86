package com.yy.iheima.settings.update;

import android.os.Bundle;
import android.widget.Toast;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.VersionChecker;
import com.yy.yymeet.R;

/**
 * Asks the server for the latest version as soon as the service is there: a newer one is offered
 * by the checker's dialog (forced when this version is below the minimum); otherwise, or when the
 * server can't be asked, a toast says so and the screen closes.
 */
public class CheckUpdateActivity extends BaseActivity implements VersionChecker.UpgradeListener {

    /**
     * Created in onCreate, before the service can be bound, so the check in onServiceBound always
     * has a checker to call.
     */
    VersionChecker checker;
    private boolean checking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checker = new VersionChecker(this);
        checker.setCallback(this);
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // onServiceBound can run again when the service is rebound; the flag is never reset, so
        // the version is asked for once per screen.
        if (!checking) {
            checking = true;
            showProgress(R.string.setting_item_about_get_latest);
            checker.checkVersion();
        }
    }

    @Override
    public void onCheckSucceeded(int versionCode) {
        hideProgress();
        // a newer version is offered by the checker's own dialog, which stays over this screen
        if (versionCode == -1 || versionCode <= com.yy.sdk.config.AppConfig.getVersionCode(this)) {
            Toast.makeText(this, R.string.setting_about_update_toast_latest, Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    public void onCheckFailed() {
        hideProgress();
        Toast.makeText(this, R.string.load_version_fail, Toast.LENGTH_LONG).show();
        finish();
    }
}
