/*
 * On a tap of a VIP pay-request message, reports a usage event and then opens
 * PayForFriendSplashActivity. The request's operation type, target uid, product id and type, and
 * platform are passed along, together with the message time.
 */
package com.yy.iheima.chat.message;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.BaseActivity;
import com.yy.iheima.datatypes.YYExpandMessage;
import com.yy.iheima.datatypes.YYExpandMessageEntityVipPayRequest;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.vip.PayForFriendSplashActivity;

final class VipPayClickListener implements View.OnClickListener {
    final TimelineMessageAdapter owner;
    final YYExpandMessageEntityVipPayRequest request;
    final YYExpandMessage message;

    VipPayClickListener(TimelineMessageAdapter owner,
            YYExpandMessageEntityVipPayRequest request, YYExpandMessage message) {
        this.owner = owner;
        this.request = request;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The event is reported even when the context is not a BaseActivity and nothing opens.
        HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipReqPayIMClick");

        if (owner.context instanceof BaseActivity) {
            PayForFriendSplashActivity.start((BaseActivity) owner.context,
                    request.getOperationType(), request.getTargetUid(),
                    request.getProductId(), request.getProductType(),
                    (int) (message.time / 1000L), request.getPlatform());
        }
    }
}
