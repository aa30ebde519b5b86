package sg.bigo.xhalo.iheima.qrcode;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

/**
 * A scanned code of a kind this version does not know: the user is told to upgrade, and the
 * upgrade button opens the app's store page.
 */
public class LowVersionInfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_qrcode_low_version);
        DefaultRightTopBar topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        if (topBar != null) {
            topBar.setTitle(getString(R.string.xhalo_setting_scan_qr_code));
        }
        TextView tips = (TextView) findViewById(R.id.tv_tips);
        if (tips != null) {
            // The tip is set in code rather than taken from the resources, so it does not follow
            // the app's language.
            tips.setText("二维码来自新版本，请升级后再扫描");
        }
        View upgrade = findViewById(R.id.btn_upgrade);
        if (upgrade != null) {
            upgrade.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The market: scheme is answered by an installed store app. This app's own package name
        // picks the page.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // No store app on the device.
        }
        // The screen closes after the tap whether or not a store opened.
        finish();
    }
}
