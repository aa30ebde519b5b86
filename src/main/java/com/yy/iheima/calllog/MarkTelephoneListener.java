/*
 * Stores a user-entered remark for the current record's phone in the spam manager. An empty or
 * null tag is dropped without marking anything.
 */
package com.yy.iheima.calllog;

import android.text.TextUtils;

import com.yy.iheima.impeach.MarkTelephoneActivity;

class MarkTelephoneListener implements MarkTelephoneActivity.RemarkCallback {
    final CallLogActivity activity;

    MarkTelephoneListener(CallLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRemark(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            activity.spamManager.addMark(activity.currentRecord.phone, tag);
        }
    }
}
