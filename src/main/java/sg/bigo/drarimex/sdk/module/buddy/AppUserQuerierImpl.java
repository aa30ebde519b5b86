/*
 * Sends user queries over the service connection and matches each response back to its caller by a
 * key in a per-kind listener map. The three request methods each take a fresh seq from an atomic
 * counter, keep the caller's listener under that seq, send the request naming its response uri,
 * and post a timeout task on the request handler. Responses for four uris arrive in onData, which
 * unmarshals by uri and passes the result to a handler that removes the listener from its map
 * under the map's lock and calls it. The response handler and the matching timeout task both
 * remove the same entry, so whichever comes first is the only one to notify the listener.
 */
package sg.bigo.drarimex.sdk.module.buddy;

import android.os.Handler;
import android.os.RemoteException;
import android.util.SparseArray;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.module.user.AppUidListener;
import sg.bigo.drarimex.sdk.module.user.UidCountListener;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.protocol.contacts.ContactsMapResult;
import sg.bigo.drarimex.sdk.protocol.userinfo.CallOptionResult;
import sg.bigo.drarimex.sdk.protocol.userinfo.PhoneCallInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.PhoneQueryInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.UidCountMap;
import sg.bigo.drarimex.sdk.protocol.userinfo.UidListInfo;
import sg.bigo.drarimex.sdk.protocol.userinfo.UidTypeInfoList;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * Extending the Stub lets the request methods be called through a binder. Listener calls can throw
 * RemoteException, and every handler catches and prints it so one unreachable listener does not
 * break dispatch of the packet.
 */
public class AppUserQuerierImpl extends AppUserQuerier.Stub implements PacketListener {

    private Connection svcClient;
    private AppConfig config;
    /**
     * Stored here but read by the timeout tasks in this package, which report selected timeouts
     * through it.
     */
    PushRouter pcsSender;

    /**
     * Runs the timeout tasks, each posted with a Timeouts.REQUEST_TIMEOUT delay.
     */
    private Handler handler = ThreadHandlers.getReqHandler();

    /**
     * pending contact query callbacks, keyed by the result's offset field.
     */
    final HashMap<Integer, ArrayResultListener> contactCallbacks;

    /**
     * callback for query voip option, keyed by seq. <br />
     * {@link #handleVoipOptionRes(CallOptionResult, int)}
     */
    final HashMap<Integer, FetchUserInfoListener> voipCallbacks;

    /**
     * pending user info callbacks, keyed by seq.
     */
    final HashMap<Integer, UidCountListener> userInfoCallbacks;

    /**
     * callback map for uid queries by phone. <br />
     * seq -> listener.
     */
    final SparseArray<AppUidListener> phoneQueryCallbacks = new SparseArray<AppUidListener>();

    /**
     * Starts at 0, so the first seq handed out is 1. Because incrementAndGet is atomic, concurrent
     * callers never share a seq; after Integer.MAX_VALUE it wraps to negative values.
     */
    private AtomicInteger seqCounter; /* auto-increase seq */

    /**
     * The listener is registered before the constructor returns, so packets on these uris can
     * reach onData as soon as the object exists, even before any request is sent.
     */
    public AppUserQuerierImpl(Connection svcClient, AppConfig config, PushRouter pcsSender) {
        super();
        this.svcClient = svcClient;
        this.config = config;
        this.pcsSender = pcsSender;

        this.contactCallbacks = new HashMap<Integer, ArrayResultListener>();
        this.voipCallbacks = new HashMap<Integer, FetchUserInfoListener>();
        this.userInfoCallbacks = new HashMap<Integer, UidCountListener>();
        this.seqCounter = new AtomicInteger(0);

        // Registers for the four response uris; onData dispatches on these same values.
        this.svcClient.addPacketListener(515101, AppUserQuerierImpl.this);
        this.svcClient.addPacketListener(538312, AppUserQuerierImpl.this);
        this.svcClient.addPacketListener(520733, AppUserQuerierImpl.this);
        this.svcClient.addPacketListener(563741, AppUserQuerierImpl.this);
    }

    private int nextSeq() {
        return this.seqCounter.incrementAndGet();
    }

