package com.yy.iheima.vip;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.yy.iheima.BaseActivity;
import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

import org.json.JSONObject;

/**
 * Pays an order through the bank's (99bill) web cashier: the charge's page is opened in a web view
 * and the page's result (payResult code) is handed back to VIPBuyActivity as pay_result,
 * error_msg and extra_msg. Leaving, a page error or a bad charge ends the payment unpaid.
 */
public class C99BillPayActivity extends BaseActivity {
    static final String TAG = "C99BillPayActivity";
    /** payResult code of a paid order. */
    static final String PAY_RESULT_SUCCESS = "10";

    WebView webView;
    private ProgressBar loadingBar;
    private String payUrl;
    /** Set once the error dialog was shown, so that a second failure of the same page ends the payment. */
    boolean webErrorShown;
    private boolean resultSent;
    private CommonDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_pay);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.vip_pay);
        topbar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        loadingBar = (ProgressBar) findViewById(R.id.pb_bill_pay_loading);
        webView = (WebView) findViewById(R.id.wv_bill_pay);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new BillPayClient());

        payUrl = parsePayUrl(getIntent().getStringExtra("extra_charge_info"));
        if (payUrl == null) {
            BaseLogger.error(TAG, "bad charge info");
            finishPayment(this, -1, "fail", "charge_info_error", "");
            return;
        }
        retryPay(this, false);
    }

    /** The page of the charge: the charge itself when it is a link, or its "url" when it is JSON. */
    static String parsePayUrl(String chargeInfo) {
        if (TextUtils.isEmpty(chargeInfo)) {
            return null;
        }
        String url = chargeInfo.trim();
        if (url.startsWith("{")) {
            try {
                url = new JSONObject(url).optString("url", null);
            } catch (Exception e) {
                return null;
            }
        }
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        return url;
    }

    /** The payResult code a page of the cashier carries, or null. */
    static String parsePayResult(String url) {
        if (url == null) {
            return null;
        }
        try {
            String code = Uri.parse(url).getQueryParameter("payResult");
            return TextUtils.isEmpty(code) ? null : code;
        } catch (Exception e) {
            return null;
        }
    }

    /** Loads the cashier page again; with reset the error state is forgotten too. */
    static void retryPay(C99BillPayActivity activity, boolean reset) {
        if (reset) {
            activity.webErrorShown = false;
        }
        activity.loadingBar.setVisibility(View.VISIBLE);
        activity.webView.loadUrl(activity.payUrl);
    }

    /** Ends the payment and hands the result back; only the first result counts. */
    static void finishPayment(C99BillPayActivity activity, int resultCode, String payResult, String errorMsg, String extraMsg) {
        if (activity.resultSent) {
            return;
        }
        activity.resultSent = true;
        Intent data = new Intent();
        data.putExtra("pay_result", payResult);
        data.putExtra("error_msg", errorMsg);
        data.putExtra("extra_msg", extraMsg);
        activity.setResult(resultCode, data);
        activity.finish();
    }

    /** The page could not be loaded and the user gave up. */
    static void reportWebError(C99BillPayActivity activity, String payResult, String errorMsg, String extraMsg) {
        BaseLogger.error(TAG, "pay page error " + errorMsg + " " + extraMsg);
        finishPayment(activity, -1, payResult, errorMsg, extraMsg);
    }

    /** Closes the leave dialog and stays on the cashier. */
    final void close() {
        if (exitDialog != null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    private void confirmExit() {
        if (exitDialog == null) {
            exitDialog = new CommonDialog(this);
            exitDialog.setTitle(R.string.vip_pay_result_tips);
            exitDialog.setMessage(R.string.vip_pay_result_tips_msg);
            BillPayCancelClickListener listener = new BillPayCancelClickListener(this);
            exitDialog.setPositiveButton(getString(R.string.vip_pay_result_tips_ok), listener);
            exitDialog.setNegativeButton(getString(R.string.vip_pay_result_tips_cancel), listener);
        }
        exitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    final void showWebError(WebView view, int errorCode, String description, String failingUrl) {
        loadingBar.setVisibility(View.GONE);
        if (webErrorShown) {
            reportWebError(this, "fail", "web_received_error:" + description, "errorCode=" + errorCode);
            return;
        }
        CommonDialog dialog = new CommonDialog(this);
        dialog.setMessage(R.string.vip_pay_error_unknown);
        WebErrorClickListener listener = new WebErrorClickListener(this, description, errorCode, view, failingUrl, dialog);
        dialog.setPositiveButton(getString(R.string.cancel), listener);
        dialog.setNegativeButton(getString(R.string.ok), listener);
        dialog.setCancelable(false);
        dialog.show();
    }

    /** Follows the cashier's pages and takes the result off the page that carries it. */
    private class BillPayClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String code = parsePayResult(url);
            if (code == null) {
                return false;
            }
            if (PAY_RESULT_SUCCESS.equals(code)) {
                finishPayment(C99BillPayActivity.this, RESULT_OK, "success", "", "");
            } else {
                finishPayment(C99BillPayActivity.this, RESULT_OK, "fail", "payResult:" + code, "");
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loadingBar.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            showWebError(view, errorCode, description, failingUrl);
        }
    }
}
