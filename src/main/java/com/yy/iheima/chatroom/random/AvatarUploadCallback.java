/*
 * Receives the HTTP result of uploading a head icon file and decides whether to accept the
 * returned urls or retry. It shares the flag and the timeout runnable with
 * AvatarUploadTimeoutRunnable. Every callback first cancels the pending timeout, and once the
 * timeout has fired and set the flag, all later callbacks return at once. A response is accepted
 * only when the id extracted from the big url equals the MD5 of the local file.
 */
package com.yy.iheima.chatroom.random;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.yy.iheima.outlets.MessageOutlet;
import com.yy.iheima.outlets.StatOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.HttpHelper;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

import java.util.concurrent.atomic.AtomicBoolean;

class AvatarUploadCallback implements HttpHelper.ResultCallback {
    private final SetupGuideInformationFragment fragment;
    private final Runnable runnable;
    /**
     * Set to true by the timeout runnable; once true, this callback ignores every result, so a
     * late response cannot run alongside the retry already started.
     */
    private final AtomicBoolean flag;
    private final String filePath;

    AvatarUploadCallback(SetupGuideInformationFragment fragment, Runnable runnable,
                                AtomicBoolean flag, String filePath) {
        this.fragment = fragment;
        this.runnable = runnable;
        this.flag = flag;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(int statusCode, String response) {
        Log.e("mark", "upload headicon res:" + statusCode + ", result:" + response);
        fragment.uiHandler.removeCallbacks(runnable);
        if (flag.get()) {
            return;
        }

        Pair<String, String> pair = HttpHelper.parseUrlPair(response);
        // A missing or partial url pair counts as a failed upload and is retried with code 8, the
        // same code used below for an MD5 mismatch.
        if (pair == null || pair.first == null || pair.second == null) {
            fragment.retryUpload(8, filePath);
        } else {
            String urlMd5 = HttpHelper.extractCallId(pair.first);
            String fileMd5 = FileUtil2.md5File(filePath);
            BaseLogger.verbose(
                    "SetupGuideInformationFragment",
                    "[MD5] uploadHeadIcon urlMd5=" + urlMd5
                            + ", fileMd5=" + fileMd5);
            if (TextUtils.equals(urlMd5, fileMd5)) {
                BaseLogger.verbose("SetupGuideInformationFragment",
                        "[MD5] uploadHeadIcon urlMd5=fileMd5");
                // pair.second is stored as the small url and pair.first as the big one; only the
                // small url goes to updateHeadIcon, while AvatarSaveCallback later shows the big
                // one.
                fragment.contactInfo.headIconUrl = pair.second;
                fragment.contactInfo.headIconUrlBig = pair.first;
                fragment.updateHeadIcon(fragment.contactInfo.headIconUrl);
                StatOutlet.reportError("uploadHeadIconWithThumb.ProfileSetting");
            } else {
                BaseLogger.error("SetupGuideInformationFragment",
                        "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                fragment.retryUpload(8, filePath);
            }
        }
    }

    @Override
    public void onFailure(int errorCode, String responseErrorMessage, Throwable t) {
        Log.e("mark", "upload headicon error:" + errorCode + ", result:"
                + responseErrorMessage + ", t:" + t);
        fragment.uiHandler.removeCallbacks(runnable);
        if (flag.get()) {
            return;
        }
        fragment.retryUpload(errorCode, filePath);
        try {
            MessageOutlet.sendAlertEvent(11, 5, 0, 0);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgress(int current, int total) {
        fragment.uiHandler.removeCallbacks(runnable);

        if (flag.get()) {
            return;
        }
        fragment.showProgressDialog(R.string.uploading_avatar, total, current);
        // over 10s, update failure
        if (current != total) {
            // When current equals total the upload is complete, so no new timeout is posted and
            // the one removed above stays cancelled; for example, progress 40 of 100 rearms a
            // 10000 ms timer.
            fragment.uiHandler.postDelayed(runnable, 10000);
        }
    }
}
