/*
 * Shows a web payment page in a WebViewEx and reports its outcome through LoginPay. The URL and
 * title come from the intent extras; the page can close the activity through the "gamecenter"
 * JavaScript object and pay through AliPaySupport. resultCode stays -1 until a URL containing
 * "success.do" starts loading, which marks success and notifies LoginPay. While still unpaid, the
 * back button and header button ask LoginPay.onPayActivityQuiet before leaving, and destroying the
 * activity reports a cancel.
 */
package com.duowan.mobile.gamecenter.mutual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.duowan.plugin.thirdlib.R;

public class Html5PayActivity extends Activity {
    public static final String PAY_URL_KEY = "url";
    public static final String PAY_TITLE_KEY = "title";

    private WebViewEx mWebView;

    /**
     * -1 means no success page has been seen; 1 once one has.
     */
    int resultCode = -1;

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface", "SetJavaScriptEnabled"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gc_third_activity_html5_pay);

        TextView header = (TextView) findViewById(R.id.gc_header_txt);

        ImageView imageView = (ImageView) findViewById(R.id.gc_third_header_icon);

        ImageView backButton = (ImageView) findViewById(R.id.gc_third_header_left_img);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // While unpaid, the proxy may keep the page open; after success, or when no proxy
                // is registered, the button closes it.
                if (resultCode == -1 && !LoginPay.onPayActivityQuiet(Html5PayActivity.this)) {
                    return;
                }
                finish();
            }
        });

        // Null when no proxy is registered, which leaves the icon empty.
        Drawable payIcon = LoginPay.getPayIconDrawable();
        imageView.setImageDrawable(payIcon);

        // The layout must declare a WebViewEx with this id, or the cast fails.
        mWebView = (WebViewEx) findViewById(R.id.gc_pay_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void closePage() {
                // JavaScript interface methods run off the UI thread, so finish is posted through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }
        }, "gamecenter");

        WebViewClient webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads inside this WebView, and returning true keeps it from being
                // handed to another app.
                view.loadUrl(url);
                System.out.println("pay url:" + url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Success is judged only from the URL: a page such as ".../success.do?id=1" sets
                // resultCode to 1, after which neither the quiet check nor the cancel in onDestroy
                // applies.
                if (url.contains("success.do")) {
                    resultCode = 1;
                    LoginPay.onPaySuccess();
                }
            }

            @Override
            public void onTooManyRedirects(WebView view, Message cancelMsg,
                                           Message continueMsg) {
                // Redirect chains are always continued, never cancelled.
                continueMsg.sendToTarget();
            }
        };

        mWebView.setWebViewClient(webViewClient);
        // Registered before loadUrl so the first page can already call "gamecenter_ali".
        AliPaySupport.register(this, mWebView);
        Intent intent = getIntent();
        String url = intent.getStringExtra(PAY_URL_KEY);
        String title = intent.getStringExtra(PAY_TITLE_KEY);
        // A missing or empty title falls back to the fixed header text.
        if (!TextUtils.isEmpty(title)) {
            header.setText(title);
        }
        else {
            header.setText("Acme游戏充值中心");
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Same rule as the header back button: while unpaid, leaving requires the proxy's consent.
        if (resultCode == -1 && !LoginPay.onPayActivityQuiet(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancel is reported only if no success was seen, so a paid session produces
        // onPaySuccess and no cancel.
        if (resultCode == -1) {
            LoginPay.onPayCancel();
        }
    }
}
