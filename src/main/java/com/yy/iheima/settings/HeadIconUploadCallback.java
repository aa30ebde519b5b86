/*
 * Receives the progress and outcome of one picture upload from the feedback screen and keeps a
 * timeout alive while bytes are sent. Every callback first removes the pending timeout runnable,
 * and once the shared AtomicBoolean is set, all results are ignored. A success is accepted only
 * when the name taken from the first returned URL equals the MD5 of the local file. The URL is
 * then recorded, and the local path paired with the second URL is added to the screen. Mismatches
 * and failures go to handleUploadFailure.
 */
package com.yy.iheima.settings;

import android.text.TextUtils;
import android.util.Pair;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

class HeadIconUploadCallback implements HttpHelper.ResultCallback {
    final CommonFeedBackActivity activity;
    final Runnable timeoutRunnable;
    final AtomicBoolean cancelled;
    final String filePath;

    HeadIconUploadCallback(CommonFeedBackActivity activity, Runnable timeoutRunnable,
                           AtomicBoolean cancelled, String filePath) {
        this.activity = activity;
        this.timeoutRunnable = timeoutRunnable;
        this.cancelled = cancelled;
        this.filePath = filePath;
    }

    @Override
    public void onProgress(int sent, int total) {
        activity.uiHandler.removeCallbacks(timeoutRunnable);
        if (!cancelled.get()) {
            activity.showProgress(R.string.uploading_avatar, total, sent);
            // The timeout is re-armed for 10000 ms only while bytes remain. For example, 512 of
            // 1024 re-arms it, while 1024 of 1024 leaves no timer while waiting for the server's
            // answer.
            if (sent != total) {
                activity.uiHandler.postDelayed(timeoutRunnable, 10000L);
            }
        }
    }

    @Override
    public void onSuccess(int code, String url) {
        activity.uiHandler.removeCallbacks(timeoutRunnable);
        if (!cancelled.get()) {
            Pair<String, String> urlPair = HttpHelper.parseUrlPair(url);
            // A missing pair, or a missing URL on either side of it, counts as failure code 8, the
            // same code as an MD5 mismatch.
            if (urlPair == null || urlPair.first == null || urlPair.second == null) {
                activity.handleUploadFailure(8, filePath);
            } else {
                String bigUrlName = HttpHelper.extractCallId(urlPair.first);
                String headiconFileMD5 = FileUtil2.getFileMd5(filePath);
                BaseLogger.verbose(CommonFeedBackActivity.TAG, "[MD5] uploadHeadIcon urlMd5=" + bigUrlName + ", fileMd5=" + headiconFileMD5);
                //validate
                if(TextUtils.equals(bigUrlName, headiconFileMD5)) {
                    BaseLogger.verbose(CommonFeedBackActivity.TAG, "[MD5] uploadHeadIcon urlMd5=fileMd5");
                    activity.dismissProgress();
                    CommonFeedBackActivity.pictureDescriptions.add(urlPair.first);
                    Pair<String, String> imagePair = new Pair<String, String>(filePath, urlPair.second);
                    activity.addPicture(imagePair);
                }else {
                    BaseLogger.error(CommonFeedBackActivity.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                    activity.handleUploadFailure(8, filePath);
                }
            }
        }
    }

    @Override
    public void onFailure(int err, String response, Throwable ex) {
        activity.uiHandler.removeCallbacks(timeoutRunnable);
        if (!cancelled.get()) {
            activity.handleUploadFailure(err, filePath);
        }
    }
}
