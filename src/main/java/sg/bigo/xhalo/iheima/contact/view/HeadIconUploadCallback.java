/*
 * Handles the HTTP upload of a new head icon. It shares an AtomicBoolean and a dismiss task with a
 * timeout: every callback first removes the pending task from the UI handler, then acts only while
 * the flag is still false. A response is parsed into a URL pair, and the call id taken from the
 * first URL must match the MD5 of the uploaded file. On a match the fragment's contactInfo takes
 * both URLs and updateHeadIcon is called; a bad pair or a mismatch is reported as failure code 9.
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
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

class HeadIconUploadCallback implements HttpFileTransfer.ResultCallback {
    final ContactEditFragment parent;
    /**
     * Timeout runnable on the UI handler. Each callback removes it, so only the most recent
     * 10-second window can fire it.
     */
    final Runnable thumbProgressDialogDismissTask;
    /**
     * Shared flag; once it is true, later results are ignored, so a late response cannot override
     * failure handling that has already run.
     */
    final AtomicBoolean isUploadFinished;
    final String uploadPath;

    HeadIconUploadCallback(ContactEditFragment contactEditFragment, Runnable runnable, AtomicBoolean atomicBoolean, String path) {
        this.parent = contactEditFragment;
        this.thumbProgressDialogDismissTask = runnable;
        this.isUploadFinished = atomicBoolean;
        this.uploadPath = path;
    }

    @Override
    public void onSuccess(int res, String data) {
        Log.e("mark", "upload headicon res:" + res + ", result:" + data);
        this.parent.getUiHandler().removeCallbacks(this.thumbProgressDialogDismissTask);
        if (!this.isUploadFinished.get()) {
            Pair urlPair = HttpFileTransfer.parseUrlPair(data);
            if (urlPair == null || urlPair.first == null || urlPair.second == null) {
                this.parent.handleUploadFailure(9, this.uploadPath);
                return;
            }
            // The call id taken from the first URL must equal the local file's MD5. A response
            // that names any other file's hash fails the check below.
            String urlMd5 = HttpFileTransfer.extractCallId((String) urlPair.first);
            String fileMd5 = NetworkUtil.getFileMd5(this.uploadPath);
            LogUtil.v(ContactEditFragment.TAG, "[MD5] uploadHeadIcon urlMd5=" + urlMd5 + ", fileMd5=" + fileMd5);
            if (TextUtils.equals(urlMd5, fileMd5)) {
                // The second URL becomes the small headIconUrl and the first becomes
                // headIconUrlBig, and updateHeadIcon gets the small one.
                this.parent.contactInfo.headIconUrl = (String) urlPair.second;
                this.parent.contactInfo.headIconUrlBig = (String) urlPair.first;
                this.parent.updateHeadIcon(this.parent.contactInfo.headIconUrl);
                StatReportOutlet.reportEvent("uploadHeadIconWithThumb.ProfileSetting");
                return;
            }
            LogUtil.e(ContactEditFragment.TAG, "[MD5] uploadHeadIcon urlMd5!=fileMd5");
            this.parent.handleUploadFailure(9, this.uploadPath);
        }
    }

    @Override
    public void onFailure(int res, String data, Throwable throwable) {
        Log.e("mark", "upload headicon error:" + res + ", result:" + data + ", t:" + throwable);
        this.parent.getUiHandler().removeCallbacks(this.thumbProgressDialogDismissTask);
        if (!this.isUploadFinished.get()) {
            // Reports the transfer's own result code, unlike the fixed 9 used for unusable
            // responses; the stat report after it is skipped if the service is unbound.
            this.parent.handleUploadFailure(res, this.uploadPath);
            try {
                MessageOutlet.reportStat(11, 5, 0, 0);
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onProgress(int total, int progress) {
        this.parent.getUiHandler().removeCallbacks(this.thumbProgressDialogDismissTask);
        if (!this.isUploadFinished.get()) {
            if (this.parent.getHostActivity() != null) {
                this.parent.getHostActivity().showProgress(R.string.xhalo_uploading_avatar, progress, total);
            }
            // The timeout is re-armed only while the upload is incomplete. For example, progress
            // 40 of total 100 reposts the 10000 ms task, while 100 of 100 posts nothing, so the
            // final result is awaited without a timeout.
            if (total != progress) {
                this.parent.getUiHandler().postDelayed(this.thumbProgressDialogDismissTask, 10000);
            }
        }
    }
}
