/*
 * Sends PPT control and store requests over a Connection and routes each reply, decoded in onData,
 * back to the listener saved for that kind of request. Create, update, subscribe, query, add, del
 * and list each keep one pending slot, a sequence id plus a listener. The send method fills the
 * slot, the matching handle method checks the echoed seqId and clears it, and a timeout task on
 * the background handler clears it if no reply comes first. Status replies and notify packets go
 * instead to long-lived listeners set through registerStatusListener and setDataListener.
 */
package com.yy.sdk.module.ppt;

import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.ppt.PptManager.PptManagerStub;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.proto.ppt.PptCtrlCreateReq;
import com.yy.sdk.proto.ppt.PptCtrlCreateRes;
import com.yy.sdk.proto.ppt.PptCtrlPing;
import com.yy.sdk.proto.ppt.PptCtrlDestroyReq;
import com.yy.sdk.proto.ppt.PptCtrlQueryDynamicReq;
import com.yy.sdk.proto.ppt.PptCtrlQueryDynamicRes;
import com.yy.sdk.proto.ppt.PptCtrlQueryReq;
import com.yy.sdk.proto.ppt.PptCtrlQueryRes;
import com.yy.sdk.proto.ppt.PptCtrlSubscribeReq;
import com.yy.sdk.proto.ppt.PptCtrlSubscribeRes;
import com.yy.sdk.proto.ppt.PptCtrlUpdateStatusReq;
import com.yy.sdk.proto.ppt.PptCtrlUpdateStatusRes;
import com.yy.sdk.proto.ppt.PptStoreAddReq;
import com.yy.sdk.proto.ppt.PptStoreAddRes;
import com.yy.sdk.proto.ppt.PptStoreDelReq;
import com.yy.sdk.proto.ppt.PptStoreDelRes;
import com.yy.sdk.proto.ppt.PptStoreListReq;
import com.yy.sdk.proto.ppt.PptStoreListRes;
import com.yy.sdk.protocol.chatroom.NotifyPacket;
import com.yy.sdk.service.CtrlResultCallback;
import com.yy.sdk.service.ServiceCallback3;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

public class PptController extends PptManagerStub implements PacketListener {
    /**
     * Shared with the timeout tasks, so their log lines carry the same tag.
     */
    static final String TAG = PptController.class.getSimpleName();
    /**
     * Pending slot for uploadPpt. It is package-private so CreateCtrlTimeoutTask can reset it, and
     * a seqId of 0 marks it empty.
     */
    CtrlResultCallback createListener;
    int createSeqId;

    /**
     * Pending slot for fetchSlides, cleared by handleUpdateCtrlRes or UpdateCtrlTimeoutTask.
     */
    ServiceCallback3 updateListener;
    int updateSeqId;

    /**
     * Pending slot for fetchPage, cleared by handleSubscribeCtrlRes or SubscribeCtrlTimeoutTask.
     */
    ServiceCallback3 subscribeListener;
    int subscribeSeqId;

    /**
     * Pending slot for registerInfoListener, cleared by handleQueryCtrlRes or
     * QueryCtrlTimeoutTask.
     */
    PptInfoListener queryListener;
    int querySeqId;
    /**
     * Unlike the slots above, this listener is not cleared after a reply; each later status reply
     * reaches it until registerStatusListener replaces it.
     */
    private PptStatusListener statusListener;
    /**
     * Set only by setDataListener and kept for every later notify packet.
     */
    private PptNotifyListener notifyListener;

    /**
     * Pending slot for saveNote, cleared by handlePptAddRes or AddPptTimeoutTask.
     */
    ServiceCallback3 addListener;
    int addSeqId;

    /**
     * Pending slot for queryStatus, cleared by handlePptDelRes or DelPptTimeoutTask.
     */
    ServiceCallback3 delListener;
    int delSeqId;

    /**
     * Pending slot for setItemListener, cleared by handlePptListRes or ListPptTimeoutTask.
     */
    StorePptListListener listPptListener;
    int listSeqId;

    private Connection connection;
    private AppConfig config;
    /**
     * Timeouts are posted to and removed from this handler, so the timeout tasks run on its
     * thread.
     */
    private Handler handler = ThreadUtil.getBackgroundHandler();
    /**
     * 0 means not yet seeded; see nextSeqId.
     */
    private int seqCounter = 0;

