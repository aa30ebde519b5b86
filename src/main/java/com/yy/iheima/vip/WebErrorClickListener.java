/*
 * Handles the buttons of a web-page error dialog on the bill payment screen. Positive reports the
 * error as cancelled, with its description and code. Negative marks the error as shown and reloads
 * the failing URL. The dialog is dismissed after every click.
 */
package com.yy.iheima.vip;

import android.view.View;
import android.webkit.WebView;

import com.yy.iheima.widget.dialog.CommonDialog;
import com.yy.yymeet.R;

class WebErrorClickListener implements View.OnClickListener {

    final C99BillPayActivity activity;
    final String errorDesc;
    final int errorCode;
    final WebView webView;
    final String failingUrl;
    final CommonDialog dialog;

    WebErrorClickListener(C99BillPayActivity activity, String errorDesc,
                          int errorCode, WebView webView, String failingUrl, CommonDialog dialog) {
        this.activity = activity;
        this.errorDesc = errorDesc;
        this.errorCode = errorCode;
        this.webView = webView;
        this.failingUrl = failingUrl;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                C99BillPayActivity.reportWebError(activity, "cancel",
                        "web_received_error:" + errorDesc, "errorCode="
                                + errorCode);
                break;
            case R.id.btn_negative:
                // The flag is set before the reload, so the activity can tell that the error
                // dialog was already shown for this page.
                activity.webErrorShown = true;
                webView.loadUrl(failingUrl);
                break;
        }
        // Runs for every view id, including ids matching neither case.
        dialog.dismiss();
    }

}
