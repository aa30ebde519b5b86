/*
 * Shows a payment page in a WebView. The URL comes from the page_url extra that RechargeActivity
 * sets, JavaScript is enabled, and page events and back navigation go to the attached chrome, view
 * and back-click helpers. The title starts as the loading text.
 */
package com.yy.mobile.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.duowan.mobile.R;
import com.yy.mobile.ui.BaseActivity;
import com.yy.mobile.ui.widget.SimpleTitleBar;

public class YYPayWebviewActivity extends BaseActivity {

    WebView webView;
    SimpleTitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_webview);
        initTitleBar();
        initWebView();

        Intent intent = getIntent();
        String URL = intent.getStringExtra("page_url");
        // Without a page_url extra nothing is loaded.
        if (URL != null) {
            webView.loadUrl(URL);
        }
    }

    private void initTitleBar() {
        titleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitlte(getString(R.string.loading));
        titleBar.setLeftButton(R.drawable.icon_nav_back, new WebviewBackClickListener(this));
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        // Both clients receive this activity, which lets them act on the title bar and the screen.
        webView.setWebChromeClient(new PayWebChromeClient(this));
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }
}
