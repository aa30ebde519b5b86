package com.yy.iheima.settings;

import android.os.Bundle;
import android.view.View;

import com.yy.iheima.FragmentTabs;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * A web page of the app (help, activities, adverts, the charge records): the page of the
 * intent's extras ({@link BaseWebPageActivity#loadWebContent}). With back_to_profile_tab the
 * way back leads to the profile tab.
 */
public class WebPageActivity extends BaseWebPageActivity {

    private MutilWidgetRightTopbar topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        loadWebContent(savedInstanceState);
    }

    private void goBack() {
        // With the extra, the main screen is brought up at the "setting" tab before this page
        // finishes, so the user lands there. Without it, finish returns to whatever opened the
        // page.
        if (getIntent().getBooleanExtra("back_to_profile_tab", false)) {
            FragmentTabs.backToMain(this, "setting");
        }
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // The WebView's state goes into the same bundle that onCreate later hands to
            // loadWebContent. With no WebView, nothing is saved.
            webView.saveState(outState);
        }
    }
}
