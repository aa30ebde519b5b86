package com.garvato.core.pay;

import com.garvato.core.ICoreClient;

/**
 * Answers of the pay core; errorCode 1 is success.
 */
public interface IPayClient extends ICoreClient {
    /**
     * orderId and payUrl may be null when no order was made.
     */
    void onRecharge(PayCoreImpl.PayType payType, int errorCode, String orderId, String payUrl, String errorMsg);

    void onBalance(int errorCode, long uid, double balance, String errorMsg);

    /**
     * result false with amount 0 means the amount is not known.
     */
    void onQueryRedDiamondAmount(Boolean result, long amount);
}
