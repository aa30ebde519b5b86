/*
 * Reacts to the HTTP upload of a head icon file for the contact fragment. Every callback first
 * removes the pending watchdog runnable from the fragment's UI handler, and does nothing more once
 * the shared cancelled flag is set. Progress updates show an upload progress bar and re-arm the
 * watchdog. A finished upload is accepted only when the id taken from the first returned URL
 * equals the local file's MD5; the contact's icon URLs are then set and updateHeadIcon continues
 * the save.
 */
package sg.bigo.xhalo.iheima.contact.view;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.outlets.MessageOutlet;
import sg.bigo.drarimex.iheima.outlets.StatReportOutlet;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.HttpFileTransfer;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class ContactHeadIconUploadCallback implements HttpFileTransfer.ResultCallback {

    final String filePath;
    /**
     * Read on every callback; once it is true, results are discarded, and only the watchdog
     * removal still happens.
     */
    final AtomicBoolean cancelled;
    /**
     * Posted 10 seconds after each unfinished progress report and removed on every callback, so it
     * runs only if the upload reports nothing for that long.
     */
    final Runnable retryRunnable;
    final ContactFragment fragment;

    ContactHeadIconUploadCallback(ContactFragment fragment, Runnable runnable, AtomicBoolean isCancelled, String filePath) {
        this.fragment = fragment;
        this.filePath = filePath;
        this.cancelled = isCancelled;
        this.retryRunnable = runnable;
    }

    @Override
    public void onSuccess(int status, String response) {
        Log.e("mark", "upload headicon res:" + status + ", result:" + response);
        this.fragment.getUiHandler().removeCallbacks(this.retryRunnable);
        if (!this.cancelled.get()) {
            Pair<String, String> fileUrls = HttpFileTransfer.parseUrlPair(response);
            // A missing URL pair, a missing URL in it or missing contact info all fail with code 9
            // for the same file path.
            if (fileUrls == null || fileUrls.first == null || fileUrls.second == null || this.fragment.contactInfo == null) {
                this.fragment.handleUploadFailure(9, this.filePath);
                return;
            }

            String md5FromUrl = HttpFileTransfer.extractCallId(fileUrls.first);
            String md5 = NetworkUtil.getFileMd5(this.filePath);
            LevelLogUtil.verbose(ContactFragment.TAG, "[MD5] uploadHeadIcon urlMd5=" + md5FromUrl + ", fileMd5=" + md5);
            if (TextUtils.equals(md5FromUrl, md5)) {
                // The second URL becomes headIconUrl and the first becomes headIconUrlBig; the
                // first is also the one whose id was checked against the MD5.
                this.fragment.contactInfo.headIconUrl = fileUrls.second;
                this.fragment.contactInfo.headIconUrlBig = fileUrls.first;
                this.fragment.updateHeadIcon(this.fragment.contactInfo.headIconUrl);
                StatReportOutlet.report("uploadHeadIconWithThumb.ProfileSetting");
                return;
            }
            LevelLogUtil.error(ContactFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
            this.fragment.handleUploadFailure(9, this.filePath);
        }
    }

    @Override
    public void onFailure(int status, String response, Throwable error) {
        Log.e("mark", "upload headicon error:" + status + ", result:" + response + ", t:" + error);
        this.fragment.getUiHandler().removeCallbacks(this.retryRunnable);
        if (!this.cancelled.get()) {
            // The server status is passed on as the failure code, unlike the fixed 9 used for a
            // bad response.
            this.fragment.handleUploadFailure(status, this.filePath);
            try {
                MessageOutlet.reportStat(11, 5, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int finishedSize, int totalSize) {
        this.fragment.getUiHandler().removeCallbacks(this.retryRunnable);
        if (!this.cancelled.get()) {
            if (this.fragment.getBaseActivity() != null) {
                this.fragment.getBaseActivity().showProgress(R.string.xhalo_uploading_avatar, totalSize, finishedSize);
            }
            // No watchdog is posted once finishedSize equals totalSize, for example at 100 of 100.
            // At 40 of 100 it is re-armed.
            if (finishedSize != totalSize) {
                this.fragment.getUiHandler().postDelayed(this.retryRunnable, 10000);
            }
        }
    }
}
