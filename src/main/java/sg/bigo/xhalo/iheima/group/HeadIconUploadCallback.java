/*
 * Handles the HTTP upload of a new group avatar for GroupEditingFragment. Progress events refresh
 * the progress dialog and re-arm a 10-second timeout task on the fragment's UI handler; success
 * and failure cancel it. Once the shared uploadFlag is set, as UploadRetryRunnable does, later
 * events of this upload only hide progress and cancel the timeout. A successful answer is kept
 * only when the id in its first URL matches the file's MD5; otherwise uploadOrRetry is called.
 */
package sg.bigo.xhalo.iheima.group;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class HeadIconUploadCallback implements HttpFileTransfer.ResultCallback {
    final GroupEditingFragment fragment;
    final Runnable timeoutTask;
    /**
     * True once this upload has been given up; each handler checks it before acting on the result.
     */
    final AtomicBoolean uploadFlag;
    final String filePath;

    HeadIconUploadCallback(GroupEditingFragment fragment, Runnable timeoutTask, AtomicBoolean uploadFlag, String filePath) {
        this.fragment = fragment;
        this.timeoutTask = timeoutTask;
        this.uploadFlag = uploadFlag;
        this.filePath = filePath;
    }

    @Override
    public void onSuccess(int statusCode, String res) {
        Log.e("mark", "upload headicon res:" + statusCode + ", result:" + res);
        fragment.hideProgress();
        // The timeout is cancelled before the flag check, so a late answer cannot leave the task
        // armed.
        fragment.getUiHandler().removeCallbacks(timeoutTask);
        if (!uploadFlag.get()) {
            // The pair holds two URLs: the first becomes bigLogoUrl and has its call id checked,
            // the second becomes logoUrl and the shown avatar.
            Pair<String, String> pair = HttpFileTransfer.parseUrlPair(res);
            if (pair != null && pair.first != null && pair.second != null) {
                String urlMd5 = HttpFileTransfer.extractCallId(pair.first);
                String fileMd5 = NetworkUtil.getFileMd5(filePath);
                LevelLogUtil.verbose(GroupEditingFragment.TAG, "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
                // Example: if extractCallId gives the same string as getFileMd5 of the local file,
                // the URLs are kept; a null on only one side or any other difference leads to
                // uploadOrRetry with code 9, while two nulls count as equal.
                if (TextUtils.equals(urlMd5, fileMd5)) {
                    fragment.showAvatarUrl(pair.second);
                    fragment.groupExtension.logoUrl = pair.second;
                    fragment.groupExtension.bigLogoUrl = pair.first;
                } else {
                    LevelLogUtil.error(GroupEditingFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
                    fragment.uploadOrRetry(9, filePath);
                }
            } else {
                // An unparsable answer or a missing URL is treated like a digest mismatch.
                fragment.uploadOrRetry(9, filePath);
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String result, Throwable t) {
        Log.e("mark", "upload headicon error:" + statusCode + ", result:" + result + ", t:" + t);
        fragment.hideProgress();
        fragment.getUiHandler().removeCallbacks(timeoutTask);
        if (!uploadFlag.get()) {
            // The HTTP status of the failure is passed on, and the stat is reported only for an
            // upload not yet given up.
            fragment.uploadOrRetry(statusCode, filePath);
            try {
                MessageOutlet.reportStat(11, 5, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int total, int sent) {
        // Each event first cancels the pending timeout, so it fires only after 10 seconds with no
        // event.
        fragment.getUiHandler().removeCallbacks(timeoutTask);
        if (!uploadFlag.get()) {
            if (fragment.getBaseActivity() != null) {
                fragment.getBaseActivity().showProgress(R.string.xhalo_uploading_avatar, sent, total);
            }
            // Example: events (100, 40) then (100, 100): the first re-arms the 10 000 ms timer,
            // the second only cancels it, leaving onSuccess or onFailure to end the upload.
            if (total != sent) {
                fragment.getUiHandler().postDelayed(timeoutTask, 10 * 1000);
            }
        }
    }
}
