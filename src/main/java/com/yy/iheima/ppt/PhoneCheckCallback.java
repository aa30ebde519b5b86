package com.yy.iheima.ppt;

import android.view.View;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;

/**
 * Downloads of page pictures: the bar shows the progress and goes when the download ends.
 */
class PhoneCheckCallback implements HttpHelper.ResultCallback {
    final PptPlayFragment fragment;

    PhoneCheckCallback(PptPlayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress, int total) {
        // Progress with no positive total is ignored, as is progress once the bar is gone, since
        // setMax needs the total.
        if (fragment.downloadProgress == null || total <= 0) {
            return;
        }
        fragment.downloadProgress.setVisibility(View.VISIBLE);
        fragment.downloadProgress.setMax(total);
        fragment.downloadProgress.setProgress(progress);
    }

    @Override
    public void onSuccess(int statusCode, String filePath) {
        hide();
    }

    @Override
    public void onFailure(int statusCode, String filePath, Throwable ex) {
        BaseLogger.error(PptPlayFragment.TAG, "ppt page download fail:" + statusCode + " " + filePath);
        hide();
    }

    /**
     * Success and failure both hide the bar; on failure only the log line remains.
     */
    private void hide() {
        if (fragment.downloadProgress != null) {
            fragment.downloadProgress.setVisibility(View.GONE);
        }
    }
}
