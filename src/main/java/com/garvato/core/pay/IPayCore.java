package com.garvato.core.pay;

import android.app.Activity;

/**
 * Recharging the user's account with the pay services.
 */
public interface IPayCore {
    /**
     * Each recharge answers through IPayClient.onRecharge with the matching PayType, not by a
     * return value.
     */
    void rechargeByAlipayApp(String productName, double amount, PayCoreImpl.PayUnit unit, String returnUri, long uid,
                             String channel, Activity activity);

    void rechargeByAlipay(String productName, double amount, PayCoreImpl.PayUnit unit, String returnUri, long uid, String channel);

    void rechargeByUnionPay(String productName, double amount, PayCoreImpl.PayUnit unit, String returnUri, long uid, String channel);

    void rechargeBySms(String productName, double amount, PayCoreImpl.PayUnit unit, String returnUri, long uid, String channel,
                       String phoneNumber);
}
