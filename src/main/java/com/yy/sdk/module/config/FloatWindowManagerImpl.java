package com.yy.sdk.module.config;

import android.os.RemoteException;

import com.yy.sdk.client.YYClient;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.chatroom.GetRoomBannerConfigReq;
import com.yy.sdk.protocol.chatroom.GetRoomBannerConfigRes;
import com.yy.sdk.service.MessageCallback;
import com.yy.sdk.service.YYService;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.proto.PacketListener;

/**
 * The service's config manager. The room-list configs (banners, the voice-rooms entry) are asked
 * of the server on the service's link; the SDK has no protocol message for the float window
 * configs, so those fetches are answered with {@link #RES_NO_SERVER} and the app keeps its default
 * values; a mic test result has nowhere to go and is only logged.
 */
public class FloatWindowManagerImpl extends FloatWindowManager.Stub implements PacketListener {
    static final String TAG = "FloatWindowManager";
    /** The answer to a fetch only the config server could serve. */
    public static final int RES_NO_SERVER = 9;
    /** The answer to a room-list config fetch that had no answer in time. */
    static final int RES_TIMEOUT = 13;
    static final int URI_ROOM_BANNER_CONFIG_REQ = 620829;
    static final int URI_ROOM_BANNER_CONFIG_RES = 621085;

    private final YYClient client;
    private final RequestManager requests;

    /** Made by the service's client, whose link the room-list configs are asked on. */
    public FloatWindowManagerImpl() {
        // getClient() may give null; then no request manager is made, no listener is registered,
        // and every banner fetch answers RES_NO_SERVER.
        client = YYService.getClient();
        requests = client == null ? null : new RequestManager(client.getConnection(), ThreadUtil.getHandler());
        if (client != null) {
            // Answers with this URI are handed to onData; registering only when a client exists
            // keeps onData from running while requests is null.
            client.getConnection().registerListener(URI_ROOM_BANNER_CONFIG_RES, this);
        }
    }

    @Override
    public void fetchFloatWindow(String[] langIds, String[] keys, PptListCallback callback) throws RemoteException {
        // Only the number of keys is logged; a null keys array logs 0.
        BaseLogger.info(TAG, "no config server for the keys " + (keys == null ? 0 : keys.length));
        if (callback != null) {
            // The failure is delivered before this call returns, so a remote caller's transaction
            // completes after its callback has run.
            callback.onFetchFailed(RES_NO_SERVER);
        }
    }

    @Override
    public void fetchFloatWindowByKey(String key, int index, PptListCallback callback) throws RemoteException {
        BaseLogger.info(TAG, "no config server for key " + key);
        if (callback != null) {
            callback.onFetchFailed(RES_NO_SERVER);
        }
    }

    @Override
    public void reportMicTestResult(int[] keys, int[] values) {
        StringBuilder sb = new StringBuilder("mic test:");
        // Pairs stop at the shorter array: keys {1, 2, 3} with values {7, 8} log "mic test: 1=7
        // 2=8", and a null array logs just "mic test:".
        for (int i = 0; keys != null && values != null && i < keys.length && i < values.length; i++) {
            sb.append(' ').append(keys[i]).append('=').append(values[i]);
        }
        BaseLogger.info(TAG, sb.toString());
    }

    @Override
    public void fetchRoomBannerConfig(int type, String[] langIds, String[] keys, MessageCallback callback) throws RemoteException {
        // Without a client there is no link to ask on, so the fetch fails at once.
        if (client == null) {
            BaseLogger.info(TAG, "no link for the banners of type " + type);
            if (callback != null) {
                callback.onFailed(RES_NO_SERVER);
            }
            return;
        }
        // The device info comes as its keys (langIds) and their values (keys), index by index.
        GetRoomBannerConfigReq req = new GetRoomBannerConfigReq();
        // The entry's seqId goes into the request, and onData finds this fetch again by the seqId
        // the answer carries.
        RequestManager.EntryInfoResult entry = requests.createEntry();
        // The callback is kept on the entry so both the answer and the timeout can reach it.
        entry.callback = callback;
        req.appId = client.getConfig().appId();
        req.seqId = entry.seqId;
        req.type = type;
        // Pairs beyond the shorter array are dropped, and a null array sends no device info at
        // all.
        for (int i = 0; langIds != null && keys != null && i < langIds.length && i < keys.length; i++) {
            req.deviceInfo.put(langIds[i], keys[i]);
        }
        requests.sendRequest(entry, new RequestManager.RequestCallback() {
            @Override
            public void onTimeout(RequestManager.EntryInfoResult timedOut) {
                // A fetch with no answer in time gets RES_TIMEOUT and no configs.
                answer(timedOut.callback, RES_TIMEOUT, null);
            }
        });
        // The request is sent with the URI of the answer it waits for, the same URI onData is
        // registered under.
        client.getConnection().send(ProtoCodec.marshall(URI_ROOM_BANNER_CONFIG_REQ, req), URI_ROOM_BANNER_CONFIG_RES);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean withHeader) {
        // The packet is read little-endian; the order must be set before the header is skipped or
        // any field read.
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (withHeader) {
            // When a header is present it is skipped so unmarshall starts at the first field.
            ProtoCodec.skipHeader(data);
        }
        GetRoomBannerConfigRes res = new GetRoomBannerConfigRes();
        try {
            res.unmarshall(data);
        } catch (InvalidProtocolData e) {
            // A packet that does not unmarshall is dropped; the fetch it answered is then left to
            // its timeout.
            BaseLogger.warn(TAG, "unmarshall GetRoomBannerConfigRes failed " + e);
            return;
        }
        // An answer whose seqId has no entry is ignored.
        RequestManager.EntryInfoResult entry = requests.getEntry(res.seqId);
        if (entry != null) {
            answer(entry.callback, res.resCode, res);
        }
    }

    /** Hands the configs (code 0) or the failure code to the fetch's callback. */
    private static void answer(Object callback, int code, GetRoomBannerConfigRes res) {
        // This also turns away a null callback.
        if (!(callback instanceof MessageCallback)) {
            return;
        }
        try {
            // A null res marks the timeout path; any nonzero code, from the server or RES_TIMEOUT,
            // goes to onFailed.
            if (code == 0 && res != null) {
                ((MessageCallback) callback).onSuccess(res.configs);
            } else {
                ((MessageCallback) callback).onFailed(code);
            }
        } catch (RemoteException e) {
            // A failed delivery, such as to a caller process that has died, is only printed, so
            // packet handling goes on.
            e.printStackTrace();
        }
    }
}
