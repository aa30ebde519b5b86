/*
 * Bridges a binder-facing VIP service interface to a packet connection. Each public request method
 * creates a pending entry in a RequestManager, stores the caller's callback on it, stamps the
 * entry's seqId into an outgoing request, arms a VipRequestTimeout and sends the encoded request.
 * Replies come back through onData, which decodes them by uri and hands each to a handler. The
 * handler finds the pending entry by the seq echoed in the reply and calls the stored callback if
 * it has the expected type. The constructor must register each incoming uri with the connection,
 * or onData never sees that packet. A purchase-verification push takes a separate path: it starts
 * a fresh VIP level query for the current user.
 */
package com.yy.sdk.module.vip;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.dialback.DialbackCallManager2;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.module.RequestManager.EntryInfoResult;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.vip.ActiveWeihuiForeverVipReq;
import com.yy.sdk.protocol.vip.ActiveWeihuiForeverVipRes;
import com.yy.sdk.protocol.vip.CancelPurchaseOrderIdReq;
import com.yy.sdk.protocol.vip.CancelPurchaseOrderIdRes;
import com.yy.sdk.protocol.vip.CheckActCodeReq;
import com.yy.sdk.protocol.vip.CheckActCodeRes;
import com.yy.sdk.protocol.vip.CheckPurchaseLimitReq;
import com.yy.sdk.protocol.vip.CheckPurchaseLimitRes;
import com.yy.sdk.protocol.vip.ExchangeVipTrialByFeeRes;
import com.yy.sdk.protocol.vip.ExchangeVipTrialByFeeReq;
import com.yy.sdk.protocol.vip.GetProductListReq;
import com.yy.sdk.protocol.vip.GetProductListRes;
import com.yy.sdk.protocol.vip.GetPayRequestUrlReq;
import com.yy.sdk.protocol.vip.GetPurchaseLinkInfoReq;
import com.yy.sdk.protocol.vip.GetPurchaseLinkInfoRes;
import com.yy.sdk.protocol.vip.GetPurchaseOrderIdRes;
import com.yy.sdk.protocol.vip.GetPurchaseUrlRes;
import com.yy.sdk.protocol.vip.GetUserVipQueryReq;
import com.yy.sdk.protocol.vip.GetVipConfigReq;
import com.yy.sdk.protocol.vip.GetVipConfigRes;
import com.yy.sdk.protocol.vip.GetVipFreeTimeIntroductionReq;
import com.yy.sdk.protocol.vip.GetVipFreeTimeIntroductionRes;
import com.yy.sdk.protocol.vip.GuideToVipPushReq;
import com.yy.sdk.protocol.vip.GuideToVipPushRes;
import com.yy.sdk.protocol.vip.PullCheckActiveHistoryReq;
import com.yy.sdk.protocol.vip.PullCheckActiveHistoryRes;
import com.yy.sdk.protocol.vip.QueryFamilyPhoneReq;
import com.yy.sdk.protocol.vip.QueryFamilyPhoneRes;
import com.yy.sdk.protocol.vip.QueryVipCanJoinReq;
import com.yy.sdk.protocol.vip.QueryVipCanJoinRes;
import com.yy.sdk.protocol.vip.QueryVipTrialReq;
import com.yy.sdk.protocol.vip.QueryVipTrialRes;
import com.yy.sdk.protocol.vip.SetFamilyPhoneReq;
import com.yy.sdk.protocol.vip.SetFamilyPhoneRes;
import com.yy.sdk.protocol.vip.UserVipQueryRes;
import com.yy.sdk.protocol.vip.VerifyPurchaseNotify;
import com.yy.sdk.protocol.vip.VerifyPurchaseReq;
import com.yy.sdk.protocol.vip.VerifyPurchaseRes;
import com.yy.sdk.protocol.vip.VipFeedbackAndShareReq;
import com.yy.sdk.protocol.vip.VipFeedbackRes;
import com.yy.sdk.protocol.vip.PurchaseOrderReq;
import com.yy.sdk.service.IStatusCallback;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.ServiceCallback;
import com.yy.sdk.util.DebugFlags;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

/**
 * Implements the remote IVIPManager stub, so its public methods can be called across a binder
 * boundary; it is also a PacketListener for its own replies. The sending and receiving sides meet
 * only through requestManager's entries and the seq number each message carries.
 */
public class VipManager extends IVIPManager.Stub implements PacketListener {
    /**
     * Captured once from DebugFlags when the class is initialised; it gates the debug logs in
     * onData, in the handlers and in the order, cancel, verify and product list senders.
     */
    private static final boolean DEBUG = DebugFlags.DEBUG;
    /**
     * Supplies the current uid and, for most requests, the app id. It is read at each send rather
     * than cached, so the next request picks up whatever the config holds at that moment.
     */
    AppConfig config;
    /**
     * The same connection both sends encoded requests and delivers incoming packets to onData
     * through the listeners registered in the constructor.
     */
    private Connection protoService;
    PushRouter pushRouter;
    Context context;
    /**
     * Tracks pending requests by seq. Every sender calls newEntry and then put with a
     * VipRequestTimeout; every reply handler looks the entry up with getEntry using the seq found
     * in the decoded reply.
     */
    private RequestManager requestManager;
    DialbackCallManager2 dialBackHelper;

