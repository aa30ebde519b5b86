/*
 * Acts on the custom-remark dialog's result. A non-empty remark is stored on the screen and
 * submitted, while null or empty closes the screen.
 */
package com.yy.iheima.impeach;

import android.text.TextUtils;

class SelfDefineRemarkCallback implements MarkTelephoneActivity.RemarkCallback {
    final MarkTelephoneActivity activity;

    SelfDefineRemarkCallback(MarkTelephoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemark(String remark) {
        if(!TextUtils.isEmpty(remark)) {
            activity.customRemark = remark;
            activity.submitMark();
        } else {
            activity.finish();
        }
    }
}
