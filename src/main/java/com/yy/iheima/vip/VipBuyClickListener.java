/*
 * Click handler for the request-payment sheet of VIPBuyActivity: it closes the sheet if it is
 * showing, then routes by the clicked view's id and reports a statistics event for each known
 * option. The Weixin friend option submits a friend order of type 0 only when that app is
 * installed, the Weihui friend option opens friend selection, the QR code option submits type 1,
 * and other ids do nothing.
 */
package com.yy.iheima.vip;

import android.view.View;
import android.widget.Toast;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.UsagePrefs;
import com.yy.iheima.util.SystemUtils;
import com.yy.yymeet.R;

class VipBuyClickListener implements View.OnClickListener {
    final VIPBuyActivity activity;

    VipBuyClickListener(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The sheet is closed before routing, so even a click with an unknown id leaves it closed.
        if (!(this.activity.requestPayDialog == null || !this.activity.requestPayDialog.isShowing())) {
            this.activity.requestPayDialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.text_weixin_friend:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipReqPaySelWeixinFriend");
                if (SystemUtils.isAppInstalled(this.activity, "com.tencent.mm")) {
                    this.activity.submitFriendOrder(0, this.activity.selectedProduct);
                    return;
                } else {
                    Toast.makeText(this.activity, R.string.weixin_not_installed, Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.text_weihui_friend:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipReqPaySelWeihuiFriend");
                this.activity.startSelectFriendForRequest();
                return;
            case R.id.text_weixin_qrcode:
                HiidoSDK.getInstance().reportEvent(UsagePrefs.eventAppId, "VipReqPayQrcode");
                this.activity.submitFriendOrder(1, this.activity.selectedProduct);
                return;
            default:
                return;
        }
    }
}
