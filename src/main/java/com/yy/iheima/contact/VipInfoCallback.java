/*
 * Stores the VIP lookup result for one uid on a latest-contact-info task's model. It then reports
 * the step done through checkAllDone, whether the fetch succeeded or failed.
 */
package com.yy.iheima.contact;

import android.util.SparseArray;

import com.yy.iheima.fgservice.VipFetcher;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.module.vip.VIPUserInfo;

class VipInfoCallback implements VipFetcher.VipFetchListener {
    final ContactInfoModel.QueryLatestContactInfoTask task;
    final int uid;

    VipInfoCallback(ContactInfoModel.QueryLatestContactInfoTask queryLatestContactInfoTask, int uid) {
        this.task = queryLatestContactInfoTask;
        this.uid = uid;
    }

    @Override
    public void onFetchSuccess(SparseArray<VIPUserInfo> sparseArray) {
        VIPUserInfo vipUserInfo = sparseArray.get(this.uid);
        BaseLogger.info("ContactInfoModel", "" + vipUserInfo);
        // A vipFlag of 1 marks the user as VIP, and any other value clears isVip. When the uid is
        // absent, isVip and vipExpireDate keep their previous values.
        if (vipUserInfo != null) {
            this.task.model.isVip = vipUserInfo.vipFlag == 1;
            this.task.model.vipExpireDate = vipUserInfo.expireDate;
        }
        this.task.checkAllDone();
    }

    @Override
    public void onFetchFailed(int reason) {
        BaseLogger.info("ContactInfoModel", "" + reason);
        this.task.checkAllDone();
    }
}
