package com.yy.iheima.outlets;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.yy.sdk.module.vip.CheckVipActiveCodeListener;
import com.yy.sdk.module.vip.IVIPManager;
import com.yy.sdk.module.vip.OnCancelPurchaseOrderResult;
import com.yy.sdk.module.vip.OnGetProductListResult;
import com.yy.sdk.module.vip.OnGetUserVipQueryResult;
import com.yy.sdk.module.vip.OnQueryVipCanJoinResult;
import com.yy.sdk.module.vip.OnQueryVipTrialResult;
import com.yy.sdk.module.vip.OnVerifyPurchaseResult;
import com.yy.sdk.module.vip.OrderCallback;
import com.yy.sdk.module.vip.ProductInfo;
import com.yy.sdk.module.vip.PullVipCheckActiveHistoryListener;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.BaseLogger;

/**
 * The VIP screens' calls on the service's VIP manager: the VIP state of users, the products on
 * sale, orders (create, verify, cancel), the trial, active codes and the VIP configs. Each answer
 * reaches the screen's listener from the service; when the service has no VIP manager or the call
 * fails, the listener hears code 9 on the main thread.
 */
public final class VipOutlet {
    private static final String TAG = "yymeet-vip";
    /**
     * The code every listener gets when its request could not be sent to the VIP manager.
     */
    private static final int RES_SERVICE_UNAVAILABLE = 9;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** One request on the VIP manager. */
    private interface Request {
        void send(IVIPManager mgr) throws RemoteException;
    }

    /** The listener's answer when the request cannot be sent. */
    private interface Failure {
        void notifyFailure() throws RemoteException;
    }

    private VipOutlet() {
    }

