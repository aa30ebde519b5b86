package sg.bigo.drarimex.sdk.module.vip;

import android.content.Context;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.gift.PendingRequests;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GetGiftRechargeInfosAck;
import sg.bigo.drarimex.sdk.protocol.chatroom.random.gift.GetProductListReq;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The VIP module of the service. The recharge products on sale are asked of the server (722313).
 * The tree holds no request for the rest, so they answer as a billing service does when it is not
 * available: no user is a VIP, and every purchase, verification, order query and rating fails with
 * code 9 (service unavailable).
 */
public class VIPManagerImpl extends VIPManager.VIPManagerStub implements PacketListener {
    static final String TAG = "VIPManagerImpl";
    /** The result code of an operation the billing service would have had to answer. */
    static final int RES_UNAVAILABLE = 9;
    static final int URI_RECHARGE_LIST = 722313;
    static final int URI_RECHARGE_LIST_RES = 722569;

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private final PushRouter reporter;
    private final PendingRequests requests;

    public VIPManagerImpl(Context context, AppConfig config, ServiceClient client, PushRouter reporter) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.reporter = reporter;
        requests = new PendingRequests(client);
        // Without this registration the ack never reaches onData, and the pending recharge-list
        // request is never answered.
        client.registerHandler(URI_RECHARGE_LIST_RES, this);
    }

    @Override
    public void fetchVipInfo(int localVipFlag, int localExpireDate, String payType, String payChannel, String goodId,
            String purchaseData, String signature, OnGetPurchaseOrderResult listener) throws RemoteException {
        // Answered at once with a null order id and fee 0. The pay channel is passed back
        // unchanged.
        AppLog.i(TAG, "purchase order refused, no billing service: good=" + goodId);
        if (listener != null) {
            listener.onGetPurchaseOrder(RES_UNAVAILABLE, null, payChannel, 0);
        }
    }

    @Override
    public void rateVip(String fromUid, String payOrderId, String comment, String extraInfo, int rate,
            RateVipListener listener) throws RemoteException {
        if (listener != null) {
            listener.onRateVip(RES_UNAVAILABLE);
        }
    }

    @Override
    public void queryVipStatus(String purchaseData, OnVerifyPurchaseResult listener) throws RemoteException {
        if (listener != null) {
            listener.onVerifyPurchaseResult(RES_UNAVAILABLE, null, 0);
        }
    }

    @Override
    public void queryVipResult(String payOrderId, OnCancelPurchaseOrderResult listener) throws RemoteException {
        if (listener != null) {
            // The order id passed in is handed back unchanged.
            listener.onCancelPurchaseOrder(RES_UNAVAILABLE, payOrderId);
        }
    }

    @Override
    public void queryRechargeList(final GetGiftRechargeInfoListener listener) throws RemoteException {
        GetProductListReq req = new GetProductListReq();
        req.appid = config.appId();
        // The seqid is what PendingRequests matches the ack against, so each request takes a fresh
        // one.
        req.seqid = client.nextSeq();
        req.uid = config.uid();
        requests.send(URI_RECHARGE_LIST, req.seqid, req, URI_RECHARGE_LIST_RES, new PendingRequests.Answer() {
            @Override
            public void on(int code, Object res) throws RemoteException {
                // A null response becomes a null list, and the code is passed on unchanged.
                listener.onGetGiftRechargeInfo(code, res == null ? null : ((GetGiftRechargeInfosAck) res).rechargeInfos);
            }
        });
    }

    @Override
    public void queryVipByIds(int[] uids, OnGetUserVipQueryResult listener) throws RemoteException {
        if (listener != null) {
            // Result 0 with an empty map, so every queried uid reads as not a VIP.
            listener.onGetUserVipQuery(0, new HashMap<Integer, VIPUserInfo>());
        }
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        // Only URI_RECHARGE_LIST_RES is registered here, so every packet is read as a
        // recharge-list ack. One for which read returns null is dropped.
        GetGiftRechargeInfosAck res = PendingRequests.read(data, withHeader, new GetGiftRechargeInfosAck());
        if (res != null) {
            requests.answer(res.seqid, res.result, res);
        }
    }
}