    /**
     * Each request kind has one reusable task instance, so removeCallbacks with that same instance
     * cancels the one pending timeout for that kind.
     */
    private Runnable createTimeout = new CreateCtrlTimeoutTask(this);
    private Runnable updateTimeout = new UpdateCtrlTimeoutTask(this);
    private Runnable subscribeTimeout = new SubscribeCtrlTimeoutTask(this);
    private Runnable queryTimeout = new QueryCtrlTimeoutTask(this);

    private Runnable addTimeout = new AddPptTimeoutTask(this);
    private Runnable delTimeout = new DelPptTimeoutTask(this);
    private Runnable listTimeout = new ListPptTimeoutTask(this);

    /**
     * Registers for every reply URI that onData decodes, plus 5001 for the generic
     * notify packet. A URI left out here is never delivered to onData.
     */
    public PptController(Connection conn, AppConfig config) {
        connection = conn;
        this.config = config;
        connection.addPacketListener(256541, this);
        connection.addPacketListener(257053, this);
        connection.addPacketListener(257565, this);
        connection.addPacketListener(258077, this);
        connection.addPacketListener(258589, this);
        connection.addPacketListener(259101, this);
        connection.addPacketListener(282141, this);
        connection.addPacketListener(281885, this);
        connection.addPacketListener(259613, this);
        connection.addPacketListener(260637, this);
        connection.addPacketListener(260125, this);
        connection.addPacketListener(5001, this);
    }

    // Seeds the sequence from the login timestamp (or the clock), then counts up.
    public int nextSeqId() {
        // Example: with loginTS 5000 the calls return 5000, 5001, 5002 and so on. With loginTS 0
        // the seed is the low 32 bits of the clock, which may be negative. A call that increments
        // the counter to 0 returns 0, and the next call reseeds.
        if (seqCounter == 0) {
            seqCounter = config.getLoginInfo().loginTS;
            if (seqCounter == 0) {
                seqCounter = (int) System.currentTimeMillis();
            }
        } else {
            seqCounter++;
        }
        return seqCounter;
    }

