/*
 * Listens for the outcome of a social share from the VIP zone. Code 200 reports a success event to
 * the statistics SDK and anything else is logged as an error. In both cases the activity's
 * snsPostListener is then unregistered.
 */
package com.yy.iheima.vip;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;

class ZoneShareListener implements SocializeListeners.SnsPostListener {
    final VIPZoneActivity activity;

    ZoneShareListener(VIPZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(SHARE_MEDIA shareMedia, int i, SocializeEntity socializeEntity) {
        BaseLogger.debug(VIPZoneActivity.TAG, " mSnsPostListener onComplete shareMedia=" + shareMedia + "; i=" + i + "; socializeEntity=" + socializeEntity);
        // Only 200 counts as success; onStart does nothing.
        if (i == 200) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipZoneShareVipSucc");
        } else {
            BaseLogger.error(VIPZoneActivity.TAG, "mSnsPostListener onComplete failed shareMedia=" + shareMedia + "; i=" + i + "; socializeEntity=" + socializeEntity);
        }
        // Because the listener is unregistered after each completion, it has to be registered
        // again before the next share reports back.
        if (this.activity.shareController != null) {
            this.activity.shareController.unregisterListener(this.activity.snsPostListener);
        }
    }
}