    /**
     * Unknown uris are ignored. A payload that fails to unmarshal is logged and dropped, so its
     * listener stays in its map until something else removes it.
     */
    @Override
    public void onData(int uri, ByteBuffer buf, boolean hasChannel) {
        // Byte order must be set before the first read, including the optional channel short. When
        // hasChannel is false no bytes are consumed and the channel is 0.
        buf.order(ByteOrder.LITTLE_ENDIAN);
        int channel = hasChannel ? (int) ProtoUtil.readShort(buf) : 0;

        switch (uri) {
        case 515101: {
            ContactsMapResult res = new ContactsMapResult();
            try {
                res.unmarshall(buf);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }

            handleContactsRes(res);
        } break;
        case 538312: {
            CallOptionResult res = new CallOptionResult();
            try {
                res.unmarshall(buf);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }

            // Only the voip option result uses the channel, and there it is only logged.
            handleVoipOptionRes(res, channel);
        } break;
        case 520733: {
            UidCountMap res = new UidCountMap();
            try {
                res.unmarshall(buf);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
                return;
            }

            handleUserInfoRes(res);
        } break;
        case 563741: {
            UidTypeInfoList res = new UidTypeInfoList();
            try {
                res.unmarshall(buf);
            } catch (InvalidProtocolData e) {
                AppLog.warnWithThrowable("AppUserQuerier", "unmarshall PCS_GetAppUidTypeByPhoneNumRes failed", e);
                return;
            }

            handlePhoneQueryRes(res);
        } break;
        default: {
            return;
        }
        }
    }

    /**
     * Takes the listener keyed by the response's offset and flattens buddyCounts into two parallel
     * arrays in the map's iteration order, so phones[i] pairs with uids[i]. An empty map calls
     * onComplete instead of onResult; a response with no waiting listener is dropped.
     */
    private void handleContactsRes(ContactsMapResult res) {
        ArrayResultListener callback;
        synchronized (contactCallbacks) {
            callback = contactCallbacks.remove(res.offset);
        }
        if (callback == null) {
            return;
        }

        int len = res.buddyCounts.size();
        if (len <= 0) {
            try {
                callback.onComplete();
            } catch (RemoteException e) {
                // ignore
                e.printStackTrace();
            }
            return;
        }

        int[] uids = new int[len];
        String[] phones = new String[len];
        int idx = 0;
        for (Map.Entry<String, Integer> entry : res.buddyCounts.entrySet()) {
            phones[idx] = entry.getKey();
            uids[idx] = entry.getValue();
            idx++;
        }

        try {
            callback.onResult(uids, phones);
        } catch (RemoteException e) {
            // ignore
            e.printStackTrace();
        }
    }

