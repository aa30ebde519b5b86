/*
 * Positive-button handler for the download prompt: it dismisses the dialog first, then opens
 * WebPageActivity with the url under the tutorial_url extra and extra_web_title set to true.
 */
package com.yy.iheima.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.yy.iheima.settings.WebPageActivity;
import com.yy.iheima.widget.dialog.CommonDialog;

final class OpenDownloadPageClickListener implements View.OnClickListener {
    final CommonDialog dialog;
    final Context context;
    final String url;

    OpenDownloadPageClickListener(CommonDialog dialog, Context context, String url) {
        this.dialog = dialog;
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // 在内置网页中打开下载地址
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("tutorial_url", url);
        intent.putExtra("extra_web_title", true);
        context.startActivity(intent);
    }
}
