/*
 * Handles the HTTP result of uploading a head icon from the assigning screen, racing against a
 * timeout task on the activity's main handler. Each callback first removes the pending timeout,
 * and once the shared timedOut flag is set, all later results are ignored. A response is accepted
 * only if its url pair parses and the md5 taken from the first url matches the local file. In that
 * case, the contact's icon urls are updated.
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

class UploadHeadIconCallback implements HttpHelper.ResultCallback {
    final RandomChatRoomAssigningActivity activity;
    final Runnable timeoutTask;
    final AtomicBoolean timedOut;
    final String filePath;

    UploadHeadIconCallback(RandomChatRoomAssigningActivity activity, Runnable timeoutTask, AtomicBoolean timedOut, String filePath) {
        this.activity = activity;
        this.timeoutTask = timeoutTask;
        this.timedOut = timedOut;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(int resCode, String res) {
        Log.e("mark", "upload headicon res:" + resCode + ", result:" + res);
        activity.mainHandler.removeCallbacks(timeoutTask);
        if (!timedOut.get()) {
            Pair pair = HttpHelper.parseUrlPair(res);
            // A missing pair, or a missing url in either slot, is reported as failure code 8, the
            // same code used for an md5 mismatch.
            if (pair == null || pair.first == null || pair.second == null) {
                activity.on_failed(8, filePath);
            } else {
                // The uploaded file is accepted only if the url's md5 matches the local file.
                String urlMd5 = HttpHelper.extractCallId((String) pair.first);
                String fileMd5 = FileUtil2.getFileMd5(filePath);
                BaseLogger.verbose("RandomChatRoomAssignActivity", "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
                if (TextUtils.equals(urlMd5, fileMd5)) {
                    BaseLogger.verbose("RandomChatRoomAssignActivity", "[MD5] uploadHeadIcon urlMd5=fileMd5");
                    // The second url becomes the small icon url, and the first url, whose md5 was
                    // checked, becomes the big one.
                    activity.contactInfo.headIconUrl = (String) pair.second;
                    activity.contactInfo.headIconUrlBig = (String) pair.first;
                    activity.updateHeadIcon(activity.contactInfo.headIconUrl);
                    StatOutlet.reportError("uploadHeadIconWithThumb.ProfileSetting");
                } else {
                    BaseLogger.error("RandomChatRoomAssignActivity", "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                    activity.on_failed(8, filePath);
                }
            }
        }
    }

    @Override
    public void onFailure(int errCode, String result, Throwable t) {
        Log.e("mark", "upload headicon error:" + errCode + ", result:" + result + ", t:" + t);
        activity.mainHandler.removeCallbacks(timeoutTask);
        // The failure is passed to the activity with the HTTP error code, and then an alert event
        // is sent; if the service is unbound, only a stack trace is printed.
        if (!timedOut.get()) {
            activity.on_failed(errCode, filePath);
            try {
                MessageOutlet.sendAlertEvent(11, 5, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int p, int max) {
        activity.mainHandler.removeCallbacks(timeoutTask);
        if (!timedOut.get()) {
            activity.updateUploadProgress(R.string.uploading_avatar, max, p);
            // Each progress event allows 10 more seconds before the next one; at 40 of 100 a new
            // timeout is posted, but at 100 of 100 none is, so the final response has no timeout.
            if (p != max) {
                activity.mainHandler.postDelayed(timeoutTask, 10000L);
            }
        }
    }
}
