package com.garvato.core.pay;

import android.app.Activity;

import com.garvato.core.AbstractBaseCore;

/**
 * Stand-in for the pay services (Alipay, UnionPay, SMS pay and the balance service), which this
 * build cannot reach: every recharge answers as a pay service that is not available (no order,
 * error code 0), the balance as unknown.
 */
public class PayCoreImpl extends AbstractBaseCore implements PayCore {
    /**
     * Values of errorCode in IPayClient answers.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_UNAVAILABLE = 0;
    static final String UNAVAILABLE = "pay service not available";

    /** The ways to pay. */
    public enum PayType {
        AliAppPay,
        AliaPay,
        UnionPay,
        Sms
    }

    /** The currency of an amount. */
    public enum PayUnit {
        CNY
    }

    /**
     * Every recharge ends here: code 0, no order id or pay URL, and the same message, whatever the
     * amount or user.
     */
    private void unavailable(PayType type) {
        notifyClients(IPayClient.class, "onRecharge", type, RESULT_UNAVAILABLE, null, null, UNAVAILABLE);
    }

    @Override
    public void rechargeByAlipayApp(String productName, double amount, PayUnit unit, String returnUri, long uid, String channel,
                                    Activity activity) {
        unavailable(PayType.AliAppPay);
    }

    @Override
    public void rechargeByAlipay(String productName, double amount, PayUnit unit, String returnUri, long uid, String channel) {
        unavailable(PayType.AliaPay);
    }

    @Override
    public void rechargeByUnionPay(String productName, double amount, PayUnit unit, String returnUri, long uid, String channel) {
        unavailable(PayType.UnionPay);
    }

    @Override
    public void rechargeBySms(String productName, double amount, PayUnit unit, String returnUri, long uid, String channel,
                              String phoneNumber) {
        unavailable(PayType.Sms);
    }

    @Override
    public void weChatGMoneyBalanceReq() {
        // The balance answer carries uid 0 and balance 0, not the caller's user, with code 0.
        notifyClients(IPayClient.class, "onBalance", RESULT_UNAVAILABLE, 0L, 0d, UNAVAILABLE);
        // false marks the red diamond amount as unknown, not as zero.
        notifyClients(IPayClient.class, "onQueryRedDiamondAmount", Boolean.FALSE, 0L);
    }
}