    /**
     * Sends the request when the service has a VIP manager. When there is none, or the send throws
     * RemoteException, the failure answer is posted to the main thread. A
     * YYServiceUnboundException from getVipManager reaches the caller.
     */
    private static void call(String name, Request request, final Failure failure) throws YYServiceUnboundException {
        IVIPManager mgr = ServiceManagers.getVipManager();
        if (mgr != null) {
            try {
                request.send(mgr);
                // Returning here means a request that went out never also gets the failure answer.
                return;
            } catch (RemoteException e) {
                BaseLogger.warnWithThrowable(TAG, name + " failed", e);
            }
        } else {
            BaseLogger.warn(TAG, "no VIP manager for " + name);
        }
        // The failure is posted, not called inline, so the listener runs on the main thread after
        // call has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    failure.notifyFailure();
                } catch (RemoteException e) {
                    BaseLogger.warnWithThrowable(TAG, "failure callback failed", e);
                }
            }
        });
    }

    // ---- the VIP state of users ----

    public static void queryVipInfos(final int[] uids, final OnGetUserVipQueryResult callback)
            throws YYServiceUnboundException {
        // On failure the result list is null, so listeners must check the code before reading it.
        call("queryVipInfos", mgr -> mgr.queryVipLevels(uids, callback),
                () -> callback.onResult(RES_SERVICE_UNAVAILABLE, null));
    }

    /**
     * fetchVipInfos, queryUserVip and getUserVipInfo pass the same uids and callback to
     * queryVipInfos; they differ only in name.
     */
    public static void fetchVipInfos(int[] uids, OnGetUserVipQueryResult callback) throws YYServiceUnboundException {
        queryVipInfos(uids, callback);
    }

    public static void queryUserVip(int[] uids, OnGetUserVipQueryResult callback) throws YYServiceUnboundException {
        queryVipInfos(uids, callback);
    }

    public static void getUserVipInfo(int[] uids, OnGetUserVipQueryResult callback) throws YYServiceUnboundException {
        queryVipInfos(uids, callback);
    }

    /** Whether the user may join VIP now. */
    public static void queryCanJoin(final OnQueryVipCanJoinResult callback) throws YYServiceUnboundException {
        // On failure the answer carries byte 0 and null along with code 9.
        call("queryCanJoin", mgr -> mgr.queryVipCanJoin(callback),
                () -> callback.onResult(RES_SERVICE_UNAVAILABLE, (byte) 0, null));
    }

    // ---- products ----

    /** The products on sale for the operation (buy for oneself or a friend) and product series. */
    public static void getProductList(final byte operationType, final int friendUid, final int productId,
            final byte productType, final OnGetProductListResult callback) throws YYServiceUnboundException {
        call("getProductList", mgr -> mgr.queryProductList(operationType, friendUid, productId, productType, callback),
                () -> callback.onProductListResult(RES_SERVICE_UNAVAILABLE, null, null));
    }

    public static void fetchProductList(byte operationType, int friendUid, int productId, byte productType,
            OnGetProductListResult callback) throws YYServiceUnboundException {
        // Same request as getProductList, with the arguments unchanged.
        getProductList(operationType, friendUid, productId, productType, callback);
    }

    // ---- orders ----

    /**
     * Creates the order of a product; the answer carries the order id and the url that pays it.
     * The payment itself is the billing service's, which answers as unpaid when not available.
     */
    public static void createCharge(final int amount, final int channelType, final String payChannel,
            final String currency, final String productId, final String productTitle, final String saleTitle,
            final int friendUid, final OrderCallback callback) throws YYServiceUnboundException {
        // On failure the order id, the url and the other values come back null, so only the code
        // can be trusted.
        call("createCharge", mgr -> mgr.submitOrder(amount, channelType, payChannel, currency, productId,
                productTitle, saleTitle, friendUid, callback),
                () -> callback.onResult(RES_SERVICE_UNAVAILABLE, null, null, null));
    }

    /** Whether the product may still be bought for the user (or the friend). */
    public static void checkPaidStatus(final String productId, final int friendUid, final ServiceCallback callback)
            throws YYServiceUnboundException {
        call("checkPaidStatus", mgr -> mgr.bindAccount(productId, friendUid, callback),
                () -> callback.onFailed(RES_SERVICE_UNAVAILABLE));
    }

    /** Has the server verify the order was paid; VIP is granted only on its answer. */
    public static void verifyOrder(final String orderId, final OnVerifyPurchaseResult callback)
            throws YYServiceUnboundException {
        // On failure the order id is echoed back, so the screen can tell which order failed. All
        // counts are 0.
        call("verifyOrder", mgr -> mgr.queryVipInfo(orderId, callback),
                () -> callback.onResult(RES_SERVICE_UNAVAILABLE, orderId, 0, 0, 0, 0));
    }

    /** Verifies an order left unverified by an earlier launch. */
    public static void queryUnverifiedOrder(String orderId, OnVerifyPurchaseResult callback)
            throws YYServiceUnboundException {
        // Same request as verifyOrder; the order id decides which order is checked.
        verifyOrder(orderId, callback);
    }

    public static void cancelOrder(final String orderId, final OnCancelPurchaseOrderResult callback)
            throws YYServiceUnboundException {
        // On failure the order is not cancelled and the answer carries null.
        call("cancelOrder", mgr -> mgr.queryVipCode(orderId, callback),
                () -> callback.onCancelResult(RES_SERVICE_UNAVAILABLE, null));
    }

    /** Asks for the url through which a friend pays the product for the user. */
    public static void requestPayForFriend(final int uid, final ProductInfo product, final IStatusCallback callback)
            throws YYServiceUnboundException {
        call("requestPayForFriend", mgr -> mgr.purchaseProduct(uid, product, callback),
                () -> callback.onFailed(RES_SERVICE_UNAVAILABLE));
    }

    // ---- trial, active codes, configs ----

    /** The user's VIP trial: status, days left and expiry. */
    public static void getMyVipTrialInfo(final OnQueryVipTrialResult callback) throws YYServiceUnboundException {
        call("getMyVipTrialInfo", mgr -> mgr.registerPayStatusWatcher(callback),
                () -> callback.onResult(RES_SERVICE_UNAVAILABLE, 0, 0, null));
    }

    public static void fetchMyVipTrialInfo(OnQueryVipTrialResult callback) throws YYServiceUnboundException {
        // Same request as getMyVipTrialInfo.
        getMyVipTrialInfo(callback);
    }

    /** Exchanges an active code for VIP time. */
    public static void exchangeActiveCode(final String activeCode, final CheckVipActiveCodeListener callback)
            throws YYServiceUnboundException {
        call("exchangeActiveCode", mgr -> mgr.queryAttributes(activeCode, callback),
                () -> callback.onCheckResult(RES_SERVICE_UNAVAILABLE, 0, 0));
    }

    /** The user's active-code exchanges, count of them from the cursor time back. */
    public static void fetchExchangeHistory(final int cursorTime, final int count,
            final PullVipCheckActiveHistoryListener callback) throws YYServiceUnboundException {
        // On failure the listener gets a null history with no code, so a null list has to be read
        // as a failed fetch.
        call("fetchExchangeHistory", mgr -> mgr.queryShareStatus(cursorTime, count, callback),
                () -> callback.onHistoryReceived(null));
    }

    public static void fetchVipConfigs(final MessageCallback callback) throws YYServiceUnboundException {
        call("fetchVipConfigs", mgr -> mgr.getVipConfigs(callback),
                () -> callback.onFailed(RES_SERVICE_UNAVAILABLE));
    }

    /** Activates the VIP the account was granted for life. */
    public static void activateVip(final ServiceCallback callback) throws YYServiceUnboundException {
        call("activateVip", mgr -> mgr.activateWeihuiForever(callback),
                () -> callback.onFailed(RES_SERVICE_UNAVAILABLE));
    }

    // ---- paying for a friend ----

    /** The link check's answer when the server can't tell: the screen shows a server error. */
    private static final int PAY_LINK_SERVER_ERROR = 3;

    /**
     * Checks a friend's request to pay for a VIP product (0: still open, 1: already paid,
     * 2: expired, 3: server error). The VIP manager has no request for this check, so the answer
     * is always 3 for now and the buying screen is never opened from such a link.
     */
    public static void checkPayForFriendLink(int operationType, int friendUid, int productId, int productType,
            int requestTime, String platform, final ServiceCallback callback) throws YYServiceUnboundException {
        BaseLogger.warn(TAG, "checkPayForFriendLink: the VIP manager has no such request");
        // With no callback, the warning above is the only effect.
        if (callback == null) {
            return;
        }
        // Posted like the failures from call, so the answer arrives on the main thread after this
        // method has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onResult(PAY_LINK_SERVER_ERROR);
                } catch (RemoteException e) {
                    BaseLogger.warnWithThrowable(TAG, "checkPayForFriendLink callback failed", e);
                }
            }
        });
    }
}
