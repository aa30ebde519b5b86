/*
 * Uploads the feedback pictures one after another: each listener checks that the server's reply
 * matches its own file, records the returned URL in the activity, then starts the next path from
 * the activity's pending list with a fresh listener. When the list is empty the activity is told
 * the uploads are finished; an MD5 mismatch or an HTTP failure stops the chain, hides the progress
 * dialog, re-enables submit and toasts an error.
 */
package com.yy.iheima.vip;

import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class PicUploadListener implements HttpHelper.ResultCallback {
    final VipPayFeedbackActivity activity;
    final String filePath;
    final byte[] fileBytes;

    PicUploadListener(VipPayFeedbackActivity activity, String filePath, byte[] fileBytes) {
        this.activity = activity;
        this.filePath = filePath;
        this.fileBytes = fileBytes;
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
    }

    @Override
    public void onSuccess(int statusCode, String result) {
        // The reply must parse into a pair with both parts non-empty; otherwise the method returns
        // without touching the dialog, the button or the URL list.
        Pair<String, String> pair = HttpHelper.parseUrlPair(result);
        if (pair != null && !TextUtils.isEmpty((CharSequence) pair.first) && !TextUtils.isEmpty((CharSequence) pair.second)) {
            String fileMd5 = FileUtil2.md5OfFile(this.filePath);
            String urlMd5 = HttpHelper.extractCallId(pair.first);
            BaseLogger.verbose(VipPayFeedbackActivity.TAG, "[MD5] uploadImages urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
            // The upload counts only when the MD5 computed from the local file equals the one
            // taken from the returned URL; TextUtils.equals treats two nulls as equal and a null
            // against a string as different.
            if (TextUtils.equals(fileMd5, urlMd5)) {
                BaseLogger.verbose(VipPayFeedbackActivity.TAG, "[MD5] uploadImages urlMd5=fileMd5");
                this.activity.uploadedUrls.add(pair.first);
                BaseLogger.debug(VipPayFeedbackActivity.TAG, "uploadImageFile onSuccess Url=" + pair.first);
                // Upload the next pending picture, or finish when none are left
                if (this.activity.pendingPaths.size() > 0) {
                    // Removing index 0 before starting the upload consumes the queue front to
                    // back; the next picture gets its own listener, whose MD5 check reads it.
                    String nextPath = this.activity.pendingPaths.remove(0);
                    com.loopj.android.http.RequestParams params = HttpHelper.buildFileParams(nextPath);
                    // The byte array given to this listener is passed unchanged to each following
                    // upload and listener, so every link of the chain shares it.
                    HttpHelper.uploadBytesWithRetry(this.fileBytes, this.activity, params,
                            new PicUploadListener(this.activity, nextPath, this.fileBytes), 0);
                    return;
                }
                this.activity.hideProgressDialog();
                this.activity.onUploadsFinished();
                return;
            }
            BaseLogger.error(VipPayFeedbackActivity.TAG, "[MD5] uploadImages urlMd5=fileMd5");
            this.activity.hideProgressDialog();
            this.activity.submitButton.setEnabled(true);
            Toast.makeText(this.activity, R.string.vip_upload_pics_fail, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable error) {
        this.activity.hideProgressDialog();
        this.activity.submitButton.setEnabled(true);
        Toast.makeText(this.activity, R.string.vip_upload_pics_fail, Toast.LENGTH_SHORT).show();
    }
}
