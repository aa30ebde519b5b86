package com.yy.iheima.settings;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.yymeet.R;

/**
 * The help and feedback web page: shows a loading view while the page comes, and a retry view
 * when it could not be loaded (as with no network); a tap on the retry view loads it again.
 */
public class HelpAndFeedbackWebActivity extends BaseWebPageActivity {

    private MutilWidgetRightTopbar topbar;
    View loadingView;
    View retryView;
    final Handler handler = new Handler();
    /**
     * Kept as one instance so that onDestroy removes the very task that was posted.
     */
    final Runnable hideLoadingTask = new HelpWebHideProgressTask(this);
    private boolean loadFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_page);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadWebContent(savedInstanceState);
        loadingView = findViewById(R.id.rl_stat_page);
        retryView = findViewById(R.id.ll_error_view);
        retryView.setOnClickListener(new HelpWebClickListener(this));
        retryView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return shouldOverrideUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new load clears the failure flag, so a retry that succeeds does not show
                // the retry view.
                loadFailed = false;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                loadFailed = true;
                retryView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The loading view is hidden 200 ms after the page ends, whether it loaded or
                // failed.
                handler.postDelayed(hideLoadingTask, 200);
                // onPageFinished also comes after an error, so the retry view is kept shown then.
                if (loadFailed) {
                    retryView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        topbar.refresh();
    }

    @Override
    protected void onDestroy() {
        // A pending hide must not run on a destroyed activity.
        handler.removeCallbacks(hideLoadingTask);
        super.onDestroy();
    }

    /** Loads the page again, from the network only when the cache may not serve it. */
    final void reload(boolean useCache) {
        // There is nothing to reload before the web view exists.
        if (webView == null) {
            return;
        }
        // LOAD_NO_CACHE forces the network, and LOAD_DEFAULT lets the cache serve. The mode stays
        // set for later loads too.
        webView.getSettings().setCacheMode(useCache ? android.webkit.WebSettings.LOAD_DEFAULT
                : android.webkit.WebSettings.LOAD_NO_CACHE);
        loadingView.setVisibility(View.VISIBLE);
        webView.reload();
    }
}
