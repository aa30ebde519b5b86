package com.yy.mobile.ui.pay;

import com.garvato.core.CoreManager;
import com.garvato.core.pay.PayCore;

/**
 * Asks the user's balance; the answer comes to onBalance.
 */
class QueryBalanceRunnable implements Runnable {
    private final RechargeActivity activity;

    QueryBalanceRunnable(RechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PayCore pay = CoreManager.getCore(PayCore.class);
        // Asks only for a live screen and a signed-in user. Without a pay core, no request is
        // sent.
        if (!activity.isFinishing() && activity.isLogined() && pay != null) {
            pay.weChatGMoneyBalanceReq();
        }
    }
}
