/*
 * Handles the buy screen's action buttons. Every click first closes the failure dialog if it is
 * showing, then dispatches on the view id. The "request friend pay" button records a statistics
 * event and opens the request dialog. The buy button looks up the product at the activity's
 * current selected index and passes it to handlePay.
 */
package com.yy.iheima.vip;

import android.view.View;

import com.yy.hiidostatis.api.HiidoSDK;
import com.yy.iheima.stats.HiidoConfig;
import com.yy.sdk.module.vip.ProductInfo;
import com.yy.yymeet.R;

class BuyClickListener implements View.OnClickListener {
    final VIPBuyActivity activity;

    BuyClickListener(VIPBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed for every click, even one whose id matches neither case below.
        if (activity.failDialog != null && activity.failDialog.isShowing()) {
            activity.failDialog.dismiss();
        }
        int vid = v.getId();
        switch (vid) {
            case R.id.btn_request_friend_pay:
                HiidoSDK.getInstance().reportEvent(HiidoConfig.PAY_HIIDO_APPID,
                        "VipRequestFriendPay", "pay_fail");
                activity.showRequestFriendPayDialog();
                break;
            case R.id.btn_buy:
                // Reads the activity's shared productList and selectedIndex, so the chosen item is
                // whatever was selected when the button was pressed.
                ProductInfo info = activity.getSelectedProductInfo(activity.productList,
                        activity.selectedIndex);
                activity.handlePay(info);
                break;
        }
    }
}
