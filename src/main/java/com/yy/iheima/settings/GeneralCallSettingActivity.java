package com.yy.iheima.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.util.PrivacySettingsUploader;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.yymeet.R;

/**
 * The call settings: calls out over Wi-Fi only or any network (kept with the account too), the
 * floating window during a call, and the voice test.
 */
public class GeneralCallSettingActivity extends BaseActivity implements View.OnClickListener {

    private DefaultRightTopBar topbar;
    SharedPreferences prefs;
    private TextView calloutText;
    private Button floatWindowButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_general_call_setting);
        // The local switches live in "setting_pref". The copy sent to the server is kept apart, in
        // "setting_save2srv_pref".
        prefs = getSharedPreferences("setting_pref", Context.MODE_PRIVATE);
        topbar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_message_call);
        findViewById(R.id.rl_callout_manner).setOnClickListener(this);
        calloutText = (TextView) findViewById(R.id.tv_callout_manner);
        floatWindowButton = (Button) findViewById(R.id.btn_enable_incall_floatwindow);
        floatWindowButton.setOnClickListener(this);
        findViewById(R.id.rl_voice_testing).setOnClickListener(this);
        refreshViews();
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
        refreshViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_callout_manner:
                // The order of the items sets the index the listener gets: first any network, then
                // Wi-Fi only.
                ActionSheetDialog dialog = new ActionSheetDialog(this);
                dialog.addItem(R.string.setting_message_callout_manner_any);
                dialog.addItem(R.string.setting_message_enable_wifi_callout_only);
                dialog.setActionSheetListener(new GeneralCallSettingChoiceListener(this));
                dialog.show();
                break;
            case R.id.btn_enable_incall_floatwindow:
                // Flips the current value. An unset key counts as on, the same default
                // refreshViews uses.
                prefs.edit().putBoolean("enable_incall_floatwindow",
                        !prefs.getBoolean("enable_incall_floatwindow", true)).commit();
                refreshViews();
                break;
            case R.id.rl_voice_testing:
                startActivity(new Intent(this, VoiceTestingActivity.class));
                break;
            default:
                break;
        }
    }

    /** Shows the settings as the preferences hold them. */
    final void refreshViews() {
        // These defaults must match the ones the writers use: Wi-Fi-only is off when unset, the
        // floating window is on.
        calloutText.setText(prefs.getBoolean("enable_wifi_callout_only", false)
                ? R.string.setting_message_enable_wifi_callout_only : R.string.setting_message_callout_manner_any);
        floatWindowButton.setBackgroundResource(prefs.getBoolean("enable_incall_floatwindow", true)
                ? R.drawable.btn_setting_item_check_yes : R.drawable.btn_setting_item_check_no);
    }

    /** The call-out choice goes to the account's settings on the server too. */
    final void syncWifiCallout(boolean wifiOnly) {
        // commit() finishes the write before the upload is started.
        getSharedPreferences("setting_save2srv_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("wifi_only", wifiOnly).commit();
        PrivacySettingsUploader.uploadPrivacySettings();
    }
}
