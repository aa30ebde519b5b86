/*
 * Checks a file path the user picked and starts uploading it as a PPT. A null or unsupported path
 * gets a read-fail alert instead.
 */
package com.yy.iheima.ppt;

import com.yy.yymeet.R;

class PptPickCallback implements PptHelper.PickCallback {
    final PptListActivity activity;

    PptPickCallback(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPptPicked(String path) {
        if (!this.activity.isFinishedOrFinishing()) {
            if (path == null || !(path.endsWith(".ppt") || path.endsWith("pptx"))) {
                this.activity.showCommonAlert(R.string.info, R.string.ppt_read_fail, null);
            } else {
                // The theme is the part after the last slash: /sdcard/a/deck.ppt gives deck.ppt.
                // With no slash, -1 + 1 = 0, so the whole path is kept.
                this.activity.pptTheme = path.substring(path.lastIndexOf("/") + 1);
                PptHelper.uploadPpt(this.activity, path, this.activity.pptCallback);
            }
        }
    }
}
