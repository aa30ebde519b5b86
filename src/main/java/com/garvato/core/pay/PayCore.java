package com.garvato.core.pay;

/**
 * The pay core as the profile screen uses it: the account balance.
 */
public interface PayCore extends IPayCore {
    /** Asks the balance (onBalance) and the red diamonds (onQueryRedDiamondAmount). */
    void weChatGMoneyBalanceReq();
}
