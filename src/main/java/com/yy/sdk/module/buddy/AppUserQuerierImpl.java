/*
 * Runs two kinds of lookup over a Connection and hands each outcome to a remote callback. In the
 * phone lookup, a RequestManager entry holds a PendingQuery. onData sends the reply to
 * handleAppUidTypeByPhoneRes, which matches it by seqId, and PhoneQueryTimeoutCallback handles a
 * reply that never comes. In the version lookup, the listener waits in pendingCallbacks under a
 * sequence number that the server echoes back. Whichever of handleBuddyVersionsRes or
 * QueryTimeoutTask removes that entry first delivers the outcome.
 */
package com.yy.sdk.module.buddy;

import android.os.Handler;
import android.os.RemoteException;

import com.yy.sdk.config.AppConfig;
import com.yy.sdk.module.RequestManager;
import com.yy.sdk.module.RequestManager.EntryInfoResult;
import com.yy.sdk.module.app.PhoneUidListener;
import com.yy.sdk.module.app.PhoneUserQueryCallback;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.protocol.userinfo.LongIntMapInfo;
import com.yy.sdk.protocol.userinfo.LongListInfo;
import com.yy.sdk.protocol.userinfo.PhoneUidListReq;
import com.yy.sdk.protocol.userinfo.UidTypeInfoRes;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.proto.PacketListener;
import sg.bigo.svcapi.report.PushRouter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class AppUserQuerierImpl extends AppUserQuerier.Stub
implements PacketListener {

	private Handler handler = ThreadUtil.getHandler();
	private Connection sender;
	private AppConfig config;
	PushRouter serviceCallback;
	final HashMap<Integer, Object> pendingVersions;
	final HashMap<Integer, Object> pendingDetails;
	final HashMap<Integer, PhoneUidListener> pendingCallbacks;
	private RequestManager requestManager;

	/**
	 * Per-request state for a phone lookup: the caller's callback and the phone numbers it asked
	 * for, which are handed back unchanged alongside the result.
	 */
	static class PendingQuery {
		PhoneUserQueryCallback callback;
		long[] uids;
	}
	
	public AppUserQuerierImpl(Connection sender, AppConfig config, PushRouter serviceCallback) {
		this.sender = sender;
		this.config = config;
		this.serviceCallback = serviceCallback;
		pendingVersions = new HashMap<Integer, Object>();
		pendingDetails = new HashMap<Integer, Object>();
		pendingCallbacks = new HashMap<Integer, PhoneUidListener>();
		requestManager  = new RequestManager(sender, handler);
		// Both response ids are registered here so they reach onData; packets with other uris fall
		// through both branches untouched.
		this.sender.addListener(PACKET_ID_VERSION_RES, this);
		this.sender.addListener(PACKET_ID_QUERY_UIDTYPE_BY_PHONE_NUM_RES, this);
	}
	
	private int nextSeq() {
		return sender.generateSeq();
	}
	
	@Override
	public void onData(int uri, ByteBuffer data, boolean needDecode) {
		data.order(ByteOrder.LITTLE_ENDIAN);
		if (needDecode) {
			ProtoCodec.decode(data);
		}
		
		if (uri == PACKET_ID_VERSION_RES) {
			LongIntMapInfo res = new LongIntMapInfo();
			try {
				res.unmarshall(data);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return ;
			}
			handleBuddyVersionsRes(res);
		} else if (uri == PACKET_ID_QUERY_UIDTYPE_BY_PHONE_NUM_RES) {
			UidTypeInfoRes res = new UidTypeInfoRes();
			try {
				res.unmarshall(data);
			} catch (InvalidProtocolData e) {
				// A malformed reply is dropped, leaving the request to the RequestManager timeout
				// and PhoneQueryTimeoutCallback.
				BaseLogger.info(TAG, "unmarshall PCS_GetAppUidTypeByPhoneNumRes failed", e);
				return ;
			}
			handleAppUidTypeByPhoneRes(res);
		}
	}
	
	@Override
	public void queryAppUsersByPhone(long[] phone, PhoneUserQueryCallback callback) {
		// Connection state is captured at send time; a later timeout reports the failure only if
		// the link was up when the request went out.
		final boolean needReport = sender.isConnected();
		
		EntryInfoResult entryInfoResult = requestManager.newEntry();
		PendingQuery pending = new PendingQuery();
		pending.callback = callback;
		pending.uids = phone;
		entryInfoResult.callback = pending;
		
		PhoneUidListReq req = new PhoneUidListReq();
		req.appId = config.getAppId();
		req.uid = config.getUid();
		req.seqId = entryInfoResult.seq;
		for (long uid : phone) {
			req.phones.add(uid);
		}
		
		BaseLogger.debug(TAG, "queryAppUidTypeByPhone " + req.toString());

		requestManager.send(entryInfoResult, new PhoneQueryTimeoutCallback(this, needReport));
		ByteBuffer buf = ProtoCodec.encode(PACKET_ID_QUERY_UIDTYPE_BY_PHONE_NUM_REQ, req);
		sender.send(buf, PACKET_ID_QUERY_UIDTYPE_BY_PHONE_NUM_RES);
	}
	
	private void handleAppUidTypeByPhoneRes(UidTypeInfoRes res) {
		BaseLogger.verbose(TAG, "handleGetAppUidTypeByPhoneNumRes " + res.toString());
		
		// Only a reply whose seqId still has an entry holding a PendingQuery is delivered; an
		// unknown seq or other callback type is ignored.
		EntryInfoResult entryInfoResult = requestManager.pollEntry(res.seqId);
		if (entryInfoResult != null && entryInfoResult.callback instanceof PendingQuery) {
			PendingQuery pending  = (PendingQuery) entryInfoResult.callback;
			BaseLogger.info(TAG, "query uid by phone res size=" + res.infos.size() + ", seq=" + res.seqId);

			if (pending.callback != null) {
				// Parallel arrays filled in the order of res.infos, so index i describes one
				// match; two infos give three arrays of length two, and an empty reply still calls
				// onResult with empty arrays.
				long[] telNo = new long[res.infos.size()];
				int[] peerUid = new int[res.infos.size()];
				int[] appId = new int[res.infos.size()];
		
				int i = 0;
				for (UidTypeInfoRes.UidTelInfo info : res.infos) {
					telNo[i] = info.telNo;
					peerUid[i] = info.uid;
					appId[i] = info.appId;
					++i;
				}
				
				try {
					pending.callback.onResult(telNo, peerUid, appId, pending.uids);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void queryAppUsers(long[] appUids, final PhoneUidListener callback) {
		// The seq rides in req.extra and comes back as res.flags, which is how
		// handleBuddyVersionsRes finds this listener.
		final int seq = nextSeq();
		final boolean needReport = sender.isConnected();
		
		// With a null callback nothing is stored, so both the response and the timeout later find
		// no entry and do nothing.
		if (callback != null) {
			synchronized (pendingCallbacks) {
				pendingCallbacks.put(seq, callback);
			}
		}
		
		LongListInfo req = new LongListInfo();
		req.seqId = config.getAppId();
		req.appId = config.getUid();
		req.extra = seq;
		
		for (long appUid : appUids) {
			req.uidList.add(appUid);
		}
		ByteBuffer buf =  ProtoCodec.encode(PACKET_ID_VERSION_REQ, req);
		sender.send(buf, PACKET_ID_VERSION_RES);
		
		// After NetworkTimeouts.TIMEOUT the task removes the seq; if no response removed it first,
		// the listener gets onError.
		handler.postDelayed(new QueryTimeoutTask(this, seq, needReport), NetworkTimeouts.TIMEOUT);
	}
	
	private void handleBuddyVersionsRes(LongIntMapInfo res) {
		final PhoneUidListener pub;
		// Removing under the same lock that QueryTimeoutTask uses means only one of onResult and
		// onError reaches the listener.
		synchronized (pendingCallbacks) {
			pub = pendingCallbacks.remove(res.flags);
		}
		if (pub != null) {
			// gotUids[i] and gotVersion[i] come from the same map entry; the listener can rely on
			// that pairing but not on any order.
			long[] gotUids = new long[res.counts.size()];
			int[] gotVersion = new int[res.counts.size()];
			int i = 0;
			for (Map.Entry<Long, Integer> entry : res.counts.entrySet()) {
				gotUids[i] = entry.getKey();
				gotVersion[i] = entry.getValue();
				++i;
			}
			
			try {
				pub.onResult(gotUids, gotVersion);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	
	private static final String TAG = "AppUserQuerier";
	private static final int PACKET_ID_VERSION_REQ = 520477;
	private static final int PACKET_ID_VERSION_RES = 520733;
	private static final int PACKET_ID_QUERY_UIDTYPE_BY_PHONE_NUM_REQ = 563485;
	private static final int PACKET_ID_QUERY_UIDTYPE_BY_PHONE_NUM_RES = 563741;
}
