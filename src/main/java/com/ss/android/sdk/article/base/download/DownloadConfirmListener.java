/*
 * Positive-button listener for the download confirmation dialog. It keeps the parameters captured
 * when the dialog was built and, when clicked, starts the download with them through
 * AppUtil.startDownload.
 */
package com.ss.android.sdk.article.base.download;

import android.content.Context;
import android.content.DialogInterface;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final String url;
    final String userAgent;
    final String mimeType;
    final long contentLength;
    final String fileName;
    final Context context;

    DownloadConfirmListener(Context context, String url, String userAgent, String mimeType,
            String fileName, long contentLength) {
        this.context = context;
        this.url = url;
        this.userAgent = userAgent;
        this.mimeType = mimeType;
        this.fileName = fileName;
        this.contentLength = contentLength;
    }

    /**
     * The dialog and which arguments are ignored, because showDownloadConfirm registers this
     * listener only on the Confirm button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtil.startDownload(context, url, userAgent, mimeType, fileName, contentLength);
    }
}
