/*
 * Handles a yellow-page recognition result for the number this callback was built with. It reports
 * usage counts first, then compares the recognized and requested numbers.
 */
package com.yy.iheima.chat.call;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.chat.call.view.DialbackCallAnimator;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.velroto.OnRecognitionCallback;
import com.yy.sdk.velroto.VelrotoManager;

/**
 * Counts yellow-page recognition results, then runs updateVelrotoNameFromCallIn(false, null) when the recognized
 * number differs from the one asked for.
 */
class YellowPageRecognizeCallback implements OnRecognitionCallback {
    final P2pCallActivity activity;
    final RecognitionTelephone telephone;

    YellowPageRecognizeCallback(P2pCallActivity activity, RecognitionTelephone telephone) {
        this.activity = activity;
        this.telephone = telephone;
    }

    @Override
    public void onRecognized(RecognitionTelephone result) {
        // A null result does nothing, neither counting nor updating.
        if (result != null) {
            boolean hasBasicInfo = VelrotoManager.getInstance().hasBasicInfo(result);
            if (hasBasicInfo) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaCallbackYellowPageCount");
            }
            boolean hasFlagType = VelrotoManager.getInstance().hasFlagType(result);
            if (hasFlagType) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaCallbackMarkNumCount");
            }
            // The counters are reported before this check, so results that arrive while the
            // activity is finishing are still counted but never touch the UI.
            if (activity.isFinishing()) {
                return;
            }
            // The comparison goes through the animator's helper with the manager instance; only a
            // mismatch triggers the name update.
            boolean equal = DialbackCallAnimator.isSameTelephone(
                    VelrotoManager.getInstance(), telephone, result);

            if (!equal) {
                activity.updateVelrotoNameFromCallIn(false, null);
            }
        }
    }
}
