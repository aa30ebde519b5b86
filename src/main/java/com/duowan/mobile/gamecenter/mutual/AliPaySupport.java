/*
 * Exposes a pay(paycode, extData) method to page JavaScript under the name "gamecenter_ali". Each
 * call starts a new thread that passes extData to the Alipay SDK's PayTask.
 */
package com.duowan.mobile.gamecenter.mutual;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

public class AliPaySupport {

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void register(final Activity activity, WebView webView) {
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void pay(final String paycode, final String extData) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        payWithData(activity, paycode, extData);
                    }
                }).start();
            }
        }, "gamecenter_ali");
    }

    /**
     * Being static and synchronized, calls run one at a time: a second payment waits until the
     * first pay call returns. orderId is not used; only payData reaches PayTask, and the result of
     * pay is discarded.
     */
    public static synchronized void payWithData(final Activity activity, String orderId, String payData) {
        new PayTask(activity).pay(payData);
    }

}
