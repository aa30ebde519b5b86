package sg.bigo.drarimex.sdk.module.vip;

import android.content.Context;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.HashMap;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The VIP module of the service. No billing service can be reached, so it answers as such a
 * service does when it is not available: no user is a VIP, nothing is on sale, and every
 * purchase, verification, order query and rating fails with code 9 (service unavailable).
 */
public class VIPManagerImpl extends VIPManager.VIPManagerStub {
    static final String TAG = "VIPManagerImpl";
    /** The result code of an operation the billing service would have had to answer. */
    static final int RES_UNAVAILABLE = 9;

    private final Context context;
    private final AppConfig config;
    private final ServiceClient client;
    private final PushRouter reporter;

    public VIPManagerImpl(Context context, AppConfig config, ServiceClient client, PushRouter reporter) {
        this.context = context;
        this.config = config;
        this.client = client;
        this.reporter = reporter;
    }

    @Override
    public void fetchVipInfo(int localVipFlag, int localExpireDate, String payType, String payChannel, String goodId,
            String purchaseData, String signature, OnGetPurchaseOrderResult listener) throws RemoteException {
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
            listener.onCancelPurchaseOrder(RES_UNAVAILABLE, payOrderId);
        }
    }

    @Override
    public void queryRechargeList(GetGiftRechargeInfoListener listener) throws RemoteException {
        if (listener != null) {
            listener.onGetGiftRechargeInfo(0, new ArrayList<VRechargeInfo>());
        }
    }

    @Override
    public void queryVipByIds(int[] uids, OnGetUserVipQueryResult listener) throws RemoteException {
        if (listener != null) {
            listener.onGetUserVipQuery(0, new HashMap<Integer, VIPUserInfo>());
        }
    }
}
