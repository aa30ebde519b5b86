/*
 * Sends billing and callback requests over a Connection and routes the typed responses back to the
 * callbacks that asked for them. Each request takes a number from an AtomicInteger, stores its
 * callback in pendingCallbacks under that number, sends with an expected response type, and posts
 * a timeout runnable on the worker handler. handleProtocolData decodes an incoming payload by its
 * URI and hands it to a handler. The handler removes the pending entry by sequence id and calls
 * the callback only if that entry has the expected type. Quota, fee and VIP values are kept in the
 * "dialback_callinfo" SharedPreferences, where the getters read them back. Call bill pushes are
 * acknowledged and turned into call-log entries through CallRecordUtils, and each one then
 * triggers a fresh quota pull.
 */
package com.yy.sdk.dialback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.yy.iheima.content.CallRecordUtils;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.datatypes.ChatMessageInfo;
import com.yy.sdk.config.AppConfig;
import com.yy.sdk.offline.OfflineMsgDispatcher;
import com.yy.sdk.proto.InvalidProtocolData;
import com.yy.sdk.proto.ProtoCodec;
import com.yy.sdk.proto.billing.AccountBalanceResponse;
import com.yy.sdk.proto.billing.AccountDetailsResponse;
import com.yy.sdk.proto.billing.AccountSizeResponse;
import com.yy.sdk.proto.billing.ActivationCodeReq;
import com.yy.sdk.proto.billing.ActivationResponse;
import com.yy.sdk.proto.billing.AddFeeRes;
import com.yy.sdk.proto.billing.AppUserSeqAck;
import com.yy.sdk.proto.billing.AppUserSeqRequest;
import com.yy.sdk.proto.billing.BytesPacket;
import com.yy.sdk.proto.billing.CallBillRecord;
import com.yy.sdk.proto.billing.ChannelUserRequest;
import com.yy.sdk.proto.billing.FeeResponse;
import com.yy.sdk.proto.billing.InviteRequest;
import com.yy.sdk.proto.billing.InviteUrlResponse;
import com.yy.sdk.proto.billing.ShareGiftFeeReq;
import com.yy.sdk.proto.billing.ShareInvitePullReq;
import com.yy.sdk.proto.billing.ShareRecordRes;
import com.yy.sdk.proto.billing.TelephoneFeeResponse;
import com.yy.sdk.proto.billing.UserCallbackPull;
import com.yy.sdk.proto.billing.VersionedRequest;
import com.yy.sdk.proto.common.DomainLookupReq;
import com.yy.sdk.proto.common.DomainLookupRes;
import com.yy.sdk.service.DialbackRequestCallback;
import com.yy.sdk.util.FileUtil2;
import com.yy.sdk.util.BaseLogger;
import com.yy.sdk.util.NetworkTimeouts;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.content.ChargeProvider;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.sdk.call.data.Pstn2PstnBillData;
import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;

/**
 * Serves IDialbackCallManager.Stub, so callbacks passed in are binder interfaces whose calls can
 * throw RemoteException; every handler here catches that exception and only prints it, so a dead
 * caller never stops response processing.
 */
public class DialbackCallManager2 extends IDialbackCallManager.Stub {
	Context context;
	static String TAG = "DialbackCallManager";

	/**
	 * Maps sequence id to the waiting callback, whose type differs per request kind, so handlers
	 * check instanceof after removal. A response whose id is absent (already removed, or never
	 * sent) is dropped. A null value is stored when notifyCallState runs without a callback, and
	 * that response then updates preferences but calls nobody.
	 */
	Map<Integer, Object> pendingCallbacks = Collections.synchronizedMap(new HashMap<Integer, Object>());

	private Connection svcManager;

	private AppConfig config;

	/**
	 * Shared by every request kind, so ids never repeat between kinds until the int wraps around.
	 */
	private final AtomicInteger seqNo;

	PushRouter connState;

	/**
	 * Single slot: registerCallback and addDialbackListener both overwrite it, and it is only used
	 * to signal a received invite.
	 */
	private DialbackCallback listener;

	/**
	 * Used only to post the per-request timeout runnables.
	 */
	private Handler handler = ThreadUtil.getWorkerHandler();

	public DialbackCallManager2(Context context, Connection manager, AppConfig config, OfflineMsgDispatcher offlineDispatcher,
			PushRouter connStateBroadcast) {
		this.context = context;
		this.config = config;
		svcManager = manager;
		// Seeded from uptime in milliseconds truncated to int rather than from zero; for example,
		// an uptime of 123456 ms makes the first request id 123456.
		seqNo = new AtomicInteger((int)SystemClock.elapsedRealtime());
		connState = connStateBroadcast;

		OnlinePushAdapter onlineListener = new OnlinePushAdapter(this);
		OfflinePushAdapter offlineListener = new OfflinePushAdapter(this);

		// Online pushes cover nine billing response types plus the domain lookup reply;
		// TelephoneFeeResponse is registered both here and on the offline dispatcher, so either
		// path can deliver it.
		svcManager.registerPushHandler(AccountBalanceResponse.typeId, onlineListener);
		svcManager.registerPushHandler(InviteUrlResponse.typeId, onlineListener);
		svcManager.registerPushHandler(AccountDetailsResponse.typeId, onlineListener);
		svcManager.registerPushHandler(AccountSizeResponse.typeId, onlineListener);
		svcManager.registerPushHandler(TelephoneFeeResponse.typeId, onlineListener);
		svcManager.registerPushHandler(AddFeeRes.typeId, onlineListener);
		svcManager.registerPushHandler(ShareRecordRes.typeId, onlineListener);
		svcManager.registerPushHandler(ActivationResponse.typeId, onlineListener);
		svcManager.registerPushHandler(FeeResponse.typeId, onlineListener);
		svcManager.registerPushHandler(DomainLookupRes.domainServiceId, onlineListener);

		offlineDispatcher.registerHandler(CallBillRecord.typeId, offlineListener);
		offlineDispatcher.registerHandler(TelephoneFeeResponse.typeId, offlineListener);

		// Bill records broadcast with the ONLINE_PUSH_CALL_BILL action reach this instance through
		// BillPushReceiver as well as through the offline dispatcher.
		registerOnlinePushReceiver();
	}

