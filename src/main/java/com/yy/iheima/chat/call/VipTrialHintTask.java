/*
 * Chooses the fee-rate hint shown on the call screen from the VIP trial allocation result and VIP
 * status, and hides the text view when no hint results. It does nothing once the activity is
 * destroyed or finishing, or when the view is absent.
 */
package com.yy.iheima.chat.call;

import android.view.View;
import android.text.TextUtils;

import com.yy.iheima.outlets.ServiceStatus;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.http.HttpConfig;
import com.yy.iheima.vip.VipUtils;
import com.yy.sdk.util.FileUtil2;
import com.yy.yymeet.R;

class VipTrialHintTask implements Runnable {
    final P2pCallActivity activity;

    VipTrialHintTask(P2pCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isActivityDestroyed() && !activity.isFinishing() && activity.feeRateText != null) {
            String text = null;
            int vipTrialAllocRes = activity.callParams.mParamConfigs.mVipTrialAllocRes;

            // There are three cases. A granted trial uses the trial suggestion, an active VIP with
            // minutes left gets a text only when the trial was rejected, and anyone else gets the
            // silver fee rate from the remote config.
            if (FileUtil2.isVipTrialGranted(vipTrialAllocRes)) {
                text = activity.getResources().getString(R.string.vip_trial_calling_suggest);
            } else if (VipUtils.isVipActive() && VipUtils.getRemainingMinutes() > 0) {
                // For an active VIP whose trial was neither granted nor rejected, text stays null
                // and the view is hidden.
                if (FileUtil2.isVipTrialRejected(vipTrialAllocRes)) {
                    text = HttpConfig.getInstance().getString("WalletCfgDialBackCallFeeRate", "");

                    if (ServiceStatus.isBound()) {
                        int remainingMinutes = VipUtils.getRemainingMinutes();
                        String lowLimitHint = HttpConfig.getInstance().getString("WalletCfgLackOfGoldBean", "");

                        // The low-balance hint is appended on a new line only when the service is
                        // bound, the fee text is non-empty and the remaining minutes are under the
                        // limit.
                        if (!TextUtils.isEmpty(text) && VipUtils.isUnderLimit(remainingMinutes)) {
                            text = text + "\n" + lowLimitHint;
                        }
                    } else {
                        BaseLogger.warn("P2pCallActivity", "show recharge info, not bound");
                    }
                }
            } else {
                text = HttpConfig.getInstance().getString("WalletCfgDialBackCallSilverFeeRate", "");
            }

            if (TextUtils.isEmpty(text)) {
                activity.feeRateText.setVisibility(View.GONE);
            } else {
                activity.feeRateText.setVisibility(View.VISIBLE);
                activity.feeRateText.setText(text);
            }
        }
    }
}
