package com.yy.mobile.ui.pay;

import com.garvato.core.ClientRegistry;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;
import com.yy.mobile.ui.widget.dialog.DialogManager;

/**
 * The large-amount notice for Alipay: "continue" places the order as it is; the other choice
 * recharges in the Alipay app itself, when it is installed.
 */
class AlipayLargeAmountDialogListener implements DialogManager.OkCancelDialogListener {
    private final RechargeActivity activity;
    private final int amount;

    AlipayLargeAmountDialogListener(RechargeActivity activity, int amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onOk() {
        // Both choices are counted before acting, each with its own event value.
        ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "0701", "02");
        // Passes false here, where the recharge button passes true.
        RechargeActivity.access$4400(activity, false);
    }

    @Override
    public void onCancel() {
        ClientRegistry.getCore(StatisticCore.class).sendEventStatistic(CoreManager.getAuthCore().getUserId(), "0701", "03");
        // Without the Alipay app, no order is placed. The user only gets a toast with the amount.
        if (activity.isAlipayInstalled()) {
            activity.openAlipay();
        } else {
            activity.toast("未安装支付宝，无法充值 " + amount + " 元");
        }
    }
}