	private void registerOnlinePushReceiver() {
		BillPushReceiver pushBillReceiver = new BillPushReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.yy.yymeet.action.ONLINE_PUSH_CALL_BILL");
		context.registerReceiver(pushBillReceiver, intentFilter);
	}

	/**
	 * Wipes the whole preference file with a synchronous commit. Afterwards the getters return
	 * their defaults (0, false, or -1 for donated_remain), and the next updateMonthlyQuota
	 * triggers a full pull because donated_remain is missing.
	 */
	public void clearCallInfo() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.clear();
		edit.commit();
	}

	/**
	 * Reads need_pull_invite. An invite push for this uid sets it to true; a matched pull-invite
	 * response or a full save in saveAllCallInfo resets it.
	 */
	@Override
	public boolean isRunning() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getBoolean("need_pull_invite", false);
	}

	/**
	 * Returns month_total as last written by updateMonthlyQuota or saveAllCallInfo, or 0 if
	 * neither has run.
	 */
	@Override
	public int getVersion() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("month_total", 0);
	}

	/**
	 * Returns month_used, written by the same two paths as month_total.
	 */
	@Override
	public int getChannelCount() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("month_used", 0);
	}

	/**
	 * Returns month_left, which addShareGiftFee also raises locally between server pulls.
	 */
	@Override
	public int getPriority() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("month_left", 0);
	}

	/**
	 * Returns donated_total, filled from the response's forever field.
	 */
	@Override
	public int getMaxRetry() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("donated_total", 0);
	}

	/**
	 * Defaults to -1 rather than 0, so a caller can tell that no full pull has been saved since
	 * the file was created or cleared.
	 */
	@Override
	public int getCallState() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("donated_remain", -1);
	}

	/**
	 * Read-and-consume: a positive verify_reward is returned once and replaced by -1. For example,
	 * a stored 5 returns 5, and the next call returns -1. The -1 also stops
	 * handleUserCallbackPushInvite from writing a new value until saveAllCallInfo clears the file.
	 * Zero and negative values are returned unchanged.
	 */
	@Override
	public int getLastError() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		int reward = settings.getInt("verify_reward", 0);
		if (reward > 0) {
			setVerifyReward(-1);
		}
		return reward;
	}

	/**
	 * Returns invite_fee_total, which saveAllCallInfo copies from fee map key 2.
	 */
	@Override
	public int getRetryCount() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("invite_fee_total", 0);
	}

	/**
	 * Returns red_packet_fee_total: fee map key 4 from the last full save, plus any positive
	 * red-packet fees added since then.
	 */
	@Override
	public int getTimeout() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("red_packet_fee_total", 0);
	}

	/**
	 * Returns share_gift_total: fee map key 7 plus share-gift fees added locally.
	 */
	@Override
	public int getSessionId() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("share_gift_total", 0);
	}

	/**
	 * Returns activation_fee_total: fee map key 8 plus activation fees added locally.
	 */
	@Override
	public int getPort() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("activation_fee_total", 0);
	}

	/**
	 * Returns vip_charge, written only by saveAllCallInfo from the response's vipFee.
	 */
	@Override
	public int getNetworkType() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("vip_charge", 0);
	}

	/**
	 * Returns vip_trial_times, written by saveAllCallInfo (from extra3) and by isSupported.
	 */
	@Override
	public int getDialbackStatus() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("vip_trial_times", 0);
	}

	/**
	 * Overwrites vip_trial_times with the argument and commits it. The return value is true
	 * whatever is stored.
	 */
	@Override
	public boolean isSupported(int user) {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("vip_trial_times", user);
		edit.commit();
		return true;
	}

	/**
	 * Returns vip_share_gift_fee, written only by saveAllCallInfo.
	 */
	@Override
	public int getLineCount() {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		return settings.getInt("vip_share_gift_fee", 0);
	}

	/**
	 * Uses commit, so the value is on disk before getLastError or a later push reads it.
	 */
	private void setVerifyReward(int msg) {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("verify_reward", msg);
		edit.commit();
	}

	private void setNeedPullInvite(boolean needPull) {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.putBoolean("need_pull_invite", needPull);
		edit.commit();
	}

	/**
	 * Overwrites only the four quota keys and leaves fee totals, VIP values and flags as they are,
	 * unlike saveAllCallInfo.
	 */
	private void updateMonthlyQuota(int total, int used, int left, int donated) {
		// update general fields
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		// If no full pull has been saved yet, this starts one with no callback and pullType 1, so
		// the remaining keys get filled in. The check repeats on every call until a response with
		// flag 0 writes donated_remain.
		if (!settings.contains("donated_remain")) {
			notifyCallState(null, (byte) 1);
		}

		SharedPreferences.Editor edit = settings.edit();
		edit.putInt("month_total", total);
		edit.putInt("month_used", used);
		edit.putInt("month_left", left);
		edit.putInt("donated_total", donated);
		edit.commit();

		// Content observers of monthLeftUri are told first, then any listener for the refresh
		// action.
		context.getContentResolver().notifyChange(ChargeProvider.monthLeftUri, null);

		Intent needRefresh = new Intent("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
		context.sendBroadcast(needRefresh);
	}

	/**
	 * Replaces the whole file. The clear is committed first, and the same editor then writes the
	 * new values. This means need_pull_invite and verify_reward are also reset, and fee totals
	 * missing from feeMap read back as 0.
	 */
	private void saveAllCallInfo(int total, int used, int left, int donated, Map feeMap, int remain, int vipFee, int vipTrial, int vipShareFee) {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = settings.edit();
		edit.clear();
		edit.commit();

		edit.putInt("month_total", total);
		edit.putInt("month_used", used);
		edit.putInt("month_left", left);
		edit.putInt("donated_total", donated);

		// Fee keys 2, 4, 7 and 8 map to named totals. Integer keys 1000 to 1200 inclusive become
		// device_fee_total_<key>, and all other keys are dropped. For example, {2:30, 1005:12,
		// 50:7} stores invite_fee_total=30 and device_fee_total_1005=12, and ignores 50.
		if (feeMap != null) {
			if (feeMap.containsKey(4)) {
				edit.putInt("red_packet_fee_total", (Integer)feeMap.get(4));
			}
			if (feeMap.containsKey(2)) {
				edit.putInt("invite_fee_total", (Integer)feeMap.get(2));
			}
			if (feeMap.containsKey(7)) {
				edit.putInt("share_gift_total", (Integer)feeMap.get(7));
			}
			if (feeMap.containsKey(8)) {
				edit.putInt("activation_fee_total", (Integer)feeMap.get(8));
			}

			Set<Object> keys = feeMap.keySet();
			// The four named fee types were already written above, so the loop only looks for
			// device-range keys.
			for (Object object : keys) {
				if (object instanceof Integer) {
					int feeType = (Integer)object;
					switch (feeType) {
					case 2:
					case 4:
					case 7:
					case 8:
						break;

					default:
						// per-device fee totals
						if (feeType >= 1000 && feeType <= 1200) {
							edit.putInt("device_fee_total_" + feeType, (Integer)feeMap.get(feeType));
						}
						break;
					}
				}
			}
		}

		// These four come from fields outside feeMap and are always written, even when feeMap is
		// null.
		edit.putInt("donated_remain", remain);
		edit.putInt("vip_charge", vipFee);
		edit.putInt("vip_trial_times", vipTrial);
		edit.putInt("vip_share_gift_fee", vipShareFee);
		edit.commit();

		context.getContentResolver().notifyChange(ChargeProvider.monthLeftUri, null);

		Intent needRefresh = new Intent("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
		context.sendBroadcast(needRefresh);
	}

	/**
	 * Adds to the stored total with a read followed by a write; for example, 40 stored plus a fee
	 * of 10 commits 50. Only the refresh broadcast is sent, not the monthLeftUri change.
	 */
	private void addRedPacketFee(int fee) {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		int preTotal = settings.getInt("red_packet_fee_total", 0);
		SharedPreferences.Editor edit = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE).edit();
		edit.putInt("red_packet_fee_total", preTotal+fee);
		edit.commit();

		Intent needRefresh = new Intent("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
		context.sendBroadcast(needRefresh);
	}

	/**
	 * Same read-and-add pattern as addRedPacketFee, applied to activation_fee_total.
	 */
	private void addActivationFee(int fee) {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		int preTotal = settings.getInt("activation_fee_total", 0);
		SharedPreferences.Editor edit = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE).edit();
		edit.putInt("activation_fee_total", preTotal+fee);
		edit.commit();

		Intent needRefresh = new Intent("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
		context.sendBroadcast(needRefresh);
	}

	/**
	 * Raises month_left by the same fee as share_gift_total. For example, share_gift_total 20,
	 * month_left 100 and fee 15 become 35 and 115.
	 */
	private void addShareGiftFee(int fee) {
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		int preTotal = settings.getInt("share_gift_total", 0);
		int monthLeft = settings.getInt("month_left", 0);
		SharedPreferences.Editor edit = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE).edit();
		edit.putInt("share_gift_total", preTotal + fee);
		edit.putInt("month_left", monthLeft + fee);
		edit.commit();

		Intent needRefresh = new Intent("com.yy.yymeet.action.DIALBACK_CALL_CHARGE_NEED_REFRESH");
		context.sendBroadcast(needRefresh);
	}

	/**
	 * Replaces any earlier listener; only one is held.
	 */
	@Override
	public void registerCallback(DialbackCallback callback) {
		this.listener = callback;
	}

	@Override
	public void addDialbackListener(DialbackCallback callback) {
		registerCallback(callback);
	}

	/** Clears the listener only when it is the one given. */
	@Override
	public void removeDialbackListener(DialbackCallback callback) {
		// Matches by object identity or by the same underlying binder, because a remote caller's
		// proxy object can differ between calls while asBinder returns the same IBinder.
		if (this.listener != null && callback != null && (this.listener == callback
				|| (callback.asBinder() != null && this.listener.asBinder() == callback.asBinder()))) {
			this.listener = null;
		}
	}

	/**
	 * Requests an AccountBalanceResponse and waits twice the normal request timeout. Whether the
	 * connection was up at send time is captured and handed to the timeout runnable.
	 */
	@Override
	public void registerHostListener(CallbackActiveResListener callback) {
		int seq = seqNo.getAndIncrement();
		boolean isSvcTrusted = svcManager.isConnected();

		VersionedRequest req = new VersionedRequest();
		req.seqId = seq;
		req.appId = config.appId();
		req.uid = config.uid();

		BaseLogger.d(TAG, "userCallbackActive " + req.toString());

		// The callback is stored before sending, so a fast response can always find its entry.
		pendingCallbacks.put(req.seqId, callback);
		svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(VersionedRequest.typeId, req), AccountBalanceResponse.typeId);

		Runnable r = new UserCallbackActiveTimeout(this, seq, isSvcTrusted);
		handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT * 2);
	}

	/**
	 * A result equal to MAX_UBYTE is logged and returned early without removing the pending entry,
	 * which stays in the map. For other results the quota is saved only for KIND_1 to KIND_3, but
	 * the listener receives every field whatever the code.
	 */
	private void handleUserCallbackActiveRes(AccountBalanceResponse res) {
		BaseLogger.i(TAG, "handleUserCallbackActiveRes " + res.toString());
		if (res.res == AccountBalanceResponse.MAX_UBYTE) {
			BaseLogger.e(TAG, "handleUserCallbackActiveRes res = RES_INVALID_RES");
			return;
		}
		Object obj = pendingCallbacks.remove(res.seqId);
		if (obj != null && obj instanceof CallbackActiveResListener) {
			if (res.res == AccountBalanceResponse.KIND_1 || res.res == AccountBalanceResponse.KIND_2
					|| res.res == AccountBalanceResponse.KIND_3) {
				int total = res.total;
				int used = res.used;
				int left = res.remain;
				int donated = res.forever;

				updateMonthlyQuota(total, used, left, donated);
			}
			CallbackActiveResListener listener = (CallbackActiveResListener)obj;
			try {
				listener.onResult(res.fee, res.res, res.errmsg, res.payFee, res.shortA, res.shortB, res.intA, res.leftNum);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the phone as inviteBy together with client flag and channel; the matching
	 * InviteUrlResponse passes its inviteUrl to the callback.
	 */
	@Override
	public void startCall(String phone, final DialbackRequestCallback callback) {
		int seq = seqNo.getAndIncrement();

		InviteRequest req = new InviteRequest();
		req.appId = config.appId();
		req.uid = config.uid();
		req.flag = FileUtil2.getClientFlag(context);
		req.seqId = seq;
		req.inviteBy = phone;
		req.channel = AppConfig.getChannel(context);

		BaseLogger.d(TAG, "userCallbackInvite " + req.toString());

		pendingCallbacks.put(req.seqId, callback);
		svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(InviteRequest.typeId, req), InviteUrlResponse.typeId);

		Runnable r = new UserCallbackInviteTimeout(this, seq);

		handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
	}

	private void handleUserCallbackInviteRes(InviteUrlResponse res) {
		BaseLogger.d(TAG, "handleUserCallbackInviteRes " + res.toString());
		Object obj = pendingCallbacks.remove(res.seqId);
		if (obj != null && obj instanceof DialbackRequestCallback) {
			DialbackRequestCallback callback = (DialbackRequestCallback)obj;
			try {
				callback.onResult(res.inviteUrl);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A push addressed to this uid marks an invite pull as needed and notifies the single
	 * listener. A push for another uid stores its fee as verify_reward unless the stored value is
	 * -1, meaning getLastError has already consumed one. For example, stored 0 and fee 8 stores 8,
	 * while stored -1 keeps -1.
	 */
	private void handleUserCallbackPushInvite(TelephoneFeeResponse msg) {
		BaseLogger.d(TAG, "handleUserCallbackPushInvite " + msg.toString());

		if (msg.uid == config.uid()) {
			setNeedPullInvite(true);
			if(listener!=null){
				try {
					listener.onInviteReceived();
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else {
			SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
			int verify = settings.getInt("verify_reward", 0);
			if (verify != -1) {
				setVerifyReward(msg.fee);
			}
		}
	}

	/**
	 * Pull-invite request; its AccountSizeResponse is handled by handleUserCallbackPullInviteRes.
	 */
	@Override
	public void registerEventListener(CallbackPullInviteResListener callback) {
		int seq = seqNo.getAndIncrement();

		AppUserSeqRequest req = new AppUserSeqRequest();
		req.appId = config.appId();
		req.uid = config.uid();
		req.seqId = seq;

		BaseLogger.d(TAG, "userCallbackPullInvite " + req.toString());

		pendingCallbacks.put(req.seqId, callback);
		svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(AppUserSeqRequest.typeId, req), AccountSizeResponse.typeId);

		Runnable r = new UserCallbackPullInviteTimeout(this, seq);
		handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
	}

	/**
	 * The acknowledgement is sent for every decoded response, before the pending lookup, so it
	 * goes out even when no matching callback exists.
	 */
	private void handleUserCallbackPullInviteRes(AccountSizeResponse res) {
		// send acknowledgement

		AppUserSeqAck ack = new AppUserSeqAck();
		ack.appId = config.appId();
		ack.uid = config.uid();
		ack.seqId = res.seqId;
		svcManager.send(ProtoCodec.protoToByteBuffer(AppUserSeqAck.typeId, ack));

		BaseLogger.d(TAG, "handleUserCallbackPullInviteRes " + res.toString());
		Object obj = pendingCallbacks.remove(res.seqId);
		if (obj != null && obj instanceof CallbackPullInviteResListener) {
			// The need_pull_invite flag and quota are updated only when the response matched a
			// pending pull-invite listener.
			setNeedPullInvite(false);

			int total = res.total;
			int used = res.used;
			int left = res.remain;
			int donated = res.forever;

			updateMonthlyQuota(total, used, left, donated);

			// Flattens the accounts map into parallel arrays in the map's iteration order. For
			// example, {111:5, 222:9} gives phones [111, 222] and fees [5, 9]. An empty map passes
			// null for both arrays.
			long[] phones = null;
			int[] fees = null;
			int length = res.accounts.size();
			if (length > 0) {
				phones = new long[length];
				fees = new int[length];
				int i = 0;
				Set<Long> keys = res.accounts.keySet();
				for (Long key : keys) {
					phones[i] = key;
					fees[i] = res.accounts.get(key).intValue();
					i++;
				}
			}
			CallbackPullInviteResListener listener = (CallbackPullInviteResListener)obj;
			try {
				listener.onResult(phones, fees);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Full quota pull. pullType is sent as qryVipTrial, and internal callers pass a null callback
	 * with pullType 1.
	 */
	@Override
	public void notifyCallState(final CallStateCallback callback, byte pullType) {
		int seq = seqNo.getAndIncrement();

		UserCallbackPull req = new UserCallbackPull();
		req.appId = config.appId();
		req.uid = config.uid();
		req.seqId = seq;
		req.qryVipTrial = pullType;
		req.telephone = config.phoneNo();

		BaseLogger.v(TAG, "userCallbackPull " + req.toString());

		// Without a known phone number a non-null callback gets error 30 and nothing is sent. With
		// a null callback the request is still sent.
		if (req.telephone == 0 && callback != null) {
			try {
				callback.onError(30);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			pendingCallbacks.put(req.seqId, callback);
			svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(UserCallbackPull.typeId, req), AccountDetailsResponse.typeId);

			Runnable r = new UserCallbackPullTimeout(this, seq);
			handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
		}
	}

	/**
	 * Preferences are replaced only when flag is 0, yet a pending callback receives the response
	 * values whatever the flag.
	 */
	public void handleUserCallbackPullRes(AccountDetailsResponse res) {
		BaseLogger.d(TAG, "handleUserCallbackPullRes " + res.toString());
		final int flag = res.flag;
		if (flag == 0) {
			int total = res.total;
			int used = res.used;
			int left = res.remain;
			int donated = res.forever;

			Map feeMap = res.accountDetails;
			int remain = res.remainForever;
			int vipFee = res.vipFee;
			int vipTimes = res.extra3;
			int vipShareFee = res.vipShareFee;
			saveAllCallInfo(total, used, left, donated, feeMap, remain, vipFee, vipTimes, vipShareFee);
		}

		Object obj = pendingCallbacks.remove(res.seqId);
		if (obj != null && obj instanceof CallStateCallback) {
			CallStateCallback callback = (CallStateCallback)obj;
			try {
				callback.onResult(res.total, res.used, res.remain, res.forever, res.accountDetails, res.vipShareFee);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The bill's id is echoed back in a BytesPacket before any local processing, so the
	 * acknowledgement does not depend on the call-log write.
	 */
	private void handleDialbackCallBillPush(CallBillRecord msg, boolean isFromOnline) {
		String msgStr = msg.toString();
		BaseLogger.d(TAG, new StringBuilder().append("handleDialbackCallBillPush ").append(msgStr).append(" isFromOnline(")
				.append(isFromOnline).append(")").toString());

		BytesPacket req = new BytesPacket();
		req.payload = msg.billCallId;
		req.appId = config.uid();
		req.seqId = config.appId();
		svcManager.send(ProtoCodec.protoToByteBuffer(BytesPacket.typeId, req));

		String billCallId;
		// Null byte fields become empty strings so the call-log code never receives null.
		if (msg.billCallId == null)
			billCallId = "";
		else
			billCallId = new String(msg.billCallId);

		Pstn2PstnBillData call = new Pstn2PstnBillData();
		call.billCallId = billCallId;
		call.callerUid = msg.callerUid;
		call.callerPhone = (msg.callerPhone == null ? "" : new String(msg.callerPhone));
		call.calleeUid = msg.calleeUid;
		call.calleePhone = (msg.calleePhone == null ? "" : new String(msg.calleePhone));
		call.startTs = msg.startTs;
		call.answerTs = msg.answerTs;
		call.endTs = msg.endTs;
		// Duration counts only answered calls that ended after answering. For example, answerTs
		// 1000 and endTs 1060 give 60, while answerTs 0 gives 0.
		call.duringTs = ((msg.answerTs > 0 && msg.endTs > msg.answerTs) ? msg.endTs - msg.answerTs : 0);
		call.state = msg.state;
		call.myUid = config.uid();

		// The record is passed on with isFromOnline false, so saveCallLog takes its start time
		// straight from startTs.
		handlePstn2PstnBillData(call, false);
	}

	/**
	 * Package-private entry for a decoded bill. It skips bills whose log entry already has a
	 * duration, updates entries that lack one, inserts otherwise, and then starts a quota pull
	 * with no callback. The early return for a known duration also skips that pull.
	 */
	void handlePstn2PstnBillData(Pstn2PstnBillData call, boolean isFromOnline) {
		BaseLogger.d(TAG, "" + call.toString() + " isFromOnline(" + isFromOnline + ")");
		String billCallId;
		if (call.billCallId == null)
			billCallId = "";
		else
			billCallId = new String(call.billCallId);
		int state = CallRecordUtils.getCallState(context, billCallId);
		if (state == CallRecordUtils.STATE_HAS_DURATION) {
			BaseLogger.i(TAG, "handlePstn2PstnBillData return for billCallId(" + call.billCallId + ")");
			return;
		} else if(state == CallRecordUtils.STATE_NO_DURATION){
			updateCallLog(call);
		} else {
			saveCallLog(call, isFromOnline);
		}

		notifyCallState(null, (byte) 1);
	}

	// 补录历史记录的时候确认是否真的上报了通话时长
	void updateCallLog(Pstn2PstnBillData call){
		// Only calls this user placed are written, so past the return the other party is always
		// the callee and width is always 0. The nickname gets a +86 prefix unless the number
		// already starts with "86" (then only "+" is added) or with "+86". For example, "86123"
		// becomes "+86123" and "5551234" becomes "+865551234".
		BaseLogger.d("sdk-call", "updateCallLog");
		boolean isCaller = false;
		if (call.callerUid == call.myUid) {
			isCaller = true;
		} else {
			isCaller = false;
		}
		if (! isCaller) {
			return;
		}

		String phone = "";
		if (call.calleePhone != null) {
			phone = new String(call.calleePhone);
		}

		ChatMessageInfo chatMsg = new ChatMessageInfo();
		chatMsg.index = (isCaller ? call.calleeUid : call.callerUid);
		chatMsg.height = (int)System.currentTimeMillis();
		chatMsg.avatarUrl = (call.billCallId == null ? "" : new String(call.billCallId));
		chatMsg.width = (isCaller ? 0x0 : 0x1);
		chatMsg.isDeleted = true;
		chatMsg.sendState = 2;
		// Same duration rule as the bill conversion: 0 unless answered and ended after answering.
		chatMsg.count = ((call.answerTs > 0 && call.endTs > call.answerTs) ? call.endTs - call.answerTs : 0);
		chatMsg.type = 0x1;
		chatMsg.endTime = ChatUtils.toUnsignedLong(chatMsg.index);

		if (phone.startsWith("86")) {
			chatMsg.nickname = "+" + phone;
		} else if (phone.startsWith("+86")) {
			chatMsg.nickname = phone;
		} else {

			if ((phone.length() < 11 && phone.length() >= 9 && !phone.startsWith("0"))
			 || (phone.length() == 11 && !phone.startsWith("1") && !phone.startsWith("0"))) {
				phone = "" + phone;
			}
			chatMsg.nickname = "+86" + phone;
		}

		chatMsg.content = phone;

		BaseLogger.d("sdk-call", "updateCallLog " + " endreason(" + chatMsg.type + ")" + " time(" + chatMsg.startTime + ")"
				+ " during(" + chatMsg.count + ")" + " uid(" + (chatMsg.index & 0xFFFFFFFFL) + "))" + " phone(" + phone
				+ ")");

		try {
			CallRecordUtils.updateItemByBillId(context, chatMsg);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the same record fields as updateCallLog for calls this user placed, but lets
	 * CallRecordUtils.normalizePhone fill in the phone fields and sets a start time before
	 * inserting.
	 */
	public void saveCallLog(Pstn2PstnBillData call, boolean isFromOnline) {
		BaseLogger.d("sdk-call", "saveCallLog");
		boolean isCaller = false;
		if (call.callerUid == call.myUid) {
			isCaller = true;
		} else {
			isCaller = false;
		}
		if (!isCaller) {
			return;
		}

		String phone = "";
		if (call.calleePhone != null) {
			phone = new String(call.calleePhone);
		}

		ChatMessageInfo chatMsg = new ChatMessageInfo();
		chatMsg.index = (isCaller ? call.calleeUid : call.callerUid);
		chatMsg.height = (int)System.currentTimeMillis();
		chatMsg.avatarUrl = (call.billCallId == null ? "" : new String(call.billCallId));
		chatMsg.width = (isCaller ? 0x0 : 0x1);
		chatMsg.isDeleted = true;
		chatMsg.sendState = 2;
		chatMsg.count = ((call.answerTs > 0 && call.endTs > call.answerTs) ? call.endTs - call.answerTs : 0);
		chatMsg.type = 0x1;
		chatMsg.endTime = ChatUtils.toUnsignedLong(chatMsg.index);
		CallRecordUtils.normalizePhone(chatMsg, phone);

		// The server start is unsigned seconds converted to milliseconds. For example, startTs 500
		// gives 500000, and startTs -1 is read as 4294967295 seconds. For online records an
		// earlier local entry for the same nickname wins; with no local entry and a zero server
		// start, the current time is used.
		if (isFromOnline) {
			long preChatTime = (call.startTs & 0xFFFFFFFFL) * 1000L;
			long lastChatTime = CallRecordUtils.getLastDateByPhone(context, chatMsg.nickname);
			BaseLogger.v("sdk-call", "saveCallLog get last temp record time: " + lastChatTime + " serverTime:" + preChatTime);
			if (lastChatTime != 0 && lastChatTime < preChatTime) {
				chatMsg.startTime = lastChatTime;
			} else if (preChatTime > 0) {
				chatMsg.startTime = preChatTime;
			} else {
				chatMsg.startTime = System.currentTimeMillis();
			}
		} else {
			chatMsg.startTime = (call.startTs & 0xFFFFFFFFL) * 1000L;
		}


		BaseLogger.d("sdk-call", "saveCallLog " + " endreason(" + chatMsg.type + ")" + " time(" + chatMsg.startTime + ")"
				+ " during(" + chatMsg.count + ")" + " uid(" + (chatMsg.index & 0xFFFFFFFFL) + "))" + " phone(" + phone
				+ ")");

		try {
			// Entries matched with an empty bill id and with this bill id are removed before
			// inserting, so a repeated bill replaces its entry. Any failure is printed and the
			// record is skipped.
			CallRecordUtils.deleteItem(context, chatMsg, "");
			if (!TextUtils.isEmpty(chatMsg.avatarUrl)) {
				CallRecordUtils.deleteItem(context, chatMsg, chatMsg.avatarUrl);
			}
			CallRecordUtils.insertWithChatId(context, chatMsg, chatMsg.endTime);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (OperationApplicationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Payloads are read little-endian, and the header is skipped only when digested is true. A
	 * payload that fails to decode is printed and dropped, and an unlisted URI is ignored.
	 */
	public void handleProtocolData(int uri, ByteBuffer payload, boolean digested, boolean isFromOnline) {
		payload.order(ByteOrder.LITTLE_ENDIAN);
		if (digested) {
			ProtoCodec.skipHeader(payload);
		}

		if (uri == CallBillRecord.typeId) {
			CallBillRecord msg = new CallBillRecord();
			try {
				msg.unmarshall(payload);
			} catch (InvalidProtocolData e1) {
				e1.printStackTrace();
				return;
			}
			handleDialbackCallBillPush(msg, isFromOnline);

		} else if (uri == AccountBalanceResponse.typeId) {
			AccountBalanceResponse msg = new AccountBalanceResponse();
			try {
				msg.unmarshall(payload);
			} catch (InvalidProtocolData e1) {
				e1.printStackTrace();
				BaseLogger.e(TAG, "handleUserCallbackActiveRes err");
				return;
			}
			handleUserCallbackActiveRes(msg);
		} else if (uri == InviteUrlResponse.typeId) {
			InviteUrlResponse msg = new InviteUrlResponse();
			try {
				msg.unmarshall(payload);
			} catch (InvalidProtocolData e1) {
				e1.printStackTrace();
				return;
			}
			handleUserCallbackInviteRes(msg);
		} else if (uri == AccountSizeResponse.typeId) {
			AccountSizeResponse msg = new AccountSizeResponse();
			try {
				msg.unmarshall(payload);
			} catch (InvalidProtocolData e1) {
				e1.printStackTrace();
				return;
			}
			handleUserCallbackPullInviteRes(msg);
		} else if (uri == AccountDetailsResponse.typeId) {
			AccountDetailsResponse msg = new AccountDetailsResponse();
			try {
				msg.unmarshall(payload);
			} catch (InvalidProtocolData e1) {
				e1.printStackTrace();
				return;
			}
			handleUserCallbackPullRes(msg);
		} else if (uri == TelephoneFeeResponse.typeId) {
			TelephoneFeeResponse msg = new TelephoneFeeResponse();
			try {
				msg.unmarshall(payload);
			} catch (InvalidProtocolData e1) {
				e1.printStackTrace();
				return;
			}
			handleUserCallbackPushInvite(msg);
		} else if (uri == FeeResponse.typeId) {
			FeeResponse msg = new FeeResponse();
			try {
				msg.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handleDialbackCallRedPacketRes(msg);
		} else if (uri == DomainLookupRes.domainServiceId) {
			DomainLookupRes res = new DomainLookupRes();

			try {
				res.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			BaseLogger.i(TAG, "sendIHostRequest onreceive:" + res.toString());
			// Domain lookup replies carry the request id in ctx rather than seqId, and the
			// callback is handled inline here instead of in a separate method.
			Object obj = pendingCallbacks.remove(res.ctx);
			if (obj != null && obj instanceof HostRsp) {
				HostRsp cb = (HostRsp)obj;
				try {
					cb.notifyHostResponse(res.err, res.domain, res.uid, res.hosts);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} else if (uri == AddFeeRes.typeId) {
			AddFeeRes addFeeRes = new AddFeeRes();
			try {
				addFeeRes.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handlePCSAppShareGiftFeeRes(addFeeRes);
		} else if (uri == ShareRecordRes.typeId) {
			ShareRecordRes pullRes = new ShareRecordRes();
			try {
				pullRes.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handlePCSAppShareInvitePullRes(pullRes);
		} else if (uri == ActivationResponse.typeId) {
			ActivationResponse activationRes = new ActivationResponse();
			try {
				activationRes.unmarshall(payload);
			} catch (InvalidProtocolData e) {
				e.printStackTrace();
				return;
			}
			handlePCSDialbackCallActivationCodeRes(activationRes);
		}
	}

	/**
	 * The fee is added locally only when positive and only when a pending red-packet callback
	 * matched, so a response arriving after its entry was removed changes nothing.
	 */
	private void handleDialbackCallRedPacketRes(FeeResponse msg) {
		BaseLogger.d(TAG, "handleDialbackCallRedPacketRes " + msg.toString());
		final Object obj = pendingCallbacks.remove(msg.seqId);
		if (obj != null && obj instanceof DialbackDataCallback) {
			final DialbackDataCallback callback = (DialbackDataCallback)obj;
			try {
				if(msg.fee > 0) {
					addRedPacketFee(msg.fee);
				}
				callback.onResult(msg.fee, msg.resCode, msg.errmsg, msg.flag);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * receiver goes out as packetId, packet as channel and redpacketId as thirdPartyUserId.
	 * Without a known phone number the callback receives error 30 at once and nothing is sent.
	 */
	@Override
	public void sendMessage(String receiver, byte[] packet, String redpacketId, DialbackDataCallback callback) throws RemoteException {
		int seq = seqNo.getAndIncrement();

		ChannelUserRequest req = new ChannelUserRequest();
		req.seqId = seq;
		req.uid = config.uid();
		req.packetId = receiver;
		req.showPhone = config.phoneNo();
		req.appId = config.appId();
		req.thirdPartyUserId = redpacketId;
		req.channel = packet;

		BaseLogger.d(TAG, "sendUserDialbackCallRedPacketRequest " + req.toString());

		if (req.showPhone == 0) {
			callback.onError(30);
		} else {
			pendingCallbacks.put(req.seqId, callback);
			svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(ChannelUserRequest.typeId, req), FeeResponse.typeId);
			Runnable r = new UserDialbackCallRedPacketTimeout(this, seq);
			handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
		}
	}

	/**
	 * DomainLookupReq is encoded under serviceId and answered under domainServiceId; the reply is
	 * matched through its ctx field.
	 */
	@Override
	public void requestDialback(String domain, HostRsp callback) {
		int seq = seqNo.getAndIncrement();

		DomainLookupReq req = new DomainLookupReq();
		req.seqId = seq;
		req.uid = config.uid();
		req.domain = domain;
		req.clientIP = config.clientIp();

		BaseLogger.i(TAG, "sendIHostRequest " + req.toString());

		pendingCallbacks.put(req.seqId, callback);
		svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(DomainLookupReq.serviceId, req), DomainLookupRes.domainServiceId);
		Runnable r = new IHostRequestTimeout(this, seq);
		handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
	}

	/**
	 * phone is sent as the "by" field and vip as vipShareFee, with osType fixed at 2. Without a
	 * known phone number the callback gets onResult(30, null) and nothing is sent.
	 */
	@Override
	public void bindCallback(String phone, int vip, final AppShareGiftFeeListener callback) throws RemoteException {
		int seq = seqNo.getAndIncrement();

		ShareGiftFeeReq req = new ShareGiftFeeReq();
		req.seqId = seq;
		req.uid = config.uid();
		req.telephone = config.phoneNo();
		req.appId = config.appId();
		req.by = phone;
		req.osType = 0x2;
		req.vipShareFee = vip;

		BaseLogger.d(TAG, "sendAppShareGiftFeeRequest " + req.toString());

		if (req.telephone == 0) {
			callback.onResult(30, null);
		} else {
			pendingCallbacks.put(req.seqId, callback);
			svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(ShareGiftFeeReq.SHARE_GIFT_FEE_REQ_MSG_ID, req), AddFeeRes.typeId);
			Runnable r = new AppShareGiftFeeTimeout(this, seq);
			handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
		}
	}

	/**
	 * instanceof is false for null, so a missing entry skips the callback. Result 0 adds any
	 * positive fee locally and reports through onResultWithFlag; any other result reports only the
	 * code and "by" through onResult.
	 */
	private void handlePCSAppShareGiftFeeRes(AddFeeRes res) {
		BaseLogger.d(TAG, "handlePCSAppShareGiftFeeRes " + res.toString());
		Object obj = pendingCallbacks.remove(res.seqId);
		if (obj instanceof AppShareGiftFeeListener) {
			AppShareGiftFeeListener callback = (AppShareGiftFeeListener)obj;
			int resCode;
			try {
				resCode = res.result;
				if (resCode == 0) {
					if(res.addFee > 0) {
						addShareGiftFee(res.addFee);
					}
					callback.onResultWithFlag(res.addFee, res.by, res.monClearFlag);
				} else {
					callback.onResult(resCode, res.by);
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Share-invite pull; without a known phone number the callback gets error 30 and nothing is
	 * sent.
	 */
	@Override
	public void registerStateListener(AppShareInvitePullListener callback) throws RemoteException {
		int seq = seqNo.getAndIncrement();

		ShareInvitePullReq req = new ShareInvitePullReq();
		req.seqId = seq;
		req.uid = config.uid();
		req.telephone = config.phoneNo();
		req.appId = config.appId();

		BaseLogger.d(TAG, "sendAppShareInvitePullRequest " + req.toString());

		if (req.telephone == 0) {
			callback.onError(30);
		} else {
			pendingCallbacks.put(req.seqId, callback);
			svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(ShareInvitePullReq.typeId, req), ShareRecordRes.typeId);
			Runnable r = new AppShareInvitePullTimeout(this, seq);
			handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
		}
	}

	/**
	 * Passes both share counts from the response straight through; nothing is stored locally.
	 */
	private void handlePCSAppShareInvitePullRes(ShareRecordRes msg) {
		BaseLogger.d(TAG, "handlePCSAppShareInvitePullRes " + msg.toString());
		Object obj = pendingCallbacks.remove(msg.seqId);
		if (obj instanceof AppShareInvitePullListener) {
			AppShareInvitePullListener callback = (AppShareInvitePullListener)obj;
			try {
				callback.onResult(msg.sharedBy, msg.sharedByCurrMonth);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A positive addFee is added to activation_fee_total before the callback sees it; addVipTrial
	 * is only forwarded and not stored.
	 */
	private void handlePCSDialbackCallActivationCodeRes(ActivationResponse msg) {
		BaseLogger.d(TAG, "handlePCSDialbackCallActivationCodeRes " + msg.toString());
		Object obj = pendingCallbacks.remove(msg.seqId);
		if (obj instanceof CallbackActivationCodeResListener) {
			CallbackActivationCodeResListener callback = (CallbackActivationCodeResListener)obj;
			try {
				if(msg.addFee > 0) {
					addActivationFee(msg.addFee);
				}
				callback.onResult(msg.addFee, msg.resCode, msg.addVipTrial);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * phone is sent as activationCode and vip as type. Without a known phone number the callback
	 * gets onResult(0, 6, 0) locally instead of error 30.
	 */
	@Override
	public void bindHandler(String phone, int vip, final CallbackActivationCodeResListener callback) throws RemoteException {
		int seq = seqNo.getAndIncrement();

		ActivationCodeReq req = new ActivationCodeReq();
		req.seqId = seq;
		req.uid = config.uid();
		req.activationCode = phone;
		req.showPhone = config.phoneNo();
		req.appId = config.appId();
		req.channel = AppConfig.getChannel(context);
		req.type = vip;

		BaseLogger.d(TAG, "sendDialbackCallActivationCodeRequest " + req.toString());

		if (req.showPhone == 0) {
			callback.onResult(0, 6, 0);
		} else {
			pendingCallbacks.put(req.seqId, callback);
			svcManager.sendWithResponse(ProtoCodec.protoToByteBuffer(ActivationCodeReq.ACTIVATION_CODE_MSG_ID, req), ActivationResponse.typeId);
			Runnable r = new DialbackCallActivationCodeTimeout(this, seq);
			handler.postDelayed(r, NetworkTimeouts.REQUEST_TIMEOUT);
		}
	}

	/**
	 * Reads the device_fee_total_ keys that saveAllCallInfo wrote, using each element's string
	 * form. Only positive fees are included. For example, [1005, 1010] with 12 stored for 1005
	 * gives {"1005": 12}, and a null list gives an empty bundle.
	 */
	@Override
	public Bundle fetchInfo(List phoneList) {
		Bundle bundle = new Bundle();
		SharedPreferences settings = context.getSharedPreferences("dialback_callinfo", Context.MODE_PRIVATE);
		if (phoneList != null) {
			for (Object phone : phoneList) {
				int fee = settings.getInt("device_fee_total_"+phone, 0);
				if (fee > 0) {
					bundle.putInt(String.valueOf(phone), fee);
				}
			}
		}
		return bundle;
	}
}
