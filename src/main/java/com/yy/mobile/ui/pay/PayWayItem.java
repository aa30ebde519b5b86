package com.yy.mobile.ui.pay;

import com.garvato.core.pay.PayCoreImpl;

/**
 * One way to pay on the recharge screen.
 */
class PayWayItem implements RechargeGridAdapter.Item {
    final PayCoreImpl.PayType payType;
    final String name;

    PayWayItem(PayCoreImpl.PayType payType, String name) {
        this.payType = payType;
        // The name is the title the grid shows.
        this.name = name;
    }

    @Override
    public String getTitle() {
        return name;
    }
}