    /**
     * VoipOptionTimeoutTask later compares this channel against 538056 to decide whether to report
     * the timeout.
     */
    private void scheduleVoipTimeout(int seq, int channel) {
        handler.postDelayed(new VoipOptionTimeoutTask(this, seq, channel), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * The listener is stored before the send so that a fast response finds it, and it is stored
     * even when null, because the response and timeout paths both null-check it. isConnected is
     * sampled before sending and handed to the timeout task, which reports the timeout only when
     * that flag was true.
     */
    @Override
    public void fetchUsersAsync(long[] phones, AppUidListener callback) {
        final int seq = nextSeq();
        boolean stagging = svcClient.isConnected();
        synchronized (phoneQueryCallbacks) {
            // append is cheapest when seq is larger than every key already present, which the
            // rising counter keeps true until it wraps.
            phoneQueryCallbacks.append(seq, callback);
        }

        PhoneQueryInfo req = new PhoneQueryInfo();
        req.appId = config.getAppId();
        req.uid = config.getUid();
        req.seqId = seq;
        for (long phone : phones) {
            req.phones.add(phone);
        }

        AppLog.info("AppUserQuerier", "queryAppUidTypeByPhone " + req.toString());
        // The request goes out on 563485, while 563741 is the response uri passed to send,
        // matching one of the listeners registered in the constructor.
        ByteBuffer buf = ProtoUtil.toByteBuffer(563485, req);
        // res uri
        svcClient.send(buf, 563741);

        handler.postDelayed(
                new PhoneQueryTimeoutTask(this, seq, /* needsRetry */ stagging),
                Timeouts.REQUEST_TIMEOUT
        );
    }

    private void handlePhoneQueryRes(UidTypeInfoList res) {
        AppLog.debug("AppUserQuerier", "handleGetAppUidTypeByPhoneNumRes " + res.toString());

        AppUidListener callback;
        // Calling get and remove inside one lock acts as a single take, so PhoneQueryTimeoutTask,
        // doing the same, cannot also call this listener.
        synchronized (phoneQueryCallbacks) {
            callback = phoneQueryCallbacks.get(res.seqId);
            phoneQueryCallbacks.remove(res.seqId);
        }

        AppLog.warn("AppUserQuerier", "query uid by phone res size=" + res.uidTypeInfos.size()
                    + ", seq=" + res.seqId);

        if (callback != null) {
            // The three parallel arrays follow the list's order, and the third one holds each
            // entry's appId. An empty list still calls onAppUidTypes, with three empty arrays.
            int len = res.uidTypeInfos.size();
            long[] telnos = new long[len];
            int[] uids = new int[len];
            int[] last_online_time = new int[len];
            int idx = 0;
            for (UidTypeInfoList.UidTelInfo info : res.uidTypeInfos) {
                telnos[idx] = info.telNo;
                uids[idx] = info.uid;
                last_online_time[idx] = info.appId;
                idx++;
            }

            try {
                callback.onAppUidTypes(telnos, uids, last_online_time);
            } catch (RemoteException e) {
                // ignore
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike fetchUsersAsync, a null callback is not stored, so the response and the timeout both
     * find nothing and stay silent. The request goes out on 520477, with 520733 as the expected
     * response uri.
     */
    @Override
    public void fetchUsers(long[] uids, UidCountListener callback) {
        final int seq = nextSeq();
        boolean stagging = svcClient.isConnected();

        if (callback != null) {
            synchronized (userInfoCallbacks) {
                userInfoCallbacks.put(seq, callback);
            }
        }

        UidListInfo req = new UidListInfo();
        req.appId = config.getAppId();
        req.uid = config.getUid();
        req.seqId = seq;
        for (long uid : uids) {
            req.uids.add(uid);
        }
        ByteBuffer buf = ProtoUtil.toByteBuffer(520477, req);
        // res uri
        svcClient.send(buf, 520733);

        // The connection state captured before the send decides whether UserInfoTimeoutTask
        // reports the timeout.
        handler.postDelayed(new UserInfoTimeoutTask(this, seq, stagging), Timeouts.REQUEST_TIMEOUT);
    }

    /**
     * Builds parallel uids and total_counts arrays from countByUid in map iteration order. An
     * empty map still calls onUidCounts, with two empty arrays.
     */
    private void handleUserInfoRes(UidCountMap msg) {
        UidCountListener callback = null;

        synchronized (userInfoCallbacks) {
            callback = userInfoCallbacks.remove(msg.seqId);
        }

        if (callback != null) {
            int len = msg.countByUid.size();
            long[] uids = new long[len];
            int[] total_counts = new int[len];
            int idx = 0;
            for (Map.Entry<Long, Integer> entry : msg.countByUid.entrySet()) {
                uids[idx] = entry.getKey();
                total_counts[idx] = entry.getValue();
                idx ++;
            }

            try {
                callback.onUidCounts(uids, total_counts);
            } catch (RemoteException e) {
                // ignore
                e.printStackTrace();
            }
        }
    }

    /**
     * Fills PhoneCallInfo from config and the arguments: country_code goes into latitude,
     * area_code into longitude, and the sender id and caller phone come from config.
     */
    @Override
    public void fetchUserInfo(int peerUid, String peerPhone, int channel, int country_code, int area_code,
                        FetchUserInfoListener listener
    ) {
        final int seq = nextSeq();

        if (listener != null) {
            synchronized (voipCallbacks) {
                voipCallbacks.put(seq, listener);
            }
        }

        PhoneCallInfo req = new PhoneCallInfo();
        req.appId = config.getAppId();
        req.senderUid = config.getUid();
        // Narrowing to short wraps values outside -32768..32767; for example, 40000 becomes
        // -25536.
        req.senderChnn = (short) channel;
        req.latitude = country_code;
        req.longitude = area_code;
        req.peerUid = peerUid;
        // Concatenating with "" turns a null phone into the text "null" instead of throwing.
        // getBytes uses the platform default charset.
        req.peerPhone = ("" + peerPhone).getBytes();
        req.seqId = seq;
        req.callerPhone = ("" + config.getPhoneNo()).getBytes();

        AppLog.debug("P2pCallActivity", "queryAndCheckVoipOption req=" + req.toString());
        ByteBuffer buf = ProtoUtil.toByteBuffer(538056, req);
        svcClient.sendWithOption(buf, 538312, 5); // res uri
        // The request uri is passed as the channel, which makes VoipOptionTimeoutTask's equality
        // check true for every timeout scheduled here.
        scheduleVoipTimeout(seq, 538056);
    }

    /**
     * resCode, uVersion and callOption go to the listener unchanged. A response whose seq is no
     * longer in voipCallbacks, because it timed out or had no listener, is only logged.
     */
    private void handleVoipOptionRes(CallOptionResult res, int channel) {
        AppLog.debug("P2pCallActivity", "handleQueryAndCheckVoipOptionRes res=" + res.toString()
                    + ", channel=" + channel);

        FetchUserInfoListener listener;
        synchronized (voipCallbacks) {
            listener = voipCallbacks.remove(res.seqId);
        }

        if (listener != null) {
            try {
                listener.onCallOptionResult(res.resCode, res.uVersion, res.callOption);
            } catch (RemoteException e) {
                // ignore
                e.printStackTrace();
            }
        }
    }
}
