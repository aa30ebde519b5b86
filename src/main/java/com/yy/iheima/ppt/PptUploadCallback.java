/*
 * Tracks a PPT upload on the list screen. Progress updates the progress dialog, and completion
 * switches to a saving indicator and calls savePpt with pptCallback2. Failure clears dialogs and
 * shows an alert. Each step does nothing once the activity is finished or finishing.
 */
package com.yy.iheima.ppt;

import com.yy.yymeet.R;

class PptUploadCallback implements PptHelper.UploadCallback {
    final PptListActivity activity;

    PptUploadCallback(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.showUploadProgress(R.string.ppt_uploading, progress);
        }
    }

    @Override
    public void onUploaded(String fileName, String fileIdOnCloud) {
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.showLoading(R.string.ppt_saving);
            PptHelper.savePpt(fileName, fileIdOnCloud, this.activity.pptCallback2);
        }
    }

    @Override
    public void onUploadFail(int uploadStatus) {
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.hideCommonAlert();
            this.activity.dismissLoading();
            this.activity.showCommonAlert(R.string.info, R.string.ppt_upload_fail, null);
        }
    }
}
