/*
 * Shows an auto-start explanation dialog, a tutorial page, and a top-bar button that leads to the
 * system settings. The tutorial URL, the settings URI and the settings action are read from the
 * "auto_start_settings" preferences in onCreate, before the dialog and views are built. The
 * listeners created here are given this activity.
 */
package com.yy.iheima.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

public class AutoStartSettingActivity extends BaseActivity {
    private MutilWidgetRightTopbar topbar;
    private String tutorialUrl = null;
    String settingUri = null;
    String settingAction = null;

    private SharedPreferences prefs = null;
    Editor prefsEditor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // MODE_MULTI_PROCESS, used from Honeycomb on, makes the file be reread here, so values
        // written by another process are seen.
        prefs = getSharedPreferences("auto_start_settings",
                VERSION.SDK_INT >= VERSION_CODES.HONEYCOMB?Context.MODE_MULTI_PROCESS:Context.MODE_PRIVATE);
        tutorialUrl = prefs.getString("tutorial_url", null);
        settingUri = prefs.getString("setting_uri", null);
        // Without a stored action, the general system settings screen is the target.
        settingAction = prefs.getString("setting_action", Settings.ACTION_SETTINGS);
        prefsEditor = prefs.edit();
        
        // The dialog is requested as soon as the activity starts, before the content view is set.
        showAlert(R.string.info, R.string.tip_auto_start_content, R.string.ok, R.string.have_setted_auto_start, new AutoStartOkListener(this));
        
        setContentView(R.layout.activity_auto_start_setting);
        getWindow().setBackgroundDrawable(null);
        
        loadTutorialWebView();

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.setting_text);
        
        addGoToSettingsButton();
    }

    private void addGoToSettingsButton() {
        Button settingBtn = (Button) View.inflate(this, R.layout.layout_common_right_button, null);

        settingBtn.setText(R.string.go2set);
        settingBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.topbar_forward_btn, 0);
        settingBtn.setOnClickListener(new GoToSettingsClickListener(this));
        topbar.addRightView(settingBtn, false);
    }

    private void loadTutorialWebView() {
        WebView webView = (WebView) findViewById(R.id.wv_webview);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        WebSettings settings = webView.getSettings();

        // The single-column layout fits the tutorial page to the screen width.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.loadUrl(tutorialUrl);
    }
}
