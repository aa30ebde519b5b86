/*
 * Service-side implementation of MsgAppInfoApi that requests red-point data from the server and
 * relays the answer to a Binder callback. fetchRedPoint registers a pending entry with
 * RequestManager, keyed by a sequence id, and sends a RedPointRequest. The reply arrives through
 * onData as a PacketListener, is parsed into a RedPointResponse and is matched back to its entry
 * by seqId in handleRedPointResponse. A request with no reply is handled by
 * RedPointTimeoutCallback. clear2 wipes three SharedPreferences files.
 */
package com.yy.sdk.module.msgapp;

import android.content.Context;
import android.os.RemoteException;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.msgapp.RedPointRequest;
import com.yy.sdk.protocol.msgapp.RedPointResponse;
import com.yy.sdk.stat.StatCollector;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.ThreadUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;

public class MsgAppInfoManager extends MsgAppInfoApi.Stub implements PacketListener {
    private Connection protoService;
    private AppConfig config;
    private StatCollector stat;
    private RequestManager requestManager;
    Context context;

    public MsgAppInfoManager(Context context, Connection protoService, AppConfig config, StatCollector stat) {
        this.protoService = protoService;
        this.config = config;
        this.stat = stat;
        this.requestManager = new RequestManager(protoService, ThreadUtil.getRequestHandler());
        this.context = context;
        // Registers for the response URI at construction, so replies reach onData before any
        // request is sent.
        registerPush();
    }

    private void registerPush() {
        this.protoService.addPacketListener(588573, this);
    }

    @Override
    public void fetchRedPoint(int uid, ShowRedPointListener callback) throws RemoteException {
        BaseLogger.warn("MsgAppInfoManager", "fetchRedPoint");
        RequestManager.EntryInfoResult result = this.requestManager.obtainEntry();
        result.callback = callback;
        RedPointRequest request = new RedPointRequest();
        request.appId = this.config.getAppId();
        request.uid = this.config.getUid();
        request.seqId = result.seqId;
        request.platform = 2;
        // The uid argument is narrowed to a byte and sent as the request type, while the request's
        // uid comes from config; 258 becomes 2.
        request.type = (byte) uid;
        // The entry and its timeout callback are registered before the packet is sent, so the
        // reply can be matched by seqId.
        this.requestManager.addRequest(result, new RedPointTimeoutCallback(this));
        this.protoService.send(ProtoCodec.encode(588317, request), 588573);
    }

    @Override
    public void onData(int uri, ByteBuffer data, boolean isZip) {
        data.order(ByteOrder.LITTLE_ENDIAN);
        if (isZip) {
            // When isZip is set, a header is skipped before unmarshalling.
            ProtoCodec.skipHeader(data);
        }
        if (uri == 588573) {
            BaseLogger.info("MsgAppInfoManager", "fetchRedpointRes URI:588573");
            RedPointResponse response = new RedPointResponse();
            try {
                response.unmarshall(data);
            } catch (InvalidProtocolData e) {
                BaseLogger.error("MsgAppInfoManager", "fetchRedPointRes:" + e);
                // A malformed response is dropped and its entry is left in place.
                return;
            }
            handleRedPointResponse(response);
        }
    }

    private void handleRedPointResponse(RedPointResponse response) {
        BaseLogger.info("MsgAppInfoManager", "fetchRedPointRes:" + response);
        RequestManager.EntryInfoResult result = this.requestManager.removeRequest(response.seqId);
        // A null result means no pending entry has this seqId, so the response is ignored.
        if (result != null && (result.callback instanceof ShowRedPointListener)) {
            ShowRedPointListener callback = (ShowRedPointListener) result.callback;
            try {
                if (response.resCode == 0) {
                    callback.onRedPointDetail(response.type, response.bellNum, response.mainNotice, response.subNotice, response.pictureUrl, response.oldVisiterNum);
                } else {
                    // Non-zero result codes go through onRedPointChanged, the same method the
                    // timeout path calls with 13.
                    callback.onRedPointChanged(response.resCode);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void clear2() {
        // apply updates memory at once and writes each cleared file to disk asynchronously.
        this.context.getSharedPreferences("video_community_shared_pref_svc_proc", Context.MODE_PRIVATE).edit().clear().apply();
        this.context.getSharedPreferences("sns_shared_preferences", Context.MODE_PRIVATE).edit().clear().apply();
        this.context.getSharedPreferences("sns_msg_preference", Context.MODE_PRIVATE).edit().clear().apply();
    }
}
