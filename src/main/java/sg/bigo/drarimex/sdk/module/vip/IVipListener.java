package sg.bigo.drarimex.sdk.module.vip;

import java.util.List;

/**
 * What the charge screen hears of its VIP and recharge requests: the products on sale, the state
 * of a purchase it started, and the state of an order it looked up.
 */
public interface IVipListener {

    void queryVipProductsListCallback(int resCode, List<VRechargeInfo> products);

    /**
     * The channel is a byte here but a String in queryVipByKeyCallback, so convert explicitly
     * between them.
     */
    void requestVipActionCallback(int resCode, double amountCents, byte state, byte channel, String currency,
            String orderId, long timestamp, String chargeInfo);

    void queryVipByKeyCallback(int resCode, String orderId, double amountCents, byte expense, byte state,
            String currency, String channel, String exchangeId, long timestamp, String signature,
            String exchangeDetail);
}
