/*
 * Receives a fresh recognition result for a dial-back number. It logs usage events when the result
 * has basic yellow-page info or a flag type and, if prompting is on, refreshes the name display
 * when the result differs from the earlier one.
 */
package com.yy.iheima.chat.call;

import com.velroto.superyellowpage.modelbean.RecognitionTelephone;
import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.chat.call.view.DialbackCallAnimator;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.sdk.velroto.OnRecognitionCallback;
import com.yy.sdk.velroto.VelrotoManager;

class RecognitionCallback implements OnRecognitionCallback {
    final P2pCallActivity activity;

    final boolean showPrompt;

    final RecognitionTelephone telephone;

    RecognitionCallback(P2pCallActivity activity, boolean showPrompt, RecognitionTelephone telephone) {
        this.activity = activity;
        this.showPrompt = showPrompt;
        this.telephone = telephone;
    }

    @Override
    public void onRecognized(RecognitionTelephone newTelephone) {
        // A null result logs no event and changes nothing on screen.
        if (newTelephone != null) {
            if (VelrotoManager.getInstance().hasBasicInfo(newTelephone)) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaCallbackYellowPageCount");
            }
            if (VelrotoManager.getInstance().hasFlagType(newTelephone)) {
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "DianhuaCallbackMarkNumCount");
            }
            // The display is left alone when the screen is finishing or when the new result
            // matches the earlier telephone, so an unchanged lookup does not redraw the name.
            if (showPrompt && !activity.isFinishing() && !DialbackCallAnimator.isSameTelephone(VelrotoManager.getInstance(), telephone, newTelephone)) {
                activity.updateVelrotoNameFromCallIn(false, null);
            }
        }
    }
}
