/*
 * Hosts a bridge-enabled web page and connects its payment calls to a native payment SDK. The page
 * URL is not loaded in onCreate. Once the app service binds, the uid becomes userId and a worker
 * thread requests a signature for it. SignResponseHandler then builds the page URL and loads it
 * through loadUrlOnUiThread. The page's nativePay calls reach handlePay through NativePayHandler,
 * and payment results return to the page via PayResultNotifier.
 */
package com.yy.iheima.lanvovo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.lanvovo.sdk.app.bridge.LanvovoJSBridgeWebView;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;

public class LanvovoWebActivity extends BaseActivity
{
    static final String TAG = LanvovoWebActivity.class.getSimpleName();

    /** Top bar widget of this activity. */
    MutilWidgetRightTopbar topbar;

    LanvovoJSBridgeWebView webView;

    protected ProgressBar progressBar;

    /**
     * Sent as the uid parameter and embedded in the page URL; stays "0" if the uid cannot be read
     * when the service binds.
     */
    String userId = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lanvovo_web);

        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.lanvovo_title);

        webView = (LanvovoJSBridgeWebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);

        //自定义UA
        String userAgent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(userAgent + "; LanvovoApp/1.0; app=YOUR_LANVOVO_APP_ID");

        webView.loadBridgeScript("https://www.lanvovo.cn/v2/sdk/LanvovoJSBridge.js");

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (topbar != null)
                    topbar.setTitle(title);
            }

            @Override
            public void onProgressChanged(WebView webView, int progress) {
                if (progressBar == null)
                    return;
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(progress);
                // The bar is shown on every update and hidden at 100, so each new load makes it
                // reappear.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        //让webview支持下载
        webView.setDownloadListener(new LanvovoDownloadListener(this));

        //注册原生支付接口
        webView.registerHandler("nativePay", new NativePayHandler(this));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        try {
            // Masking keeps the low 32 bits as a non-negative number, e.g. a uid read as -1
            // becomes 4294967295.
            userId = String.valueOf(ConfigOutlet.getUid() & 0xFFFFFFFFL);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        requestSignature();
    }

    private void requestSignature() {
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("uid", userId);

        // SyncHttpClient blocks its caller, so the request is posted to the shared worker thread
        // rather than run on the UI thread.
        ThreadUtil.getWorkerHandler().post(new SignRequestTask(this, client, params));
    }

    /**
     * The sign response arrives on the worker thread, but WebView calls belong on the UI thread,
     * so the load is reposted there.
     */
    final void loadUrlOnUiThread(String url) {
        runOnUiThread(new LoadUrlRunnable(this, url));
    }

    public void handlePay(String payInfo, cn.lanvovo.sdk.app.bridge.ResponseCallback callback) {
        // Empty or null input only shows a toast; no payment starts and the callback is not
        // called.
        if (TextUtils.isEmpty(payInfo)) {
            Toast.makeText(this, R.string.lanvovo_pay_info_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The pay info is converted by the Lanvovo SDK before it is handed to the payment task.
        payInfo = cn.lanvovo.sdk.app.PayInfo.toOrderInfo(payInfo);
        // The payment SDK call inside PayRunnable blocks until the payment flow ends, and the
        // result is posted back with runOnUiThread.
        Runnable payRunnable = new PayRunnable(this, payInfo, callback);

        // the payment runs on its own thread
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Nulling the field makes a LoadUrlRunnable arriving later skip the load instead of
        // touching a destroyed view.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }
}