    public VipManager(Context context, AppConfig config, Connection service, PushRouter pushChannel, DialbackCallManager2 dialBackHelper) {
        this.config = config;
        this.protoService = service;
        this.pushRouter = pushChannel;
        this.context = context;
        // Built over the same connection and the shared handler from ThreadUtil; each
        // VipRequestTimeout passed to put later is constructed with this manager.
        this.requestManager = new RequestManager(service, ThreadUtil.getHandler());
        this.dialBackHelper = dialBackHelper;
        // Of the 21 uris registered here, 20 are replies, each exactly 256 above the uri its
        // request is encoded with; for example, the order request goes out as 51339 and its reply
        // arrives as 51595. The remaining one, 78475, is the purchase-verification notify, which
        // has no request. A new request type needs both a registration here and a case in onData.
        this.protoService.registerListener(51595, this);
        this.protoService.registerListener(52107, this);
        this.protoService.registerListener(52619, this);
        this.protoService.registerListener(53131, this);
        this.protoService.registerListener(3211, this);
        this.protoService.registerListener(922312, this);
        this.protoService.registerListener(923080, this);
        this.protoService.registerListener(78475, this);
        this.protoService.registerListener(923592, this);
        this.protoService.registerListener(924616, this);
        this.protoService.registerListener(78987, this);
        this.protoService.registerListener(53643, this);
        this.protoService.registerListener(79499, this);
        this.protoService.registerListener(925640, this);
        this.protoService.registerListener(926152, this);
        this.protoService.registerListener(80011, this);
        this.protoService.registerListener(80523, this);
        this.protoService.registerListener(105611, this);
        this.protoService.registerListener(106123, this);
        this.protoService.registerListener(107147, this);
        this.protoService.registerListener(109195, this);
    }

