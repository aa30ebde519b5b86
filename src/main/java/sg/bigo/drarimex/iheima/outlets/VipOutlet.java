package sg.bigo.drarimex.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.client.BusinessCardCreator;
import sg.bigo.drarimex.sdk.module.vip.GetGiftRechargeInfoListener;
import sg.bigo.drarimex.sdk.module.vip.IVipListener;
import sg.bigo.drarimex.sdk.module.vip.OnCancelPurchaseOrderResult;
import sg.bigo.drarimex.sdk.module.vip.OnGetPurchaseOrderResult;
import sg.bigo.drarimex.sdk.module.vip.OnGetUserVipQueryResult;
import sg.bigo.drarimex.sdk.module.vip.OnVerifyPurchaseResult;
import sg.bigo.drarimex.sdk.module.vip.VIPManager;
import sg.bigo.drarimex.sdk.module.vip.VRechargeInfo;

/**
 * The screens' outlet to the service's VIP and recharge calls: the VIP state of users, the
 * products on sale, starting a purchase, and looking up or cancelling an order. Each answer
 * reaches the screen's listener on the main thread; without the VIP module the answer is code 9.
 */
public class VipOutlet {
    private static final String TAG = "xhalo-vip";
    private static final int RES_SERVICE_UNAVAILABLE = 9;
    /**
     * Every listener answer is posted through this handler, so it reaches the screen on the main
     * thread whatever thread the service's stub callback runs on.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private VipOutlet() {
    }

    /**
     * Throws while the service is unbound. Returns null when the remote getVipModule call fails,
     * and the callers turn that null into code 9.
     */
    private static VIPManager vipManager() throws YYServiceUnboundException {
        BusinessCardCreator service = YYGlobals.getService();
        if (service == null) {
            throw new YYServiceUnboundException("YYService not bound");
        }
        try {
            return service.getVipModule();
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "getVipModule failed", e);
            return null;
        }
    }

    /** The VIP flag and expiry of the users, as a uid-keyed map. */
    public static void queryVipInfos(int[] uids, final OnGetUserVipQueryResult callback)
            throws YYServiceUnboundException {
        // The unavailable answer here goes straight to the callback on the caller's thread and is
        // not posted. If the remote call itself throws, the failure is only logged and the
        // callback hears nothing.
        VIPManager mgr = vipManager();
        try {
            if (mgr == null) {
                callback.onGetUserVipQuery(RES_SERVICE_UNAVAILABLE, null);
                return;
            }
            mgr.queryVipByIds(uids, new OnGetUserVipQueryResult.OnGetUserVipQueryResultStub() {
                @Override
                public void onGetUserVipQuery(final int result, final Map infos) {
                    mainHandler.post(() -> {
                        try {
                            callback.onGetUserVipQuery(result, infos);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    });
                }
            });
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "queryVipInfos failed", e);
        }
    }

    /** Asks for the recharge products; the listener hears them in queryVipProductsListCallback. */
    public static void registerVipListener(final IVipListener listener) throws YYServiceUnboundException {
        VIPManager mgr = vipManager();
        if (mgr == null) {
            // Posted so the listener hears code 9 on the main thread, the same way it hears a real
            // answer.
            mainHandler.post(() -> listener.queryVipProductsListCallback(RES_SERVICE_UNAVAILABLE, null));
            return;
        }
        try {
            mgr.queryRechargeList(new GetGiftRechargeInfoListener.GetGiftRechargeInfoListenerStub() {
                @Override
                public void onGetGiftRechargeInfo(final int result, final List<VRechargeInfo> recharges) {
                    mainHandler.post(() -> listener.queryVipProductsListCallback(result, recharges));
                }
            });
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "queryRechargeList failed", e);
            // A failed remote call is reported as code 9, the same as a missing module.
            mainHandler.post(() -> listener.queryVipProductsListCallback(RES_SERVICE_UNAVAILABLE, null));
        }
    }

    /**
     * Starts a purchase (action 2 is a recharge) of a product through a pay channel; the listener
     * hears the order in requestVipActionCallback.
     */
    public static void requestVipAction(final int amountCents, int action, final String channel, final String currency,
            String productId, String name, String desc, final IVipListener listener) throws YYServiceUnboundException {
        VIPManager mgr = vipManager();
        if (mgr == null) {
            postActionResult(listener, RES_SERVICE_UNAVAILABLE, amountCents, currency, null, null);
            return;
        }
        try {
            // The action goes over as its decimal string, so 2 becomes "2". The amount and
            // currency are not sent; they are only echoed back to the listener.
            mgr.fetchVipInfo(0, 0, String.valueOf(action), channel, productId, name, desc,
                    new OnGetPurchaseOrderResult.OnGetPurchaseOrderResultStub() {
                        @Override
                        public void onGetPurchaseOrder(int result, String payOrderId, String payChannel, int fee) {
                            // The fee the service reports is not passed on. The listener hears the
                            // amount given to requestVipAction, and payChannel arrives as
                            // chargeInfo.
                            postActionResult(listener, result, amountCents, currency, payOrderId, payChannel);
                        }
                    });
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "requestVipAction failed", e);
            postActionResult(listener, RES_SERVICE_UNAVAILABLE, amountCents, currency, null, null);
        }
    }

    /** Looks an order up; the listener hears its state in queryVipByKeyCallback. */
    public static void queryVipByKey(final String orderId, final IVipListener listener) throws YYServiceUnboundException {
        VIPManager mgr = vipManager();
        if (mgr == null) {
            postOrderResult(listener, RES_SERVICE_UNAVAILABLE, orderId, null);
            return;
        }
        try {
            mgr.queryVipStatus(orderId, new OnVerifyPurchaseResult.OnVerifyPurchaseResultStub() {
                @Override
                public void onVerifyPurchaseResult(int result, String payChannel, int vipRichLevel) {
                    // vipRichLevel is dropped. The listener hears the order id it asked about, not
                    // one returned by the service.
                    postOrderResult(listener, result, orderId, payChannel);
                }
            });
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "queryVipByKey failed", e);
            postOrderResult(listener, RES_SERVICE_UNAVAILABLE, orderId, null);
        }
    }

    /** Cancels an order that was left open; the listener hears it in requestVipActionCallback. */
    public static void subscribeVip(String orderId, final IVipListener listener) throws YYServiceUnboundException {
        VIPManager mgr = vipManager();
        if (mgr == null) {
            // A cancel carries no amount or currency, so these are 0 and null.
            postActionResult(listener, RES_SERVICE_UNAVAILABLE, 0, null, orderId, null);
            return;
        }
        try {
            mgr.queryVipResult(orderId, new OnCancelPurchaseOrderResult.OnCancelPurchaseOrderResultStub() {
                @Override
                public void onCancelPurchaseOrder(int result, String payOrderId) {
                    // Here the listener hears the order id the service returns, not the one that
                    // was passed in.
                    postActionResult(listener, result, 0, null, payOrderId, null);
                }
            });
        } catch (RemoteException e) {
            LevelLogUtil.warnWithThrowable(TAG, "subscribeVip failed", e);
            postActionResult(listener, RES_SERVICE_UNAVAILABLE, 0, null, orderId, null);
        }
    }

    /**
     * The timestamp is taken on the calling thread before posting, so it marks when the answer
     * arrived, not when the main thread ran it. The int amount widens to double, so 199 becomes
     * 199.0. Both byte fields are always 0.
     */
    private static void postActionResult(final IVipListener listener, final int result, final double amountCents,
            final String currency, final String orderId, final String chargeInfo) {
        final long timestamp = System.currentTimeMillis();
        mainHandler.post(() -> listener.requestVipActionCallback(result, amountCents, (byte) 0, (byte) 0, currency,
                orderId, timestamp, chargeInfo));
    }

    /**
     * Only result, orderId and channel carry values; every other field is zero or null.
     */
    private static void postOrderResult(final IVipListener listener, final int result, final String orderId,
            final String channel) {
        mainHandler.post(() -> listener.queryVipByKeyCallback(result, orderId, 0, (byte) 0, (byte) 0, null, channel,
                null, 0, null, null));
    }
}
