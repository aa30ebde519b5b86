package com.yy.iheima.outlets;

import com.yy.iheima.vip.BasePayCallback;
import com.yy.iheima.vip.ChargeRes;
import com.yy.iheima.vip.LstRawCallback;
import com.yy.iheima.vip.LstRes;
import com.yy.iheima.vip.PayOpRawCallback;
import com.yy.iheima.vip.PayOpRes;
import com.yy.iheima.vip.PayRawCallback;
import com.yy.iheima.vip.PayRes;
import com.yy.iheima.vip.VipInfo;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

/**
 * Stand-in for the VIP pay service (charges, order checks, VIP states): that service cannot be
 * reached, so every request is answered on the main thread as one that got no answer
 * (PayRes.RES_TIMEOUT): no charge is made, no order is verified, no user is told VIP.
 */
public final class VipPayLet {
    private static final String TAG = "yymeet-vippay";

    private VipPayLet() {
    }

    /** Asks for a charge of amount (cents) on the pay channel; never answered with an order. */
    public static void getChargeInfo(int amount, int source, String channel, String currency,
            String productId, String title, String salesActTitle, PayRawCallback cb) {
        BaseLogger.info(TAG, "getChargeInfo product=" + productId + " channel=" + channel
                + " amount=" + amount + " source=" + source);
        ChargeRes res = new ChargeRes();
        answerMissed(res, cb);
    }

    /** Asks whether the order was paid; the order stays unverified. */
    public static void verifyOrder(String orderId, PayOpRawCallback cb) {
        BaseLogger.info(TAG, "verifyOrder " + orderId);
        PayOpRes res = new PayOpRes();
        // The order id is put on the answer so the callback can match it to its order.
        res.orderId = orderId;
        answerMissed(res, cb);
    }

    /** Asks to cancel the order. */
    public static void cancelOrder(String orderId, PayOpRawCallback cb) {
        BaseLogger.info(TAG, "cancelOrder " + orderId);
        PayOpRes res = new PayOpRes();
        res.orderId = orderId;
        answerMissed(res, cb);
    }

    /** Asks for the VIP states of the users; no state comes back. */
    public static void getVipInfos(int[] uids, LstRawCallback<VipInfo> cb) {
        // A null uids array is logged as a count of 0 and answered like any other request.
        BaseLogger.info(TAG, "getVipInfos count=" + (uids == null ? 0 : uids.length));
        LstRes<VipInfo> res = new LstRes<VipInfo>();
        answerMissed(res, cb);
    }

    /**
     * The timeout code and message are set before the null check, so res is filled in either way.
     * The callback is always posted to the UI handler, never dispatched inline, so it runs after
     * the request method has returned.
     */
    private static <R extends PayRes> void answerMissed(final R res, final BasePayCallback<R> cb) {
        res.resCode = PayRes.RES_TIMEOUT;
        res.message = "pay service not available";
        if (cb == null) {
            return;
        }
        ThreadUtil.getUiHandler().post(new Runnable() {
            @Override
            public void run() {
                cb.dispatch(res);
            }
        });
    }
}
