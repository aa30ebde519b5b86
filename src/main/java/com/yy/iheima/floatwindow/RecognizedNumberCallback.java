/*
 * Decides what the floating window shows after the number-recognition service answers. A null
 * result, or one with neither basic info nor a flag type, falls back to name prediction through
 * PredictNameTask. Otherwise a usage event is reported for each kind of data found, and
 * RecognizedPostTask fills the yellow-page info on the handler's looper. Both posts are skipped
 * when the service's handler is null.
 */
package com.yy.iheima.floatwindow;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.velroto.OnRecognitionCallback;
import com.yy.sdk.velroto.VelrotoManager;

class RecognizedNumberCallback implements OnRecognitionCallback {
    final FloatingWindowService service;
    final VelrotoManager velrotoService;
    final YYAvatar avatar;
    final String phone;

    RecognizedNumberCallback(FloatingWindowService service, VelrotoManager velrotoService, YYAvatar avatar, String phone) {
        this.service = service;
        this.velrotoService = velrotoService;
        this.avatar = avatar;
        this.phone = phone;
    }

    @Override
    public void onRecognized(final RecognitionTelephone recgnTel) {
        BaseLogger.info("FloatingWindowService", "onRecognizeNumber recgnTel=" + recgnTel);
        if (recgnTel == null || !(this.velrotoService.hasBasicInfo(recgnTel) || this.velrotoService.hasFlagType(recgnTel))) {
            BaseLogger.info("FloatingWindowService", "checkYellowPageOrTag(), NOW tryToPredictName");
            if (this.service.handler != null) {
                this.service.handler.post(new PredictNameTask(this));
                return;
            }
            return;
        }
        // A result that carries both basic info and a flag type reports both events.
        if (VelrotoManager.getInstance().hasBasicInfo(recgnTel)) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaCallbackYellowPageCount");
        }
        if (VelrotoManager.getInstance().hasFlagType(recgnTel)) {
            HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaCallbackMarkNumCount");
        }
        if (this.service.handler != null) {
            this.service.handler.post(new RecognizedPostTask(this, recgnTel));
        }
    }
}