    /**
     * Receives every registered uri. Each case decodes into a fresh response object and returns
     * after logging on InvalidProtocolData, so a malformed packet never reaches a handler or a
     * callback. Any uri without a case falls to default and is ignored.
     */
    @Override
    public void onData(int uri, ByteBuffer data, boolean validate) {
        // Set before anything is read, so every multi-byte field decoded from this buffer
        // afterwards is taken as little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);
        // When validate is true, the protocol header is parsed through ProtoCodec before the body
        // is unmarshalled; otherwise unmarshalling starts at the buffer's current position.
        if (validate) {
            ProtoCodec.parseHeader(data);
        }
        if (DEBUG) {
            BaseLogger.i("VIPManager", "onData uri=" + uri);
        }
        switch (uri) {
            case 51595:
                GetPurchaseOrderIdRes getPurchaseOrderIdRes = new GetPurchaseOrderIdRes();
                try {
                    getPurchaseOrderIdRes.unmarshall(data);
                } catch (InvalidProtocolData e) {
                    BaseLogger.i("VIPManager", "parse PCS_GetPurchaseOrderIdRes failed", e);
                    return;
                }
                handlePurchaseOrderIdRes(getPurchaseOrderIdRes);
                return;
            // 51851, 52363 and 922824 are uris this class sends requests with, not replies; if one
            // shows up here it is only logged as unsupported and dropped.
            case 51851:
                BaseLogger.w("VIPManager", "onData PCS_CancelPurchaseOrderIdReq not supported!");
                return;
            case 52107:
                CancelPurchaseOrderIdRes cancelPurchaseOrderIdRes = new CancelPurchaseOrderIdRes();
                try {
                    cancelPurchaseOrderIdRes.unmarshall(data);
                } catch (InvalidProtocolData e2) {
                    BaseLogger.i("VIPManager", "parse PCS_CancelPurchaseOrderIdRes failed", e2);
                    return;
                }
                handleCancelPurchaseOrderIdRes(cancelPurchaseOrderIdRes);
                return;
            case 52363:
                BaseLogger.w("VIPManager", "onData PCS_VerifyPurchaseReq not supported!");
                return;
            case 52619:
                VerifyPurchaseRes verifyPurchaseRes = new VerifyPurchaseRes();
                try {
                    verifyPurchaseRes.unmarshall(data);
                } catch (InvalidProtocolData e3) {
                    BaseLogger.i("VIPManager", "parse PCS_VerifyPurchaseRes failed", e3);
                    return;
                }
                handleVerifyPurchaseRes(verifyPurchaseRes);
                return;
            case 53131:
                GetProductListRes getProductListRes = new GetProductListRes();
                try {
                    getProductListRes.unmarshall(data);
                } catch (InvalidProtocolData e4) {
                    BaseLogger.i("VIPManager", "parse PCS_GetProductListRes failed", e4);
                    return;
                }
                handleProductListRes(getProductListRes);
                return;
            // The reply to queryVipLevels, including the queries that handleVerifyPurchaseNotify
            // starts. Its debug log line is not wrapped in a DEBUG check.
            case 3211:
                BaseLogger.d("VIPManager", "UserVipQueryRes:3211");
                UserVipQueryRes vipQueryRes = new UserVipQueryRes();
                try {
                    vipQueryRes.unmarshall(data);
                } catch (InvalidProtocolData e5) {
                    BaseLogger.i("VIPManager", "parse PCS_UserVipQueryRes failed", e5);
                    return;
                }
                handleUserVipQueryRes(vipQueryRes);
                return;
            case 922312:
                BaseLogger.d("VIPManager", "vipFeedbackQuery Res");
                VipFeedbackRes res = new VipFeedbackRes();
                try {
                    res.unmarshall(data);
                } catch (InvalidProtocolData e6) {
                    BaseLogger.i("VIPManager", "unmarshall PCS_VIPFeedbackRes fail", e6);
                    return;
                }
                handleVipFeedbackRes(res);
                return;
            case 922824:
                BaseLogger.w("VIPManager", "onData PCS_QueryVipCanJoinReq not supported!");
                return;
            case 923080:
                QueryVipCanJoinRes queryVipCanJoinRes = new QueryVipCanJoinRes();
                try {
                    queryVipCanJoinRes.unmarshall(data);
                } catch (InvalidProtocolData e7) {
                    BaseLogger.i("VIPManager", "parse PCS_QueryVipCanJoinRes failed", e7);
                    return;
                }
                handleQueryVipCanJoinRes(queryVipCanJoinRes);
                return;
            case 923592:
                QueryVipTrialRes vipTrialRes = new QueryVipTrialRes();
                try {
                    vipTrialRes.unmarshall(data);
                } catch (InvalidProtocolData e8) {
                    BaseLogger.i("VIPManager", "parse PCS_QueryVipTrialRes failed", e8);
                    return;
                }
                handleQueryVipTrialRes(vipTrialRes);
                return;
            case 924616:
                ExchangeVipTrialByFeeRes exchangeVipTrialByFeeRes = new ExchangeVipTrialByFeeRes();
                try {
                    exchangeVipTrialByFeeRes.unmarshall(data);
                } catch (InvalidProtocolData e9) {
                    BaseLogger.i("VIPManager", "parse PCS_ExchangeVipTrialByFeeRes failed", e9);
                    return;
                }
                handleExchangeVipTrialByFeeRes(exchangeVipTrialByFeeRes);
                return;
            // A push, not a reply, so it is not matched against a pending entry; its handler
            // decides from the notify's flag whether to refresh the user's VIP level.
            case 78475:
                VerifyPurchaseNotify verifyPurchaseNotify = new VerifyPurchaseNotify();
                try {
                    verifyPurchaseNotify.unmarshall(data);
                } catch (InvalidProtocolData e10) {
                    BaseLogger.i("VIPManager", "parse PCS_VerifyPurchaseNotify failed", e10);
                    return;
                }
                handleVerifyPurchaseNotify(verifyPurchaseNotify);
                return;
            case 78987:
                GetVipFreeTimeIntroductionRes introduceRes = new GetVipFreeTimeIntroductionRes();
                try {
                    introduceRes.unmarshall(data);
                } catch (InvalidProtocolData e11) {
                    BaseLogger.i("VIPManager", "parse PCS_GetVipFreeTimeIntroductionRes failed", e11);
                    return;
                }
                handleFreeTimeRes(introduceRes);
                return;
            case 53643:
                CheckPurchaseLimitRes checkPurchaseLimitRes = new CheckPurchaseLimitRes();
                try {
                    checkPurchaseLimitRes.unmarshall(data);
                } catch (InvalidProtocolData e12) {
                    BaseLogger.i("VIPManager", "parse PCS_CheckPurchaseLimitRes failed", e12);
                    return;
                }
                handleCheckPurchaseLimitRes(checkPurchaseLimitRes);
                return;
            case 79499:
                GuideToVipPushRes guideToVipPushRes = new GuideToVipPushRes();
                try {
                    guideToVipPushRes.unmarshall(data);
                } catch (InvalidProtocolData e13) {
                    BaseLogger.i("VIPManager", "unmarshall guideToVipPushRes fail", e13);
                    return;
                }
                handleGuideToVipPushRes(guideToVipPushRes);
                return;
            case 925640:
                SetFamilyPhoneRes setFamilyPhoneRes = new SetFamilyPhoneRes();
                try {
                    setFamilyPhoneRes.unmarshall(data);
                } catch (InvalidProtocolData e14) {
                    BaseLogger.i("VIPManager", "unmarshall setFamilyPhoneRes fail", e14);
                    return;
                }
                handleSetFamilyPhoneRes(setFamilyPhoneRes);
                return;
            case 926152:
                QueryFamilyPhoneRes queryFamilyPhoneRes = new QueryFamilyPhoneRes();
                try {
                    queryFamilyPhoneRes.unmarshall(data);
                } catch (InvalidProtocolData e15) {
                    BaseLogger.i("VIPManager", "unmarshall queryFamilyPhoneRes fail", e15);
                    return;
                }
                handleQueryFamilyPhoneRes(queryFamilyPhoneRes);
                return;
            case 80011:
                CheckActCodeRes checkActCodeRes = new CheckActCodeRes();
                try {
                    checkActCodeRes.unmarshall(data);
                } catch (InvalidProtocolData e16) {
                    BaseLogger.i("VIPManager", "unmarshall CheckActCode res fail", e16);
                    return;
                }
                handleCheckActCodeRes(checkActCodeRes);
                return;
            case 80523:
                PullCheckActiveHistoryRes pullCheckActiveHistoryRes = new PullCheckActiveHistoryRes();
                try {
                    pullCheckActiveHistoryRes.unmarshall(data);
                } catch (InvalidProtocolData e17) {
                    BaseLogger.i("VIPManager", "unmarshall PullCheckActiveHistoryRes fail", e17);
                    return;
                }
                handlePullActiveHistoryRes(pullCheckActiveHistoryRes);
                return;
            case 105611:
                GetPurchaseLinkInfoRes getPurchaseLinkInfoRes = new GetPurchaseLinkInfoRes();
                try {
                    getPurchaseLinkInfoRes.unmarshall(data);
                } catch (InvalidProtocolData e18) {
                    BaseLogger.i("VIPManager", "unmarshall GetPurchaseLinkInfoRes fail", e18);
                    return;
                }
                handlePurchaseLinkInfoRes(getPurchaseLinkInfoRes);
                return;
            case 106123:
                GetVipConfigRes configRes = new GetVipConfigRes();
                try {
                    configRes.unmarshall(data);
                } catch (InvalidProtocolData e19) {
                    BaseLogger.i("VIPManager", "unmarshall GetVipConfigRes fail", e19);
                    return;
                }
                handleVipConfigRes(configRes);
                return;
            case 107147:
                GetPurchaseUrlRes payRequestUrlRes = new GetPurchaseUrlRes();
                try {
                    payRequestUrlRes.unmarshall(data);
                } catch (InvalidProtocolData e20) {
                    BaseLogger.i("VIPManager", "unmarshall GetPurchaseUrlRes fail", e20);
                    return;
                }
                handlePayUrlRes(payRequestUrlRes);
                return;
            case 109195:
                ActiveWeihuiForeverVipRes activateRes = new ActiveWeihuiForeverVipRes();
                try {
                    activateRes.unmarshall(data);
                } catch (InvalidProtocolData e21) {
                    BaseLogger.i("VIPManager", "unmarshall PCS_ActiveWeihuiForeverVipRes fail", e21);
                    return;
                }
                handleActivateWeihuiRes(activateRes);
                return;
            default:
                return;
        }
    }

