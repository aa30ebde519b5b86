package sg.bigo.drarimex.sdk.module;

import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistInfo;
import sg.bigo.drarimex.sdk.module.genera.SelfReceptionistListener;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.reception.ReceptionFlagsReq;
import sg.bigo.drarimex.sdk.protocol.reception.ReceptionTrackedIdList;
import sg.bigo.drarimex.sdk.protocol.reception.SelfReceptionistListRes;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.svcapi.service.ServiceClient;

/**
 * The events module of the service: the user's context, connection, settings and report router,
 * which the event screens reach through its binder. It reads and saves the user's own
 * receptionist settings; their answers carry no request id, so each answer goes to every request
 * of its kind still waiting, and a request with no answer in time fails.
 */
public class GeneralManager extends IGeneralManager.IGeneralManagerStub implements PacketListener {
    static final String TAG = "GeneralManager";
    /** Read the receptionist settings of the uids asked (answered on URI_GET_SELF_RECEPTIONIST_RES). */
    static final int URI_GET_SELF_RECEPTIONIST_REQ = 736899;
    static final int URI_GET_SELF_RECEPTIONIST_RES = 737155;
    /** Save the receptionist settings (answered on URI_SET_SELF_RECEPTIONIST_RES). */
    static final int URI_SET_SELF_RECEPTIONIST_REQ = 737411;
    static final int URI_SET_SELF_RECEPTIONIST_RES = 737667;
    static final int RES_OK = 200;

    private final Context context;
    private final ServiceClient client;
    private final AppConfig config;
    private final PushRouter reporter;
    /**
     * Timeouts run on this handler. The pending lists are only touched under their own lock, so
     * the timeout and the answer may each reach them from any thread.
     */
    private final Handler handler = ThreadHandlers.getReqHandler();
    /**
     * Listeners waiting for an answer of each kind, in request order. A listener added twice stays
     * in the list twice and is answered once per entry.
     */
    final List<SelfReceptionistListener> pendingGets = new ArrayList<SelfReceptionistListener>();
    final List<SelfReceptionistListener> pendingSets = new ArrayList<SelfReceptionistListener>();

    public GeneralManager(Context context, ServiceClient client, AppConfig config, PushRouter reporter) {
        this.context = context;
        this.client = client;
        this.config = config;
        this.reporter = reporter;
        // Without these registrations, answers to both requests never reach onData and every
        // request ends by timeout.
        client.registerHandler(URI_GET_SELF_RECEPTIONIST_RES, this);
        client.registerHandler(URI_SET_SELF_RECEPTIONIST_RES, this);
    }

    @Override
    public void getSelfReceptionistInfo(final SelfReceptionistListener listener) throws RemoteException {
        ReceptionTrackedIdList req = new ReceptionTrackedIdList();
        req.seqId = client.nextSeq();
        req.targetUid = config.uid();
        req.uidList.add(config.uid());
        // Logged unsigned: a seqId of -1 shows as 4294967295.
        AppLog.i(TAG, "getSelfReceptionistInfo seq:" + (req.seqId & 0xffffffffL));
        // Added before sending, so an answer that comes back at once still finds the listener
        // waiting.
        addPending(pendingGets, listener);
        client.send(ProtoUtil.protoToByteBuffer(URI_GET_SELF_RECEPTIONIST_REQ, req), URI_GET_SELF_RECEPTIONIST_RES);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // takePending is true only while the entry is still in the list, so the answer and
                // the timeout don't both deliver it.
                if (takePending(pendingGets, listener)) {
                    AppLog.w(TAG, "getSelfReceptionistInfo timeout");
                    // A null info tells the caller that no answer came.
                    deliverInfo(listener, null);
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    /** The request carries the uid, the switch flags, the hello message and whether no-disturb changed. */
    @Override
    public void setSelfReceptionistInfo(SelfReceptionistInfo info, boolean needFlagNoDisturb,
            final SelfReceptionistListener listener) throws RemoteException {
        ReceptionFlagsReq req = new ReceptionFlagsReq();
        req.seqId = client.nextSeq();
        req.targetUid = config.uid();
        req.adminUid = info.switch_flag;
        req.note = info.helloMsg;
        req.enabled = needFlagNoDisturb;
        AppLog.i(TAG, "setSelfReceptionistInfo seq:" + (req.seqId & 0xffffffffL) + " flag:" + info.switch_flag);
        addPending(pendingSets, listener);
        client.send(ProtoUtil.protoToByteBuffer(URI_SET_SELF_RECEPTIONIST_REQ, req), URI_SET_SELF_RECEPTIONIST_RES);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (takePending(pendingSets, listener)) {
                    AppLog.w(TAG, "setSelfReceptionistInfo timeout");
                    // A timeout reports 0, the same as a refused save.
                    deliverResult(listener, 0);
                }
            }
        }, Timeouts.REQUEST_TIMEOUT);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        // Set before parsing, because the answer's fields are read little-endian.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            ProtoUtil.skipHeader(data);
        }
        SelfReceptionistListRes res = new SelfReceptionistListRes();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            AppLog.e(TAG, "unmarshal uri " + uri + " fail", e);
            // Pending listeners stay in their lists and are answered by their timeouts.
            return;
        }
        // Null unless resCode is RES_OK, so a refused read reaches get callers as null, just like
        // a timeout.
        SelfReceptionistInfo info = res.resCode == RES_OK ? res.selfReceptionists.get(config.uid()) : null;
        AppLog.i(TAG, "receptionist answer uri:" + uri + " res:" + res.resCode);
        if (uri == URI_GET_SELF_RECEPTIONIST_RES) {
            // The answer carries no request id, so it goes to every get still waiting and empties
            // the list.
            for (SelfReceptionistListener l : takeAll(pendingGets)) {
                deliverInfo(l, info);
            }
        } else if (uri == URI_SET_SELF_RECEPTIONIST_RES) {
            for (SelfReceptionistListener l : takeAll(pendingSets)) {
                // 1 only for RES_OK; any other code reports 0.
                deliverResult(l, res.resCode == RES_OK ? 1 : 0);
            }
        }
    }

    private static void addPending(List<SelfReceptionistListener> list, SelfReceptionistListener l) {
        synchronized (list) {
            list.add(l);
        }
    }

    private static boolean takePending(List<SelfReceptionistListener> list, SelfReceptionistListener l) {
        synchronized (list) {
            return list.remove(l);
        }
    }

    private static List<SelfReceptionistListener> takeAll(List<SelfReceptionistListener> list) {
        synchronized (list) {
            List<SelfReceptionistListener> all = new ArrayList<SelfReceptionistListener>(list);
            list.clear();
            return all;
        }
    }

    private static void deliverInfo(SelfReceptionistListener l, SelfReceptionistInfo info) {
        try {
            // A null listener that came through the binder is skipped.
            if (l != null) {
                l.onInfo(info);
            }
        } catch (RemoteException e) {
            // Logged and dropped, so one failing listener doesn't stop delivery to the rest of the
            // list.
            AppLog.e(TAG, "receptionist listener throws", e);
        }
    }

    private static void deliverResult(SelfReceptionistListener l, int result) {
        try {
            if (l != null) {
                l.onError(result);
            }
        } catch (RemoteException e) {
            AppLog.e(TAG, "receptionist listener throws", e);
        }
    }
}
