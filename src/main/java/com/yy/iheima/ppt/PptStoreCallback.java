/*
 * Handles the store step for a PPT on the list screen. Success marks its status as 307 in
 * convertStatusMap and starts saving with pptCallback3. Failure clears dialogs and shows an alert.
 */
package com.yy.iheima.ppt;

import com.yy.yymeet.R;

class PptStoreCallback implements PptHelper.StoreCallback {
    final PptListActivity activity;

    PptStoreCallback(PptListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStored(String pptId, String tag) {
        if (!this.activity.isFinishedOrFinishing()) {
            // 307 is not among the statuses QueryConvertedTask skips, so this id is included in
            // later status queries.
            PptListActivity.convertStatusMap.put(this.activity.parseLongOrZero(pptId), 307);
            this.activity.showLoading(R.string.ppt_saving);
            PptHelper.savePpt(pptId, tag, this.activity.pptCallback3);
        }
    }

    @Override
    public void onStoreFail() {
        if (!this.activity.isFinishedOrFinishing()) {
            this.activity.hideCommonAlert();
            this.activity.dismissLoading();
            this.activity.showCommonAlert(R.string.info, R.string.ppt_store_fail, null);
        }
    }
}