    @Override
    public void uploadPpt(long roomId, long pptId, String url, CtrlResultCallback listener) throws RemoteException {
        // When disconnected, the listener gets onFailure(2) at once and no slot or timeout is set.
        if (connection.isConnected()) {
            PptCtrlCreateReq req = new PptCtrlCreateReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.roomId = roomId;
            req.pptId = pptId;
            req.url = url;
            // The slot is filled before sending. A second uploadPpt before the reply replaces both
            // fields, so the first listener is never called and the first reply is dropped as a
            // seqId mismatch.
            createSeqId = req.seqId;
            createListener = listener;
            BaseLogger.info(TAG, "createCtrl " + req.toString());
            // Encoded under 256285; the reply is expected under 256541, which onData routes to
            // handleCreateCtrlRes.
            connection.sendWithResponse(ProtoCodec.encode(256285, req), 256541);
            // This cancels a create timeout that is already queued, then posts a new one.
            handler.removeCallbacks(createTimeout);
            handler.postDelayed(createTimeout, NetworkTimeouts.REQUEST_TIMEOUT);
        } else {
            BaseLogger.warn(TAG, "createCtrl but not connected");
            try {
                listener.onFailure(2);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void handleCreateCtrlRes(PptCtrlCreateRes res) {
        // A reply whose seqId differs from the pending one is logged and dropped without
        // cancelling the timeout. Examples are a reply to a replaced request, or one arriving
        // after a timeout reset the slot to 0.
        if (res.seqId != createSeqId) {
            BaseLogger.warn(TAG, "handleCreateCtrlRes but seqId=" + res.seqId + ", mismatch " + createSeqId);
            return;
        }
        // The timeout is cancelled before the null check, so a matching reply stops it even when
        // no listener is stored.
        handler.removeCallbacks(createTimeout);
        if (createListener == null) {
            BaseLogger.error(TAG, "handleCreateCtrlRes but mCurCreateListener=null");
            return;
        }
        BaseLogger.info(TAG, "handleCreateCtrlRes " + res.toString());
        try {
            // 200 is success and hands back the new ctrlId; any other resCode is passed to
            // onFailure unchanged.
            if (res.resCode != 200) {
                createListener.onFailure(res.resCode);
            } else {
                createListener.onSuccess(res.ctrlId);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Emptying the slot makes a CreateCtrlTimeoutTask that is already running see a null
        // listener and do nothing.
        createSeqId = 0;
        createListener = null;
    }

    @Override
    public void fetchSlides(long ctrlId, int action, int value, ServiceCallback3 listener) throws RemoteException {
        // On the not-connected path this method only logs; the listener gets no callback.
        if (connection.isConnected()) {
            PptCtrlUpdateStatusReq req = new PptCtrlUpdateStatusReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.ctrlId = ctrlId;
            req.action = action;
            req.value = value;
            updateSeqId = req.seqId;
            updateListener = listener;
            BaseLogger.info(TAG, "updateCtrl " + req.toString());
            // The reply is expected under 257053 and handled by handleUpdateCtrlRes, where action
            // and value play no further part.
            connection.sendWithResponse(ProtoCodec.encode(256797, req), 257053);
            handler.postDelayed(updateTimeout, NetworkTimeouts.REQUEST_TIMEOUT);
            return;
        }
        BaseLogger.warn(TAG, "updateCtrl but not connected");
    }

    private void handleUpdateCtrlRes(PptCtrlUpdateStatusRes res) {
        // Same seqId matching as handleCreateCtrlRes: mismatches are dropped and the timeout keeps
        // running.
        if (res.seqId != updateSeqId) {
            BaseLogger.warn(TAG, "handleUpdateCtrlRes but seqId=" + res.seqId + ", mismatch " + updateSeqId);
            return;
        }
        handler.removeCallbacks(updateTimeout);
        if (updateListener == null) {
            BaseLogger.error(TAG, "handleUpdateCtrlRes but mCurUpdateCtrlListener=null");
            return;
        }
        BaseLogger.info(TAG, "handleUpdateCtrlRes " + res.toString());
        try {
            // Success calls onSuccess with no value; any non-200 code goes to onFailure.
            if (res.resCode != 200) {
                updateListener.onFailure(res.resCode);
            } else {
                updateListener.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Resetting the slot makes a later UpdateCtrlTimeoutTask run a no-op.
        updateSeqId = 0;
        updateListener = null;
    }

    @Override
    public void fetchPage(long ctrlId, int page, ServiceCallback3 listener) throws RemoteException {
        // Only the page number is added beyond the common appId, seqId, uid and ctrlId fields.
        if (connection.isConnected()) {
            PptCtrlSubscribeReq req = new PptCtrlSubscribeReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.ctrlId = ctrlId;
            req.page = page;
            subscribeSeqId = req.seqId;
            subscribeListener = listener;
            BaseLogger.info(TAG, "subscribeCtrl " + req.toString());
            // The reply is expected under 257565 and handled by handleSubscribeCtrlRes.
            connection.sendWithResponse(ProtoCodec.encode(257309, req), 257565);
            handler.postDelayed(subscribeTimeout, NetworkTimeouts.REQUEST_TIMEOUT);
            return;
        }
        // As in fetchSlides, a disconnected call only logs and leaves the listener without a
        // callback.
        BaseLogger.warn(TAG, "subscribeCtrl but not connected");
    }

    private void handleSubscribeCtrlRes(PptCtrlSubscribeRes res) {
        // Replies to a replaced or timed-out subscribe no longer match and are dropped here.
        if (res.seqId != subscribeSeqId) {
            BaseLogger.warn(TAG, "handleSubscribeCtrlRes but seqId=" + res.seqId + ", mismatch " + subscribeSeqId);
            return;
        }
        handler.removeCallbacks(subscribeTimeout);
        if (subscribeListener == null) {
            BaseLogger.error(TAG, "handleSubscribeCtrlRes but mCurSubscribeCtrlListener=null");
            return;
        }
        BaseLogger.info(TAG, "handleSubscribeCtrlRes " + res.toString());
        try {
            // A failed reply and the timeout both end in onFailure, with resCode or 13
            // respectively.
            if (res.resCode != 200) {
                subscribeListener.onFailure(res.resCode);
            } else {
                subscribeListener.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        subscribeSeqId = 0;
        subscribeListener = null;
    }

    @Override
    public void registerInfoListener(long ctrlId, PptInfoListener listener) throws RemoteException {
        // The reply is expected under 258077 and handled by handleQueryCtrlRes.
        if (connection.isConnected()) {
            PptCtrlQueryReq req = new PptCtrlQueryReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.ctrlId = ctrlId;
            querySeqId = req.seqId;
            queryListener = listener;
            BaseLogger.info(TAG, "queryCtrl " + req.toString());
            connection.sendWithResponse(ProtoCodec.encode(257821, req), 258077);
            handler.postDelayed(queryTimeout, NetworkTimeouts.REQUEST_TIMEOUT);
            return;
        }
        BaseLogger.warn(TAG, "queryCtrl but not connected");
        try {
            // A disconnected query reports 2 through onFinish, the same method that carries server
            // error codes.
            listener.onFinish(2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handleQueryCtrlRes(PptCtrlQueryRes res) {
        // A stale or replaced query reply is dropped here, and its timeout is left running.
        if (res.seqId != querySeqId) {
            BaseLogger.warn(TAG, "handleQueryCtrlRes but seqId=" + res.seqId + ", mismatch " + querySeqId);
            return;
        }
        handler.removeCallbacks(queryTimeout);
        if (queryListener == null) {
            BaseLogger.error(TAG, "handleQueryCtrlRes but mCurGetPptInfoListener=null");
            return;
        }
        BaseLogger.info(TAG, "handleQueryCtrlRes " + res.toString());
        try {
            // Success delivers the control's creator, ids, creation time and URL through onInfo;
            // failure reports resCode through onFinish.
            if (res.resCode != 200) {
                queryListener.onFinish(res.resCode);
            } else {
                queryListener.onInfo(res.creatorUid, res.ctrlId, res.roomId, res.createTime, res.pptUrl);
            }
        } catch (RemoteException e2) {
            e2.printStackTrace();
        }
        // After the reset, QueryCtrlTimeoutTask finds a null listener and reports nothing.
        querySeqId = 0;
        queryListener = null;
    }

    @Override
    public void start(long ctrlId) throws RemoteException {
        // No slot, seqId check or timeout is kept for this query. Its reply under 259101 reaches
        // whatever statusListener is set when it arrives, so registerStatusListener must be called
        // first or the reply is logged and dropped.
        if (connection.isConnected()) {
            PptCtrlQueryDynamicReq req = new PptCtrlQueryDynamicReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.ctrlId = ctrlId;
            BaseLogger.info(TAG, "queryCtrlStatus " + req.toString());
            connection.sendWithResponse(ProtoCodec.encode(258845, req), 259101);
            return;
        }
        BaseLogger.warn(TAG, "queryCtrlStatus but not connected");
    }

    @Override
    public void registerStatusListener(long ctrlId, PptStatusListener listener) throws RemoteException {
        // ctrlId is only logged. A single listener serves every control, and a later call replaces
        // it.
        BaseLogger.info(TAG, "setPptStatusListener roomId=" + ctrlId + ", l=" + listener);
        statusListener = listener;
    }

    private void handleQueryCtrlStatusRes(PptCtrlQueryDynamicRes res) {
        // Status replies are not matched by seqId; every decoded reply is passed to the current
        // listener.
        if (statusListener == null) {
            BaseLogger.error(TAG, "handleQueryCtrlStatusRes but mCurPptStatusListener=null");
            return;
        }
        BaseLogger.info(TAG, "handleQueryCtrlStatusRes " + res.toString());
        try {
            if (res.resCode != 200) {
                // A non-200 code goes to onResult; success passes the control's action, value,
                // operator and timestamp to onStatus.
                statusListener.onResult(res.resCode);
            } else {
                statusListener.onStatus(res.ctrlId, res.action, res.value, res.operatorUid, res.timestamp);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deletePpt(long roomId, long ctrlId) throws RemoteException {
        // The destroy reply under 258589 is only logged by onData, so the caller is not told the
        // outcome.
        if (connection.isConnected()) {
            PptCtrlDestroyReq req = new PptCtrlDestroyReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.roomId = roomId;
            req.ctrlId = ctrlId;
            BaseLogger.info(TAG, "destroyCtrl " + req.toString());
            connection.sendWithResponse(ProtoCodec.encode(258333, req), 258589);
            return;
        }
        BaseLogger.warn(TAG, "destroyCtrl but not connected");
    }

    @Override
    public void release(long ctrlId) throws RemoteException {
        if (connection.isConnected()) {
            PptCtrlPing req = new PptCtrlPing();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.ctrlId = ctrlId;
            BaseLogger.info(TAG, "ping " + req.toString());
            // Sent with send rather than sendWithResponse, under 282141. A packet arriving under
            // that uri is only logged in onData.
            connection.send(ProtoCodec.encode(282141, req));
            return;
        }
        BaseLogger.warn(TAG, "ping but not connected");
    }

    @Override
    public void setDataListener(long ctrlId, PptNotifyListener listener) throws RemoteException {
        // ctrlId is only logged; notify packets for any room reach this one listener.
        BaseLogger.info(TAG, "setNotifyListener roomId=" + ctrlId + ", l=" + listener);
        notifyListener = listener;
    }

    /**
     * types is the notify packet's uri, which is always 281885 here because of the check in
     * onData.
     */
    private void handleNotify(int fromUid, long ctrlId, int types, byte[] data) {
        if (notifyListener == null) {
            BaseLogger.error(TAG, "handleNotify but mCurNotifyListener=null");
            return;
        }
        // The notify packet's roomId arrives here as ctrlId, and the payload bytes are forwarded
        // unparsed.
        BaseLogger.info(TAG, "handleNotify roomId=" + ctrlId + ", fromUid=" + fromUid);
        try {
            notifyListener.onPptNotify(fromUid, ctrlId, types, data);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void saveNote(long roomId, long ctrlId, String url, ServiceCallback3 listener) throws RemoteException {
        // On failure to connect, the listener gets onFailure(2) and the add slot stays untouched.
        if (connection.isConnected()) {
            PptStoreAddReq req = new PptStoreAddReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.roomId = roomId;
            req.ctrlId = ctrlId;
            req.url = url;
            addSeqId = req.seqId;
            addListener = listener;
            BaseLogger.info(TAG, "storeAddPpt " + req.toString());
            // The reply is expected under 259613 and handled by handlePptAddRes.
            connection.sendWithResponse(ProtoCodec.encode(259357, req), 259613);
            handler.postDelayed(addTimeout, NetworkTimeouts.REQUEST_TIMEOUT);
            return;
        }
        BaseLogger.warn(TAG, "storeAddPpt but not connected");
        try {
            listener.onFailure(2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handlePptAddRes(PptStoreAddRes res) {
        // Replies to a replaced or timed-out add no longer match the slot and are dropped.
        if (res.seqId != addSeqId) {
            BaseLogger.warn(TAG, "handlePptAddRes but seqId=" + res.seqId + ", mismatch " + addSeqId);
            return;
        }
        handler.removeCallbacks(addTimeout);
        if (addListener == null) {
            BaseLogger.error(TAG, "handlePptAddRes but mCurPptAddListener=null");
            return;
        }
        BaseLogger.info(TAG, "handlePptAddRes " + res.toString());
        try {
            // Success calls onSuccess with no value; any non-200 code goes to onFailure unchanged.
            if (res.resCode != 200) {
                addListener.onFailure(res.resCode);
            } else {
                addListener.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        addSeqId = 0;
        addListener = null;
    }

    @Override
    public void queryStatus(long saveTime, long opcustId, ServiceCallback3 listener) throws RemoteException {
        if (connection.isConnected()) {
            // Builds a PptStoreDelReq keyed by saveTime and opcustId and uses the delete slot, so
            // its reply and timeout go through handlePptDelRes and DelPptTimeoutTask.
            PptStoreDelReq req = new PptStoreDelReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.saveTime = saveTime;
            req.opcustId = opcustId;
            delSeqId = req.seqId;
            delListener = listener;
            BaseLogger.info(TAG, "storeDelPpt " + req.toString());
            // The reply is expected under 260637.
            connection.sendWithResponse(ProtoCodec.encode(260381, req), 260637);
            handler.postDelayed(delTimeout, NetworkTimeouts.REQUEST_TIMEOUT);
            return;
        }
        BaseLogger.warn(TAG, "storeDelPpt but not connected");
        try {
            listener.onFailure(2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handlePptDelRes(PptStoreDelRes res) {
        // Same seqId matching as the other slot handlers; a mismatch leaves DelPptTimeoutTask
        // pending.
        if (res.seqId != delSeqId) {
            BaseLogger.warn(TAG, "handlePptDelRes but seqId=" + res.seqId + ", mismatch " + delSeqId);
            return;
        }
        handler.removeCallbacks(delTimeout);
        if (delListener == null) {
            BaseLogger.error(TAG, "handlePptDelRes but mCurPptDelListener=null");
            return;
        }
        BaseLogger.info(TAG, "handlePptDelRes " + res.toString());
        try {
            if (res.resCode != 200) {
                delListener.onFailure(res.resCode);
            } else {
                delListener.onSuccess();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // Emptying the slot turns a later DelPptTimeoutTask run into a no-op.
        delSeqId = 0;
        delListener = null;
    }

    @Override
    public void setItemListener(long classId, StorePptListListener listener) throws RemoteException {
        if (connection.isConnected()) {
            // Requests the stored PPT list for classId through the list slot. When disconnected,
            // the listener's onPptCount receives 2 instead.
            PptStoreListReq req = new PptStoreListReq();
            req.appId = config.getAppId();
            req.seqId = nextSeqId();
            req.uid = config.getUid();
            req.classId = classId;
            listSeqId = req.seqId;
            listPptListener = listener;
            BaseLogger.info(TAG, "storeListPpt " + req.toString());
            // The reply is expected under 260125 and handled by handlePptListRes.
            connection.sendWithResponse(ProtoCodec.encode(259869, req), 260125);
            handler.postDelayed(listTimeout, NetworkTimeouts.REQUEST_TIMEOUT);
            return;
        }
        BaseLogger.warn(TAG, "storeListPpt but not connected");
        try {
            listener.onPptCount(2);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void handlePptListRes(PptStoreListRes res) {
        // A stale list reply, one whose seqId no longer matches, is dropped here.
        if (res.seqId != listSeqId) {
            BaseLogger.warn(TAG, "handlePptListRes but seqId=" + res.seqId + ", mismatch " + listSeqId);
            return;
        }
        handler.removeCallbacks(listTimeout);
        if (listPptListener == null) {
            BaseLogger.error(TAG, "handlePptListRes but mCurPptListListener=null");
            return;
        }
        BaseLogger.info(TAG, "handlePptListRes " + res.toString());
        try {
            if (res.resCode != 200) {
                listPptListener.onPptCount(res.resCode);
            } else {
                // The list is copied into an array of exactly its size, so an empty list yields a
                // zero-length array.
                listPptListener.onPptListChanged(res.roomId, res.pptList.toArray(new StorePptInfo[res.pptList.size()]));
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        listSeqId = 0;
        listPptListener = null;
    }

    @Override
    public void onData(int uri, ByteBuffer buf, boolean handleHeader) {
        // Little-endian order is set before anything is read from buf.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        // When handleHeader is true, the header is skipped so that unmarshall starts at the body.
        if (handleHeader) {
            ProtoCodec.skipHeader(buf);
        }
        // Dispatches by uri, decoding a fresh response object in each branch. If decoding fails,
        // the error is printed and the packet dropped without touching any slot, so that request's
        // timeout still fires. The ping and destroy replies are only logged.
        if (uri == 282141) {
            BaseLogger.info(TAG, "ping res");
        } else if (uri == 258589) {
            BaseLogger.info(TAG, "destroy res");
        } else if (uri == 257053) {
            PptCtrlUpdateStatusRes res = new PptCtrlUpdateStatusRes();
            try {
                res.unmarshall(buf);
                handleUpdateCtrlRes(res);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 257565) {
            PptCtrlSubscribeRes res2 = new PptCtrlSubscribeRes();
            try {
                res2.unmarshall(buf);
                handleSubscribeCtrlRes(res2);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 256541) {
            PptCtrlCreateRes res3 = new PptCtrlCreateRes();
            try {
                res3.unmarshall(buf);
                handleCreateCtrlRes(res3);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 258077) {
            PptCtrlQueryRes res4 = new PptCtrlQueryRes();
            try {
                res4.unmarshall(buf);
                handleQueryCtrlRes(res4);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 259101) {
            PptCtrlQueryDynamicRes res5 = new PptCtrlQueryDynamicRes();
            try {
                res5.unmarshall(buf);
                handleQueryCtrlStatusRes(res5);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 259613) {
            PptStoreAddRes res6 = new PptStoreAddRes();
            try {
                res6.unmarshall(buf);
                handlePptAddRes(res6);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 260637) {
            PptStoreDelRes res7 = new PptStoreDelRes();
            try {
                res7.unmarshall(buf);
                handlePptDelRes(res7);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 260125) {
            PptStoreListRes res8 = new PptStoreListRes();
            try {
                res8.unmarshall(buf);
                handlePptListRes(res8);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        } else if (uri == 5001) {
            NotifyPacket notify = new NotifyPacket();
            try {
                notify.unmarshall(buf);
                // Only PPT notifications carried in the generic notify packet are handled here.
                if (notify.uri == 281885) {
                    handleNotify(notify.fromUid, notify.roomId, notify.uri, notify.payload);
                }
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }
}