    /**
     * Answers registerBalanceListener. The entry found by seq must hold a
     * GetVipFreeTimeIntroduceListener, which receives the reply's two maps as decoded. A missing
     * entry or a callback of another type is logged and the reply dropped. A RemoteException from
     * the callback is only printed, as in the other handlers.
     */
    private void handleFreeTimeRes(GetVipFreeTimeIntroductionRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleGetVipFreeTimeIntroductionRes, res:" + res);
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof GetVipFreeTimeIntroduceListener)) {
            BaseLogger.w("VIPManager", "handleGetVipFreeTimeIntroductionRes req=" + req);
            return;
        }
        try {
            ((GetVipFreeTimeIntroduceListener) req.callback).onIntroduce(res.firstMap, res.secondMap);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no entry lookup at all. A flag of 0 ends with a log line. Any other flag, such as 1 or
     * -1, calls queryVipLevels for the logged-in uid alone, with a PurchaseUpdateCallback built
     * from this manager and that uid to take the result. The null check only matters for direct
     * callers, since onData always passes a freshly built object.
     */
    private void handleVerifyPurchaseNotify(VerifyPurchaseNotify res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleVerifyPurchaseNotify, res:" + res);
        }
        if (res == null) {
            BaseLogger.w("VIPManager", "handleVerifyPurchaseNotify fail");
        } else if (res.flag == 0) {
            BaseLogger.d("VIPManager", "handleVerifyPurchaseNotify no need to update");
        } else {
            int uid = this.config.getUid();
            queryVipLevels(new int[]{uid}, new PurchaseUpdateCallback(this, uid));
        }
    }

    /**
     * Answers queryVipCanJoin. The first argument given to onResult is the constant 1, not a field
     * of the reply; it is followed by the server's canJoin value and message.
     */
    private void handleQueryVipCanJoinRes(QueryVipCanJoinRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleQueryVipCanJoinRes, res:" + res);
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof OnQueryVipCanJoinResult)) {
            BaseLogger.w("VIPManager", "handleQueryVipCanJoinRes req=" + req);
            return;
        }
        try {
            ((OnQueryVipCanJoinResult) req.callback).onResult(1, res.canJoin, res.message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers queryVipCode, which sends a CancelPurchaseOrderIdReq; the server's code and message
     * reach the callback unchanged, with no check on the code.
     */
    private void handleCancelPurchaseOrderIdRes(CancelPurchaseOrderIdRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleCancelPurchaseOrderIdRes, res:" + res);
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof OnCancelPurchaseOrderResult)) {
            BaseLogger.w("VIPManager", "handleCancelPurchaseOrderIdRes req=" + req);
            return;
        }
        try {
            ((OnCancelPurchaseOrderResult) req.callback).onCancelResult(res.code, res.message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers queryProductList. code, productList and extraList are forwarded as decoded, so the
     * callback must inspect the code itself.
     */
    private void handleProductListRes(GetProductListRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleGetProductListRes, res:" + res);
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof OnGetProductListResult)) {
            BaseLogger.w("VIPManager", "handleGetProductListRes req=" + req);
            return;
        }
        try {
            ((OnGetProductListResult) req.callback).onProductListResult(res.code, res.productList, res.extraList);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers submitOrder. Result code 9 is handled as an interim state: the method returns before
     * looking up the entry, so that reply never reaches the callback, and only a later reply with
     * the same seq can. Any other code, success or failure, is forwarded together with orderId,
     * payUrl and extra.
     */
    private void handlePurchaseOrderIdRes(GetPurchaseOrderIdRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleGetPurchaseOrderIdRes, res:" + res);
        }
        if (res.resultCode == 9) {
            BaseLogger.w("VIPManager", "handleGetPurchaseOrderIdRes, PURCHASE_RET_ORDER_CREATING res:" + res);
            return;
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof OrderCallback)) {
            BaseLogger.w("VIPManager", "handleGetPurchaseOrderIdRes req=" + req);
            return;
        }
        try {
            ((OrderCallback) req.callback).onResult(res.resultCode, res.orderId, res.payUrl, res.extra);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers queryVipInfo. Result code 10 is held back the same way code 9 is for orders: the
     * method returns before the lookup, so only a later reply with a different code reaches the
     * callback. That reply carries the order id, start and expiry dates, friendUid and freeTime.
     */
    private void handleVerifyPurchaseRes(VerifyPurchaseRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleVerifyPurchaseRes, res:" + res);
        }
        if (res.resultCode == 10) {
            BaseLogger.w("VIPManager", "handleVerifyPurchaseRes, PURCHASE_RET_VERIFYING res:" + res);
            return;
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof OnVerifyPurchaseResult)) {
            BaseLogger.w("VIPManager", "handleVerifyPurchaseRes req=" + req);
            return;
        }
        try {
            ((OnVerifyPurchaseResult) req.callback).onResult(res.resultCode, res.orderId, res.startDate, res.expireDate, res.friendUid, res.freeTime);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other handlers, this one rejects only a null callback before casting. The entry
     * for this seq must therefore carry an OnGetUserVipQueryResult, which queryVipLevels
     * guarantees for the entries it creates. The status passed is always 0, along with the decoded
     * vipInfo.
     */
    private void handleUserVipQueryRes(UserVipQueryRes res) {
        BaseLogger.i("VIPManager", "handleUserVipQueryRes, res:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry == null || entry.callback == null) {
            BaseLogger.w("VIPManager", "handleUserVipQueryRes req=" + entry);
            return;
        }
        try {
            ((OnGetUserVipQueryResult) entry.callback).onResult(0, res.vipInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers queryFeedbackAndShare with a fixed status of 0 and the reply's feedback status,
     * feedback value and share value. It is the only handler here that both logs and prints a
     * RemoteException.
     */
    private void handleVipFeedbackRes(VipFeedbackRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleVipFeedbackRes:" + res);
        }
        EntryInfoResult request = this.requestManager.getEntry(res.seq);
        if (request == null || !(request.callback instanceof IVipFeedbackAndShareQueryListener)) {
            BaseLogger.w("VIPManager", "handleFeedbackQueryRes fail:" + request);
            return;
        }
        try {
            ((IVipFeedbackAndShareQueryListener) request.callback).onFeedbackResult(0, res.feedbackStatus, res.feedbackValue, res.shareValue);
        } catch (RemoteException rex) {
            BaseLogger.i("VIPManager", "VIPfeedback res", rex);
            rex.printStackTrace();
        }
    }

    /**
     * Answers registerPayStatusWatcher, which sends a QueryVipTrialReq. The reply's status, days
     * and expiry are passed after a fixed status of 0.
     */
    private void handleQueryVipTrialRes(QueryVipTrialRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handeQueryVipTrialRes, res:" + res.toString());
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof OnQueryVipTrialResult)) {
            BaseLogger.w("VIPManager", "handeQueryVipTrialRes req=" + req);
            return;
        }
        try {
            ((OnQueryVipTrialResult) req.callback).onResult(0, res.status, res.days, res.expiry);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Answers exchangeVipTrialByFee. The callback gets exactly one call: onResult with trialValue
     * when resultCode is 0, or onError with the code for anything else, e.g. onError(3) for a code
     * of 3.
     */
    private void handleExchangeVipTrialByFeeRes(ExchangeVipTrialByFeeRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleExchangeVipTrialByFeeRes, res:" + res.toString());
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof ServiceCallback)) {
            BaseLogger.w("VIPManager", "handeQueryVipTrialRes req=" + req);
            return;
        }
        try {
            ServiceCallback callback = (ServiceCallback) req.callback;
            if (res.resultCode == 0) {
                callback.onResult(res.trialValue);
            } else {
                callback.onError(res.resultCode);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a purchase order, sent as uri 51339 and answered on 51595 by
     * handlePurchaseOrderIdRes. The five order parameters and vipType are passed through as given,
     * and subType travels in the request's extra field. The request is stamped with version 2 and
     * flag 1.
     */
    @Override
    public void submitOrder(int vipType, int payPlatformId, String param1, String param2, String param3, String param4, String param5, int subType, OrderCallback callback) throws RemoteException {
        if (DEBUG) {
            BaseLogger.i("VIPManager", "getPurchaseOrder");
        }
        EntryInfoResult request = this.requestManager.newEntry();
        request.callback = callback;
        PurchaseOrderReq msg = new PurchaseOrderReq();
        msg.uid = this.config.getUid();
        msg.appId = this.config.getAppId();
        msg.seq = request.seqId;
        msg.flag = 1;
        // Whole seconds since the epoch, cast to int; for instance, 1,700,000,000,123 ms becomes
        // 1,700,000,000.
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.vipType = vipType;
        // The narrowing cast keeps only the low 16 bits, so a platform id of 70000 would be sent
        // as 4464.
        msg.payType = (short) payPlatformId;
        msg.orderParam1 = param1;
        msg.orderParam2 = param2;
        msg.orderParam3 = param3;
        msg.orderParam4 = param4;
        msg.orderParam5 = param5;
        msg.version = 2;
        msg.extra = subType;
        if (DEBUG) {
            BaseLogger.d("VIPManager", "getPurchaseOrder msg=" + msg);
        }
        // The entry is stored before the request goes out, so a reply arriving at once still finds
        // its callback; sending first would let a fast reply hit an empty lookup and be dropped.
        this.requestManager.put(request, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(51339, msg), 51595);
    }

    /**
     * Sends a CancelPurchaseOrderIdReq for orderId as uri 51851; the reply comes back on 52107 and
     * is passed to handleCancelPurchaseOrderIdRes.
     */
    @Override
    public void queryVipCode(String orderId, OnCancelPurchaseOrderResult callback) throws RemoteException {
        if (DEBUG) {
            BaseLogger.i("VIPManager", "cancelPurchaseOrderId");
        }
        EntryInfoResult request = this.requestManager.newEntry();
        request.callback = callback;
        CancelPurchaseOrderIdReq msg = new CancelPurchaseOrderIdReq();
        msg.uid = this.config.getUid();
        msg.appId = this.config.getAppId();
        msg.seq = request.seqId;
        msg.flag = 1;
        msg.orderId = orderId;
        if (DEBUG) {
            BaseLogger.d("VIPManager", "cancelPurchaseOrderId msg=" + msg);
        }
        this.requestManager.put(request, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(51851, msg), 52107);
    }

    /**
     * Sends the receipt as a version 2 VerifyPurchaseReq stamped with the current time in seconds;
     * handleVerifyPurchaseRes answers it, ignoring interim code 10 replies.
     */
    @Override
    public void queryVipInfo(String receipt, OnVerifyPurchaseResult callback) throws RemoteException {
        if (DEBUG) {
            BaseLogger.i("VIPManager", "verifyPurchase");
        }
        EntryInfoResult request = this.requestManager.newEntry();
        request.callback = callback;
        VerifyPurchaseReq msg = new VerifyPurchaseReq();
        msg.uid = this.config.getUid();
        msg.appId = this.config.getAppId();
        msg.seq = request.seqId;
        msg.flag = 1;
        msg.receipt = receipt;
        msg.timestamp = (int) (System.currentTimeMillis() / 1000);
        msg.version = 2;
        if (DEBUG) {
            BaseLogger.d("VIPManager", "verifyPurchase msg=" + msg);
        }
        this.requestManager.put(request, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(52363, msg), 52619);
    }

    /**
     * channel and subType go out as single bytes, and productType and count as ints, all exactly
     * as the caller supplies them; no range check is made here.
     */
    @Override
    public void queryProductList(byte channel, int productType, int count, byte subType, OnGetProductListResult callback) throws RemoteException {
        if (DEBUG) {
            BaseLogger.i("VIPManager", "GetProductList");
        }
        EntryInfoResult request = this.requestManager.newEntry();
        request.callback = callback;
        GetProductListReq msg = new GetProductListReq();
        msg.uid = this.config.getUid();
        msg.appId = this.config.getAppId();
        msg.seq = request.seqId;
        msg.flag = 1;
        msg.channel = channel;
        msg.productType = productType;
        msg.count = count;
        msg.subType = subType;
        if (DEBUG) {
            BaseLogger.d("VIPManager", "getProductList msg=" + msg);
        }
        this.requestManager.put(request, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(52875, msg), 53131);
    }

    /**
     * Boxes each uid into the request's list, keeping order and duplicates, so {5, 5} sends two
     * entries. An empty array sends an empty list. A null array throws from the loop after
     * newEntry but before put or send. No uid or app id of the caller is set on this request, and
     * no RemoteException is declared.
     */
    @Override
    public void queryVipLevels(int[] uids, OnGetUserVipQueryResult callback) {
        EntryInfoResult request = this.requestManager.newEntry();
        request.callback = callback;
        GetUserVipQueryReq vipQueryReq = new GetUserVipQueryReq();
        vipQueryReq.seq = request.seqId;
        List<Integer> list = new ArrayList<>();
        for (int i : uids) {
            list.add(Integer.valueOf(i));
        }
        vipQueryReq.uidList = list;
        BaseLogger.i("VIPManager", "getUserVipQuery " + vipQueryReq.toString());
        this.requestManager.put(request, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(2955, vipQueryReq), 3211);
    }

    /**
     * Sends a version 2 request carrying the app id and uid; handleVipFeedbackRes delivers the
     * result to the listener.
     */
    @Override
    public void queryFeedbackAndShare(IVipFeedbackAndShareQueryListener listener) throws RemoteException {
        // These methods gate their log line on BaseLogger.DEBUG rather than the class DEBUG flag.
        if (BaseLogger.DEBUG) {
            BaseLogger.i("VIPManager", "queryVipFeedbackAndShareFee");
        }
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = listener;
        VipFeedbackAndShareReq req = new VipFeedbackAndShareReq();
        req.seq = entry.seqId;
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.version = 2;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(922056, req), 922312);
    }

    /**
     * Carries only seq, app id and version 2; unlike most requests here, it sets no uid.
     */
    @Override
    public void queryVipCanJoin(OnQueryVipCanJoinResult callback) throws RemoteException {
        if (BaseLogger.DEBUG) {
            BaseLogger.i("VIPManager", "queryVipCanJoin");
        }
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = callback;
        QueryVipCanJoinReq req = new QueryVipCanJoinReq();
        req.seq = entry.seqId;
        req.appId = this.config.getAppId();
        req.version = 2;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(922824, req), 923080);
    }

    /**
     * Sends a single QueryVipTrialReq for the current uid and app id. The callback is held only on
     * this request's entry, so it is reached only through the reply that echoes this seq.
     */
    @Override
    public void registerPayStatusWatcher(OnQueryVipTrialResult callback) throws RemoteException {
        if (BaseLogger.DEBUG) {
            BaseLogger.i("VIPManager", "sendQueryVipTrialReq");
        }
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = callback;
        QueryVipTrialReq req = new QueryVipTrialReq();
        req.seq = entry.seqId;
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(923336, req), 923592);
    }

    /**
     * Sends uid and app id only. The reply is split by handleExchangeVipTrialByFeeRes into
     * onResult for code 0 and onError for any other code.
     */
    @Override
    public void exchangeVipTrialByFee(ServiceCallback serviceCallback) throws RemoteException {
        if (BaseLogger.DEBUG) {
            BaseLogger.i("VIPManager", "sendExchangeVipTrialByFeeReq");
        }
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = serviceCallback;
        ExchangeVipTrialByFeeReq req = new ExchangeVipTrialByFeeReq();
        req.seq = entry.seqId;
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(924360, req), 924616);
    }

    /**
     * Sends a version 1 GetVipFreeTimeIntroductionReq with uid but no app id; the listener is
     * stored on the entry and reached only through this request's reply.
     */
    @Override
    public void registerBalanceListener(GetVipFreeTimeIntroduceListener listener) throws RemoteException {
        if (BaseLogger.DEBUG) {
            BaseLogger.i("VIPManager", "getVipFreeTimeIntroduction");
        }
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = listener;
        GetVipFreeTimeIntroductionReq req = new GetVipFreeTimeIntroductionReq();
        req.seq = entry.seqId;
        req.uid = this.config.getUid();
        req.version = 1;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(78731, req), 78987);
    }

    /**
     * Sends a CheckPurchaseLimitReq in which orderId fills productId and vipType fills type. The
     * message is logged after put and before send, and handleCheckPurchaseLimitRes returns
     * limitResult through onResult.
     */
    @Override
    public void bindAccount(String orderId, int vipType, ServiceCallback cb) throws RemoteException {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        CheckPurchaseLimitReq req = new CheckPurchaseLimitReq();
        req.seq = entry.seqId;
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.productId = orderId;
        req.type = vipType;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        BaseLogger.i("VIPManager", "checkPurchaseLimit msg=" + req);
        this.protoService.send(ProtoCodec.encode(53387, req), 53643);
    }

    /**
     * Sends only uid and seq; the reply on 79499 goes to handleGuideToVipPushRes, which forwards
     * its value to the ServiceCallback.
     */
    @Override
    public void guideToVipPush(ServiceCallback cb) {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        GuideToVipPushReq req = new GuideToVipPushReq();
        req.uid = this.config.getUid();
        req.seq = entry.seqId;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(79243, req), 79499);
    }

    /**
     * Sends phoneNum in a SetFamilyPhoneReq with app id and uid; handleSetFamilyPhoneRes passes
     * back only the result code.
     */
    @Override
    public void queryPrivilege(String phoneNum, SetFamilyPhoneListener cb) {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        SetFamilyPhoneReq req = new SetFamilyPhoneReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seq = entry.seqId;
        req.phone = phoneNum;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        ByteBuffer buffer = ProtoCodec.encode(925384, req);
        this.protoService.send(buffer, 925640);
    }

    /**
     * Sends a QueryFamilyPhoneReq with app id and uid; handleQueryFamilyPhoneRes returns the
     * result code, the family phone status and the phone list.
     */
    @Override
    public void registerRenewWatcher(QueryFamilyPhoneListener cb) {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        QueryFamilyPhoneReq req = new QueryFamilyPhoneReq();
        req.appId = this.config.getAppId();
        req.uid = this.config.getUid();
        req.seq = entry.seqId;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        ByteBuffer buffer = ProtoCodec.encode(925896, req);
        this.protoService.send(buffer, 926152);
    }

    /**
     * Sends inviteCode as the code field of a CheckActCodeReq, with seq and uid but no app id;
     * handleCheckActCodeRes returns three values from the reply.
     */
    @Override
    public void queryAttributes(String inviteCode, CheckVipActiveCodeListener cb) throws RemoteException {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        CheckActCodeReq req = new CheckActCodeReq();
        req.seq = entry.seqId;
        req.uid = this.config.getUid();
        req.code = inviteCode;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        ByteBuffer buffer = ProtoCodec.encode(79755, req);
        this.protoService.send(buffer, 80011);
    }

    /**
     * offset fills the request's start field and count its count field, both unchecked, so
     * negative or zero values go to the server unchanged.
     */
    @Override
    public void queryShareStatus(int offset, int count, PullVipCheckActiveHistoryListener cb) throws RemoteException {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        PullCheckActiveHistoryReq req = new PullCheckActiveHistoryReq();
        req.seq = entry.seqId;
        req.uid = this.config.getUid();
        req.start = offset;
        req.count = count;
        this.requestManager.put(entry, new VipRequestTimeout(this));
        ByteBuffer buffer = ProtoCodec.encode(80267, req);
        this.protoService.send(buffer, 80523);
    }

    /**
     * Answers bindAccount. limitResult is passed through onResult whatever its value, so the
     * callback's onError is never used on this path.
     */
    private void handleCheckPurchaseLimitRes(CheckPurchaseLimitRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleCheckPurchaseLimit, res:" + res);
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof ServiceCallback)) {
            BaseLogger.w("VIPManager", "handleCheckPurchaseLimit req=" + req);
            return;
        }
        try {
            ((ServiceCallback) req.callback).onResult(res.limitResult);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the handlers above, an unmatched entry here is dropped without any warning log; only
     * the initial info line records the reply.
     */
    private void handleGuideToVipPushRes(GuideToVipPushRes res) {
        BaseLogger.i("VIPManager", "handleGuideToVipPushRes res:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.uid);
        if (entry != null && (entry.callback instanceof ServiceCallback)) {
            ServiceCallback cb = (ServiceCallback) entry.callback;
            try {
                cb.onResult(res.value);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers queryPrivilege with just the result code. A missing or mismatched entry is dropped
     * silently.
     */
    private void handleSetFamilyPhoneRes(SetFamilyPhoneRes res) {
        BaseLogger.i("VIPManager", "setFamilyPhoneRes:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry != null && (entry.callback instanceof SetFamilyPhoneListener)) {
            SetFamilyPhoneListener cb = (SetFamilyPhoneListener) entry.callback;
            try {
                cb.onResult(res.resultCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers registerRenewWatcher with resCode, familyPhoneStatus and phoneList, as decoded; an
     * unmatched reply is dropped without a log.
     */
    private void handleQueryFamilyPhoneRes(QueryFamilyPhoneRes res) {
        BaseLogger.i("VIPManager", "handleQueryFamilyPhone res:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry != null && (entry.callback instanceof QueryFamilyPhoneListener)) {
            QueryFamilyPhoneListener cb = (QueryFamilyPhoneListener) entry.callback;
            try {
                cb.onResult(res.resCode, res.familyPhoneStatus, res.phoneList);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers queryAttributes, passing value1, value2 and value3 in that order to onCheckResult;
     * an unmatched reply is dropped silently.
     */
    private void handleCheckActCodeRes(CheckActCodeRes res) {
        BaseLogger.i("VIPManager", "handleCheckActCodeRes:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry != null && (entry.callback instanceof CheckVipActiveCodeListener)) {
            CheckVipActiveCodeListener cb = (CheckVipActiveCodeListener) entry.callback;
            try {
                cb.onCheckResult(res.value1, res.value2, res.value3);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers queryShareStatus by handing the decoded history to the listener as one call; no
     * paging state is kept here between calls.
     */
    private void handlePullActiveHistoryRes(PullCheckActiveHistoryRes res) {
        BaseLogger.i("VIPManager", "handlePullCheckActiveCodeHistoryRes:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry != null && (entry.callback instanceof PullVipCheckActiveHistoryListener)) {
            PullVipCheckActiveHistoryListener listener = (PullVipCheckActiveHistoryListener) entry.callback;
            try {
                listener.onHistoryReceived(res.history);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends type and subType with uid; the request is logged before put, and
     * handlePurchaseLinkInfoRes returns the link info through onResult.
     */
    @Override
    public void getPurchaseLinkInfo(int type, int subType, ServiceCallback cb) throws RemoteException {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        GetPurchaseLinkInfoReq req = new GetPurchaseLinkInfoReq();
        req.seq = entry.seqId;
        req.uid = this.config.getUid();
        req.type = type;
        req.subType = subType;
        BaseLogger.i("VIPManager", "getPurchaseLinkInfo:" + req);
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(105355, req), 105611);
    }

    /**
     * A missing or mismatched entry is logged at debug level rather than as a warning; otherwise
     * linkInfo is delivered as decoded.
     */
    private void handlePurchaseLinkInfoRes(GetPurchaseLinkInfoRes res) {
        BaseLogger.i("VIPManager", "handleGetPurchaseLinkInfoRes:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry == null || !(entry.callback instanceof ServiceCallback)) {
            BaseLogger.d("VIPManager", "handleGetPurchaseLinkInfoRes request=" + entry);
            return;
        }
        ServiceCallback cb = (ServiceCallback) entry.callback;
        try {
            cb.onResult(res.linkInfo);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends uid and seq only; the reply's configs are delivered to the MessageCallback by
     * handleVipConfigRes.
     */
    @Override
    public void getVipConfigs(MessageCallback cb) {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        GetVipConfigReq req = new GetVipConfigReq();
        req.seq = entry.seqId;
        req.uid = this.config.getUid();
        BaseLogger.i("VIPManager", "getVipConfigs:" + req);
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(105867, req), 106123);
    }

    /**
     * Requires a MessageCallback on the entry; the decoded configs are passed unchanged to
     * onResult.
     */
    private void handleVipConfigRes(GetVipConfigRes res) {
        BaseLogger.i("VIPManager", "handleGetVipConfigRes:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry == null || !(entry.callback instanceof MessageCallback)) {
            BaseLogger.d("VIPManager", "handleGetVipConfigRes request=" + entry);
            return;
        }
        MessageCallback cb = (MessageCallback) entry.callback;
        try {
            cb.onResult(res.configs);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a payment URL. amount, product_id and product_title are copied from info, so a null
     * info throws after newEntry but before put or send. bankId is narrowed to short just as
     * payPlatformId is in submitOrder.
     */
    @Override
    public void purchaseProduct(int bankId, ProductInfo info, IStatusCallback cb) {
        EntryInfoResult entry = this.requestManager.newEntry();
        entry.callback = cb;
        GetPayRequestUrlReq req = new GetPayRequestUrlReq();
        req.seq = entry.seqId;
        req.uid = this.config.getUid();
        req.amount = info.amount;
        req.version = 2;
        req.payType = (short)bankId;
        req.flag = 1;
        req.productId = info.product_id;
        req.productTitle = info.product_title;
        BaseLogger.i("VIPManager", "getPayRequestUrl:" + req);
        this.requestManager.put(entry, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(106891, req), 107147);
    }

    /**
     * Answers purchaseProduct. The callback learns success or failure from which onResult overload
     * fires.
     */
    private void handlePayUrlRes(GetPurchaseUrlRes res) {
        BaseLogger.i("VIPManager", "handleGetPayRequestUrl:" + res);
        EntryInfoResult entry = this.requestManager.getEntry(res.seq);
        if (entry == null || !(entry.callback instanceof IStatusCallback)) {
            BaseLogger.d("VIPManager", "handleGetPayRequestUrl request=" + entry);
            return;
        }
        IStatusCallback cb = (IStatusCallback) entry.callback;
        try {
            // Code 0 delivers the url; any other code, e.g. 5, is delivered through the other
            // onResult overload instead, and the url is not sent.
            if (res.code == 0) {
                cb.onResult(res.url);
            } else {
                cb.onResult(res.code);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends uid, app id and seq; handleActivateWeihuiRes forwards the reply's result through the
     * ServiceCallback.
     */
    @Override
    public void activateWeihuiForever(ServiceCallback cb) {
        EntryInfoResult entryInfoResult = this.requestManager.newEntry();
        entryInfoResult.callback = cb;
        ActiveWeihuiForeverVipReq req = new ActiveWeihuiForeverVipReq();
        req.uid = this.config.getUid();
        req.appId = this.config.getAppId();
        req.seq = entryInfoResult.seqId;
        this.requestManager.put(entryInfoResult, new VipRequestTimeout(this));
        this.protoService.send(ProtoCodec.encode(108939, req), 109195);
    }

    /**
     * Forwards the result through onResult for any value, with no success branch. The warning log
     * records only the seqId, or 0 when no entry matches.
     */
    private void handleActivateWeihuiRes(ActiveWeihuiForeverVipRes res) {
        if (DEBUG) {
            BaseLogger.d("VIPManager", "handleQueryVipActivateRes, res:" + res);
        }
        EntryInfoResult req = this.requestManager.getEntry(res.seq);
        if (req == null || !(req.callback instanceof ServiceCallback)) {
            BaseLogger.w("VIPManager", "handleQueryVipActivateRes req=" + (req == null ? 0 : req.seqId));
            return;
        }
        try {
            ((ServiceCallback) req.callback).onResult(res.result);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
}
