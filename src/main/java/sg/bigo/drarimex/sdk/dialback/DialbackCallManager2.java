/*
 * Keeps the client-side state for call credit, invite and reward requests, and matches each server
 * reply to the caller that asked for it. Each request method takes the next number from a shared
 * counter, stores the caller's callback under that number, sends the packed request and posts a
 * timeout task built with the same number. dispatchPacket decodes each incoming reply by its type
 * and hands it to a handler, which removes the callback under the reply's number and reports to
 * it. Handlers also save totals, fees and flags to one private SharedPreferences file, which the
 * getters read back. Some handlers also broadcast a refresh intent so other parts of the app can
 * reload.
 */
package sg.bigo.drarimex.sdk.dialback;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.os.SystemClock;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import sg.bigo.svcapi.Connection;
import sg.bigo.svcapi.report.PushRouter;
import sg.bigo.drarimex.content.ChargeProvider;
import sg.bigo.drarimex.sdk.config.AppConfig;
import sg.bigo.drarimex.sdk.offline.OfflineMsgDispatcher;
import sg.bigo.drarimex.sdk.proto.InvalidProtocolData;
import sg.bigo.drarimex.sdk.proto.ProtoUtil;
import sg.bigo.drarimex.sdk.proto.messages.DomainQueryReq;
import sg.bigo.drarimex.sdk.proto.messages.DomainQueryRes;
import sg.bigo.drarimex.sdk.proto.reward.AccountDetailsAck;
import sg.bigo.drarimex.sdk.proto.reward.ActivationAck;
import sg.bigo.drarimex.sdk.proto.reward.ActivationRequest;
import sg.bigo.drarimex.sdk.proto.reward.AppUidSeqAck;
import sg.bigo.drarimex.sdk.proto.reward.AppUidSeqPush;
import sg.bigo.drarimex.sdk.proto.reward.AppUidSeqRequest;
import sg.bigo.drarimex.sdk.proto.reward.BalanceAck;
import sg.bigo.drarimex.sdk.proto.reward.BalanceDetailAck;
import sg.bigo.drarimex.sdk.proto.reward.BindReq;
import sg.bigo.drarimex.sdk.proto.reward.ChargeResultAck;
import sg.bigo.drarimex.sdk.proto.reward.CoinClaimReq;
import sg.bigo.drarimex.sdk.proto.reward.CoinClaimRes;
import sg.bigo.drarimex.sdk.proto.reward.GetUserMoneyAck;
import sg.bigo.drarimex.sdk.proto.reward.InviteChannelRequest;
import sg.bigo.drarimex.sdk.proto.reward.InviteRewardRes;
import sg.bigo.drarimex.sdk.proto.reward.InviteUrlAck;
import sg.bigo.drarimex.sdk.proto.reward.QuotaRequest;
import sg.bigo.drarimex.sdk.proto.reward.TelephoneFeeAck;
import sg.bigo.drarimex.sdk.proto.reward.ThirdPartyBindReq;
import sg.bigo.drarimex.sdk.proto.reward.UserCallbackActiveReq;
import sg.bigo.drarimex.sdk.proto.reward.VmInfo;
import sg.bigo.drarimex.sdk.protocol.gift.ChargeNotification;
import sg.bigo.drarimex.sdk.protocol.invitecode.InviteCodeConfirmReq;
import sg.bigo.drarimex.sdk.protocol.invitecode.InviteCodeConfirmRes;
import sg.bigo.drarimex.sdk.service.BytesResultListener;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.NetworkUtil;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;
import sg.bigo.drarimex.sdk.util.Timeouts;

/**
 * Serves the dialback call interface; every getter reads the preference file, and every request
 * method follows the same put-callback, send, post-timeout order.
 */
public class DialbackCallManager2 extends DialbackCallManager.Stub
{
    private Context context;
    /**
     * Pending callbacks keyed by sequence number. Request methods put entries and reply handlers
     * remove them, so a second reply for the same number finds nothing and is dropped. Values are
     * stored as Object, so each handler checks the type before casting.
     */
    Map<Integer, Object> callbacks = Collections.synchronizedMap(new HashMap<Integer, Object>());
    private AppConfig config;
    /**
     * Only one state listener is kept; a later addStateListener call replaces the earlier one.
     */
    private CallListener listener;
    private Handler handler;
    /**
     * One counter is shared by every request kind, so keys in callbacks stay distinct across
     * request types. It starts from elapsedRealtime cast to int, which keeps only the low 32 bits,
     * and it wraps on overflow like any AtomicInteger.
     */
    private final AtomicInteger seqNo;
    private Connection socket;
    static String TAG = "DialbackCallManager";
    
    PushRouter pushService;

    public DialbackCallManager2(Context context, Connection socket, AppConfig config, OfflineMsgDispatcher dispatcher,
            PushRouter pushService) {
        this.handler = ThreadHandlers.getReqHandler();
        this.context = context;
        this.config = config;
        this.socket = socket;
        // Seeding from uptime means a restarted process begins from a different number rather than
        // from zero.
        seqNo = new AtomicInteger((int) SystemClock.elapsedRealtime());
        this.pushService = pushService;
        
        // The one adapter is registered for every reply type below, so all those replies reach
        // this instance through the same object.
        BufferCallbackAdapter adapter = new BufferCallbackAdapter(this);
        PushDataForwarder forwarder = new PushDataForwarder(this);
        
        socket.addListener(BalanceAck.typeId, adapter);
        socket.addListener(InviteUrlAck.typeId, adapter);
        socket.addListener(AccountDetailsAck.typeId, adapter);
        socket.addListener(BalanceDetailAck.typeId, adapter);
        socket.addListener(TelephoneFeeAck.typeId, adapter);
        socket.addListener(CoinClaimRes.PROTO_ID, adapter);
        socket.addListener(InviteRewardRes.PROTO_ID, adapter);
        socket.addListener(ActivationAck.typeId, adapter);
        socket.addListener(ChargeResultAck.typeId, adapter);
        socket.addListener(DomainQueryRes.TYPE_ID, adapter);
        socket.addListener(4808, adapter);
        socket.addListener(GetUserMoneyAck.typeId, adapter);
        socket.addListener(723081, adapter);
        socket.addListener(799176, adapter);
        
        // TelephoneFeeAck is also registered with the offline dispatcher, so this push type can
        // arrive through that path as well as the socket.
        dispatcher.registerUriHandler(TelephoneFeeAck.typeId, forwarder);
    }

    /**
     * Removes every stored total, fee, reward and flag in the call-info file; afterwards every
     * getter returns its default of 0, 0.0 or false.
     */
    public void clearCallInfo() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    @Override
    public boolean isRunning() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        return sp.getBoolean("need_pull_invite", false);
    }

    @Override
    public double getRate() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        return Double.longBitsToDouble(sp.getLong("gold_total", 0L));
    }

    @Override
    public double getBalance() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        return Double.longBitsToDouble(sp.getLong("diamond_used", 0L));
    }

    @Override
    public int getPriority() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        int money = sp.getInt("verify_reward", 0);
        // -1 marks the reward as already handed out
        if (money > 0) {
            saveVerifyReward(-1);
        }
        return money;
    }

    @Override
    public int getChannelType() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        return sp.getInt("invite_fee_total", 0);
    }

    @Override
    public int getRetryCount() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        return sp.getInt("red_packet_fee_total", 0);
    }

    @Override
    public int getErrorCode() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        return sp.getInt("share_gift_total", 0);
    }

    @Override
    public int getStatus() {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        return sp.getInt("activation_fee_total", 0);
    }

    private void saveVerifyReward(int money) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("verify_reward", money);
        editor.commit();
    }

    /**
     * Sets the flag that isRunning reports.
     */
    private void saveNeedPullInvite(boolean need) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("need_pull_invite", need);
        editor.commit();
    }

    /**
     * Writes both totals, then notifies observers of the provider's month-left URI and broadcasts
     * the refresh action.
     */
    private void saveChargeTotals(double gold, double diamond) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("gold_total", Double.doubleToRawLongBits(gold));
        editor.putLong("diamond_used", Double.doubleToRawLongBits(diamond));
        editor.commit();
        context.getContentResolver().notifyChange(ChargeProvider.monthLeftUri, null);
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    @SuppressWarnings("rawtypes")
	private void saveChargeTotalsWithFees(double gold, double diamond, Map fees) {
        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        if (gold >= 0.0D)
            editor.putLong("gold_total", Double.doubleToRawLongBits(gold));
        if (diamond >= 0.0D) {
            editor.putLong("diamond_used", Double.doubleToRawLongBits(diamond));
        }
        // Fee values must be Integers, or the cast throws. Example: {4:10, 1001:5, 50:3} stores
        // red_packet_fee_total=10 and device_fee_total_1001=5, and drops key 50.
        if (fees != null) {
            if (fees.containsKey(Integer.valueOf(4)))
                editor.putInt("red_packet_fee_total", ((Integer) fees.get(Integer.valueOf(4))).intValue());
            if (fees.containsKey(Integer.valueOf(2)))
                editor.putInt("invite_fee_total", ((Integer) fees.get(Integer.valueOf(2))).intValue());
            if (fees.containsKey(Integer.valueOf(7)))
                editor.putInt("share_gift_total", ((Integer) fees.get(Integer.valueOf(7))).intValue());
            if (fees.containsKey(Integer.valueOf(8)))
                editor.putInt("activation_fee_total", ((Integer) fees.get(Integer.valueOf(8))).intValue());

            // Remaining keys in 1000..1200 are per-device fee totals
            for (Object key : fees.keySet()) {
                if (!(key instanceof Integer)) {
                    continue;
                }
                int typeId = ((Integer) key).intValue();
                // Keys 2, 4, 7 and 8 were written above under named keys, so the loop skips them.
                switch (typeId) {
                    case 2:
                    case 4:
                    case 7:
                    case 8:
                        continue;
                    default:
                        // Only keys from 1000 to 1200, inclusive, get a per-key entry; fetchInfo
                        // reads these back.
                        if ((typeId >= 1000) && (typeId <= 1200)) {
                            editor.putInt("device_fee_total_" + typeId, ((Integer) fees.get(Integer.valueOf(typeId))).intValue());
                        }
                        continue;
                }
            }
        }
        editor.commit();
        context.getContentResolver().notifyChange(ChargeProvider.monthLeftUri, null);
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Adds to the stored total by reading and then writing. For example, 20 stored plus a fee of
     * 15 stores 35. This path sends the refresh broadcast but does not notify the provider URI.
     */
    private void addRedPacketFee(int fee) {
        int oldFee = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE).getInt("red_packet_fee_total", 0);
        SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE).edit();
        editor.putInt("red_packet_fee_total", oldFee + fee);
        editor.commit();
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Adds to activation_fee_total by reading and then writing, the same way addRedPacketFee does,
     * and then broadcasts the refresh action.
     */
    private void addActivationFee(int fee) {
        int oldFee = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE).getInt("activation_fee_total", 0);
        SharedPreferences.Editor editor = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE).edit();
        editor.putInt("activation_fee_total", oldFee + fee);
        editor.commit();
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    /**
     * Sends only the refresh broadcast; the fee argument does not change what is sent.
     */
    private void notifyChargeRefresh(int fee) {
        context.sendBroadcast(new Intent("sg.bigo.xhalo.weihui.action.DIALBACK_CALL_CHARGE_NEED_REFRESH"));
    }

    @Override
    public void addStateListener(CallListener listener) {
        this.listener = listener;
    }

    /**
     * Sends an active request whose reply arrives as BalanceAck.
     */
    @Override
    public void addHangupListener(DialbackCallbackC listener) {
        int no = this.seqNo.getAndIncrement();
        // The connection state is recorded before sending and handed to the timeout task.
        boolean connected = this.socket.isConnected();

        UserCallbackActiveReq pkg = new UserCallbackActiveReq();
        pkg.seqId = no;
        pkg.appId = this.config.getAppId();
        pkg.uid = this.config.getUid();

        AppLog.debug(TAG, "userCallbackActive " + pkg.toString());

        this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
        this.socket.send(ProtoUtil.pack(UserCallbackActiveReq.typeId, pkg),
                BalanceAck.typeId);

        // This timeout is twice the default, unlike the other requests, which use the default
        // once.
        this.handler.postDelayed(new UserCallbackActiveTimeout(this, no, connected),
                Timeouts.DEFAULT_TIMEOUT * 2);
    }

    /**
     * Handles the BalanceAck reply to addHangupListener.
     */
    private void handleUserCallbackActiveRes(BalanceAck pkg) {
        AppLog.debug(TAG, "handleUserCallbackActiveRes " + pkg.toString());

        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));

        if ((obj != null) && ((obj instanceof DialbackCallbackC))) {
            // Totals are saved only when the reply is not marked no-update, and only when a
            // DialbackCallbackC is still pending for the number.
            if (pkg.resCode != BalanceAck.RES_CODE_NO_UPDATE) {
                saveChargeTotals(pkg.goldTotal, pkg.diamondTotal);
            }
            DialbackCallbackC cb = (DialbackCallbackC) obj;
            try {
                cb.onActiveResult(pkg.fee, pkg.resCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Requests an invite URL, sending the network flag and install channel; the reply arrives as
     * InviteUrlAck.
     */
    @Override
    public void attachService(String inviteBy, BytesResultListener listener) {
        int no = this.seqNo.getAndIncrement();

        InviteChannelRequest pkg = new InviteChannelRequest();
        pkg.appId = this.config.getAppId();
        pkg.uid = this.config.getUid();
        pkg.flag = NetworkUtil.getNetworkFlag(context);
        pkg.seqId = no;
        pkg.inviteBy = inviteBy;
        pkg.channel = AppConfig.getChannel(context);

        AppLog.debug(TAG, "userCallbackInvite " + pkg.toString());

        this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
        this.socket.send(ProtoUtil.pack(InviteChannelRequest.typeId, pkg),
                InviteUrlAck.typeId);

        this.handler.postDelayed(new UserCallbackInviteTimeout(this, no),
                Timeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Passes the reply's invite URL to the pending BytesResultListener, if one is still waiting
     * for this number.
     */
    private void handleUserCallbackInviteRes(InviteUrlAck pkg) {
        AppLog.debug(TAG, "handleUserCallbackInviteRes " + pkg.toString());

        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));

        if ((obj != null) && ((obj instanceof BytesResultListener))) {
            BytesResultListener cb = (BytesResultListener) obj;
            try {
                cb.onBytesResult(pkg.inviteUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles a TelephoneFeeAck push. When the push names a different uid, its fee is stored as
     * the verify reward, unless the stored value is -1 because getPriority already handed one out.
     * When it names this user, the pull-invite flag is set and the state listener, if any, is
     * told.
     */
    private void handleUserCallbackPushInvite(TelephoneFeeAck pkg) {
        AppLog.debug(TAG, "handleUserCallbackPushInvite " + pkg.toString());
        if (pkg.uid != this.config.getUid()) {
            if (context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE).getInt("verify_reward", 0) != -1) {
                saveVerifyReward(pkg.fee);
            }
        } else {
            saveNeedPullInvite(true);
            if (this.listener != null)
                try {
                    this.listener.onPushInvite();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Asks for invite details; the reply arrives as BalanceDetailAck.
     */
    @Override
    public void addRingListener(UserCallbackPullInviteCallback listener) {
        int no = this.seqNo.getAndIncrement();

        AppUidSeqAck pkg = new AppUidSeqAck();
        pkg.appId = this.config.getAppId();
        pkg.uid = this.config.getUid();
        pkg.seqId = no;

        AppLog.debug(TAG, "userCallbackPullInvite " + pkg.toString());

        this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
        this.socket.send(ProtoUtil.pack(AppUidSeqAck.typeId, pkg),
                BalanceDetailAck.typeId);

        this.handler.postDelayed(new UserCallbackPullInviteTimeout(this, no),
                Timeouts.DEFAULT_TIMEOUT);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
	private void handleUserCallbackPullInviteRes(BalanceDetailAck pkg) {
        // Acknowledge the received result to the server
        AppUidSeqPush push = new AppUidSeqPush();
        // This acknowledgement is sent for every reply, before the callback lookup, even when no
        // callback is pending.
        push.appId = this.config.getAppId();
        push.uid = this.config.getUid();
        push.seqId = pkg.seqId;
        this.socket.send(ProtoUtil.pack(AppUidSeqPush.typeId, push));

        AppLog.debug(TAG, "handleUserCallbackPullInviteRes " + pkg.toString());

        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));

        if ((obj != null) && ((obj instanceof UserCallbackPullInviteCallback))) {
            // The pull-invite flag is cleared only when a matching callback exists.
            saveNeedPullInvite(false);

            long[] timestamps = null;
            int[] fees = null;
            // Turns the details map into two parallel arrays in the map's iteration order, so
            // timestamps[i] goes with fees[i]. An empty map leaves both arrays null.
            int size = pkg.details.size();
            if (size > 0) {
                timestamps = new long[size];
                fees = new int[size];
                int i = 0;
                Iterator iterator = pkg.details.keySet().iterator();
                while (iterator.hasNext()) {
                    long key = ((Long) iterator.next()).longValue();
                    timestamps[i] = key;
                    fees[i] = (pkg.details.get(Long.valueOf(key))).intValue();
                    i++;
                }
            }

            UserCallbackPullInviteCallback cb = (UserCallbackPullInviteCallback) obj;
            try {
                cb.onPullInviteResult(timestamps, fees);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addDialbackListener(DialbackCallbackE listener) {
        int no = this.seqNo.getAndIncrement();

        AppUidSeqRequest pkg = new AppUidSeqRequest();
        pkg.appId = this.config.getAppId();
        pkg.uid = this.config.getUid();
        pkg.seqId = no;

        AppLog.debug(TAG, "userCallbackPull " + pkg.seqId);
        this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
        this.socket.send(ProtoUtil.pack(AppUidSeqRequest.typeId, pkg),
                AccountDetailsAck.typeId);

        this.handler.postDelayed(new UserCallbackPullTimeout(this, no),
                Timeouts.DEFAULT_TIMEOUT);
    }

    @SuppressWarnings("unchecked")
	public void handleUserCallbackPullRes(AccountDetailsAck pkg) {
        AppLog.debug(TAG, "handleUserCallbackPullRes " + pkg.toString());

        // Totals and fees replace stored state only when expire is 0. The callback is still told
        // in every case, as long as it is pending.
        if (pkg.expire == 0)
            saveChargeTotalsWithFees(pkg.total, pkg.used, pkg.accountDetails);
        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));

        if ((obj != null) && ((obj instanceof DialbackCallbackE))) {
            DialbackCallbackE cb = (DialbackCallbackE) obj;
            try {
                cb.onMoneyRecord(pkg.total, pkg.used, pkg.accountDetails);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes a reply by its type id and sends it to the matching handler. Buffers are read
     * little-endian. When android6 is set, a header is removed first. A decode failure prints the
     * error and skips the handler. A type with no branch is ignored.
     */
    public void dispatchPacket(int type, ByteBuffer buffer,
            boolean android6, boolean android7) {
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        if (android6) {
            ProtoUtil.stripHeader(buffer);
        }
        if (type == BalanceAck.typeId) {
            BalanceAck pkg = new BalanceAck();
            try {
                pkg.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handleUserCallbackActiveRes(pkg);
        } else if (type == InviteUrlAck.typeId) {
            InviteUrlAck pkg = new InviteUrlAck();
            try {
                pkg.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handleUserCallbackInviteRes(pkg);
        } else if (type == BalanceDetailAck.typeId) {
            BalanceDetailAck pkg = new BalanceDetailAck();
            try {
                pkg.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handleUserCallbackPullInviteRes(pkg);
        } else if (type == AccountDetailsAck.typeId) {
            AccountDetailsAck pkg = new AccountDetailsAck();
            try {
                pkg.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handleUserCallbackPullRes(pkg);
        } else if (type == TelephoneFeeAck.typeId) {
            TelephoneFeeAck pkg = new TelephoneFeeAck();
            try {
                pkg.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handleUserCallbackPushInvite(pkg);
        } else if (type == ChargeResultAck.typeId) {
            ChargeResultAck pkg = new ChargeResultAck();
            try {
                pkg.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handleDialbackCallRedPacketRes(pkg);
        } else if (type == DomainQueryRes.TYPE_ID) {
            DomainQueryRes rsp = new DomainQueryRes();
            try {
                rsp.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            AppLog.info(TAG, "sendIHostRequest onreceive:" + rsp.toString());

            // Domain replies are matched on ctx, the field registerHostCallback used as its key.
            Object obj = this.callbacks.remove(Integer.valueOf(rsp.ctx));
            if ((obj != null) && ((obj instanceof HostRsp))) {
                HostRsp cb = (HostRsp) obj;
                try {
                    cb.onHostResponse(rsp.errCode, rsp.domain, rsp.uid, rsp.hostIds);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else if (type == CoinClaimRes.PROTO_ID) {
            CoinClaimRes res = new CoinClaimRes();
            try {
                res.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handlePCSAppShareGiftFeeRes(res);
        } else if (type == InviteRewardRes.PROTO_ID) {
            InviteRewardRes res = new InviteRewardRes();
            try {
                res.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handlePCSAppShareInvitePullRes(res);
        } else if (type == ActivationAck.typeId) {
            ActivationAck pkg = new ActivationAck();
            try {
                pkg.unmarshall(buffer);
            } catch (InvalidProtocolData e2) {
                e2.printStackTrace();
                return;
            }
            handlePCSDialbackCallActivationCodeRes(pkg);
        }  else if (type == GetUserMoneyAck.typeId) {
            GetUserMoneyAck query = new GetUserMoneyAck();
            try {
                query.unmarshall(buffer);
                // For the last three types, the handler call sits inside the try, so it runs only
                // when decoding succeeds.
                handleGetUserMoney(query);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }else if (type == 723081) {
            ChargeNotification query = new ChargeNotification();
            try {
                query.unmarshall(buffer);
                handleChargeNotification(query);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }else if (type == 799176) {
            InviteCodeConfirmRes query = new InviteCodeConfirmRes();
            try {
                query.unmarshall(buffer);
                handleConfirmInviteCode(query);
            } catch (InvalidProtocolData e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the ChargeResultAck reply to sendPayload.
     */
    private void handleDialbackCallRedPacketRes(ChargeResultAck pkg) {
        AppLog.debug(TAG, "handleDialbackCallRedPacketRes " + pkg.toString());

        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));
        if ((obj != null) && ((obj instanceof CallbackRedPacketResListener))) {
            CallbackRedPacketResListener listener = (CallbackRedPacketResListener) obj;
            try {
                // The fee is added only when a listener is still pending and the fee is positive,
                // so a reply with no pending entry changes no total.
                if (pkg.fee > 0) {
                    addRedPacketFee(pkg.fee);
                }
                listener.onRedPacketResult(pkg.fee, pkg.resCode, pkg.errMsg, pkg.flag);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds a third-party red packet; the reply arrives as ChargeResultAck.
     */
    @Override
    public void sendPayload(String packetId, byte[] channel, String thirdPartyUserId,
            CallbackRedPacketResListener listener) throws RemoteException {
        int no = this.seqNo.getAndIncrement();

        ThirdPartyBindReq pkg = new ThirdPartyBindReq();
        pkg.seqId = no;
        pkg.uid = this.config.getUid();
        pkg.packetId = packetId;
        pkg.showPhone = this.config.getTelephone();
        pkg.appId = this.config.getAppId();
        pkg.thirdPartyUserId = thirdPartyUserId;
        pkg.channel = channel;

        AppLog.debug(TAG, "sendUserDialbackCallRedPacketRequest " + pkg.toString());
        // With no phone number in config, the listener gets error 30 at once, and nothing is sent
        // or kept in callbacks.
        if (pkg.showPhone == 0) {
            listener.onRedPacketError(30);
        } else {
            this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
            this.socket.send(ProtoUtil.pack(ThirdPartyBindReq.typeId, pkg),
                    ChargeResultAck.typeId);

            this.handler.postDelayed(new UserDialbackCallRedPacketTimeout(this, no),
                    Timeouts.DEFAULT_TIMEOUT);
        }
    }

    /**
     * Looks up a domain for the current user and client IP; the reply arrives as DomainQueryRes.
     */
    @Override
    public void registerHostCallback(String domain, HostRsp listener) {
        int ctx = this.seqNo.getAndIncrement();
        DomainQueryReq req = new DomainQueryReq();
        req.ctx = ctx;
        req.uid = this.config.getUid();
        req.domain = domain;
        req.clientIp = this.config.getClientIp();
        AppLog.info(TAG, "sendIHostRequest " + req.toString());

        this.callbacks.put(Integer.valueOf(req.ctx), listener);
        this.socket.send(ProtoUtil.pack(DomainQueryReq.TYPE_ID, req),
                DomainQueryRes.TYPE_ID);

        this.handler.postDelayed(new IHostRequestTimeout(this, ctx),
                Timeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Claims a share gift, with flag fixed at 2; the reply arrives as CoinClaimRes.
     */
    @Override
    public void registerCallback(String inviteBy, AppShareGiftFeeListener listener)
            throws RemoteException {
        int no = this.seqNo.getAndIncrement();

        CoinClaimReq pkg = new CoinClaimReq();
        pkg.seqId = no;
        pkg.uid = this.config.getUid();
        pkg.telephone = this.config.getTelephone();
        pkg.appId = this.config.getAppId();
        pkg.by = inviteBy;
        pkg.flag = 2;

        AppLog.debug(TAG, "sendAppShareGiftFeeRequest " + pkg.toString());

        this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
        this.socket.send(ProtoUtil.pack(CoinClaimReq.PROTO_ID, pkg),
                CoinClaimRes.PROTO_ID);

        this.handler.postDelayed(new AppShareGiftFeeTimeout(this, no),
                Timeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Handles the CoinClaimRes reply to registerCallback. The instanceof check also rejects a
     * missing entry. A result of 0 counts as success, and any other result is sent to
     * onGiftFeeError.
     */
    private synchronized void handlePCSAppShareGiftFeeRes(CoinClaimRes res) {
        AppLog.debug(TAG, "handlePCSAppShareGiftFeeRes " + res.toString());

        Object obj = this.callbacks.remove(Integer.valueOf(res.seqId));
        if ((obj instanceof AppShareGiftFeeListener)) {
            AppShareGiftFeeListener listener = (AppShareGiftFeeListener) obj;
            try {
                if (res.result == 0) {
                    // The refresh broadcast goes out only when monClearFlag is 0 and addFee is
                    // positive. This handler stores no fee total of its own.
                    if ((res.monClearFlag == 0) && (res.addFee > 0)) {
                        notifyChargeRefresh(res.addFee);
                    }
                    listener.onGiftFeeResult(res.addFee, res.by, res.monClearFlag);
                } else {
                    listener.onGiftFeeError(res.result, res.by);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pulls invite reward figures; the reply arrives as InviteRewardRes.
     */
    @Override
    public void addBillListener(AppShareInviteCallback listener) throws RemoteException {
        int no = this.seqNo.getAndIncrement();
        BindReq pkg = new BindReq();
        pkg.seqId = no;
        pkg.uid = this.config.getUid();
        pkg.telephone = this.config.getTelephone();
        pkg.appId = this.config.getAppId();

        AppLog.debug(TAG, "sendAppShareInvitePullRequest " + pkg.toString());

        this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
        this.socket.send(ProtoUtil.pack(BindReq.PROTO_ID, pkg),
                InviteRewardRes.PROTO_ID);

        this.handler.postDelayed(new AppShareInvitePullTimeout(this, no),
                Timeouts.DEFAULT_TIMEOUT);
    }

    /**
     * Passes the reply's sharedBy, totalCoin and inviteNum to the pending AppShareInviteCallback;
     * nothing is stored.
     */
    private void handlePCSAppShareInvitePullRes(InviteRewardRes res) {
        AppLog.debug(TAG, "handlePCSAppShareInvitePullRes " + res.toString());

        Object obj = this.callbacks.remove(Integer.valueOf(res.seqId));
        if ((obj instanceof AppShareInviteCallback)) {
            AppShareInviteCallback listener = (AppShareInviteCallback) obj;
            try {
                listener.onInvitePull(res.sharedBy, res.totalCoin, res.inviteNum);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the ActivationAck reply to registerRecordListener.
     */
    private void handlePCSDialbackCallActivationCodeRes(ActivationAck pkg) {
        AppLog.debug(TAG, "handlePCSDialbackCallActivationCodeRes " + pkg.toString());

        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));
        if ((obj instanceof DialbackCallActivationCallback)) {
            DialbackCallActivationCallback listener = (DialbackCallActivationCallback) obj;
            try {
                // A positive addFee is added to the stored activation total before the listener
                // hears the result, and only while the listener is still pending.
                if (pkg.addFee > 0) {
                    addActivationFee(pkg.addFee);
                }
                listener.onActivationResult(pkg.addFee, pkg.resCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redeems an activation code; the reply arrives as ActivationAck.
     */
    @Override
    public void registerRecordListener(String activationCode, DialbackCallActivationCallback listener)
            throws RemoteException {
        int no = this.seqNo.getAndIncrement();

        ActivationRequest pkg = new ActivationRequest();
        pkg.seqId = no;
        pkg.uid = this.config.getUid();
        pkg.activationCode = activationCode;
        pkg.showPhone = this.config.getTelephone();
        pkg.appId = this.config.getAppId();

        pkg.channel = AppConfig.getChannel(context);

        AppLog.debug(TAG, "sendDialbackCallActivationCodeRequest " + pkg.toString());
        // With no phone number in config, the listener gets a fee of 0 and code 6 at once, and no
        // request is sent.
        if (pkg.showPhone == 0) {
            listener.onActivationResult(0, 6);
        } else {
            this.callbacks.put(Integer.valueOf(pkg.seqId), listener);
            this.socket.send(ProtoUtil.pack(ActivationRequest.typeId, pkg),
                    ActivationAck.typeId);

            this.handler.postDelayed(new DialbackCallActivationTimeout(this, no),
                    Timeouts.DEFAULT_TIMEOUT);
        }
    }

    @Override
    @SuppressWarnings({ "rawtypes", "unused" })
	public Bundle fetchInfo(List typeIdList) {
        Bundle bundle = new Bundle();

        SharedPreferences sp = context.getSharedPreferences("xhalo_dialback_callinfo", Context.MODE_PRIVATE);
        if (typeIdList != null) {
            for (Iterator iterator = typeIdList.iterator(); iterator.hasNext();) {
                Object key = iterator.next();
                int value = sp.getInt("device_fee_total_" + key, 0);
                if (value > 0)
                    bundle.putInt(String.valueOf(key), value);
            }
        }
        return bundle;
    }

	@Override
	public void removeDialbackListener(DialbackCallbackE callback)
			throws RemoteException {
		int no = seqNo.getAndIncrement();

        QuotaRequest pkg = new QuotaRequest();
        pkg.appId = this.config.getAppId();
        pkg.seqId = this.config.getUid();
        pkg.uid = no;
        // resCode is sent as 1 on every call.
        pkg.resCode = 1;

        AppLog.debug(TAG, "getUserMoneyRecord " + pkg.uid);
        callbacks.put(Integer.valueOf(pkg.uid), callback);
        
        this.socket.send(ProtoUtil.pack(QuotaRequest.typeId, pkg),
        		GetUserMoneyAck.typeId);

        this.handler.postDelayed(new UserMoneyRecordTimeout(this, no),
                Timeouts.DEFAULT_TIMEOUT);
	}
	
	/**
	 * Reads two kinds of value from the reply list. Kind 1 is taken as gold unchanged. Kind 2 is
	 * divided by 100 for diamond, so 250 becomes 2.5. If a kind repeats, its last entry wins.
	 */
	private void handleGetUserMoney(GetUserMoneyAck pkg) {
        AppLog.warning(TAG, "handleGetUserMoney " + pkg.toString());

        double gold = 0.0;
        double diamond = 0.0;
        if (pkg.status == 200 && !pkg.vmInfoVec.isEmpty()) {
            for (VmInfo vm : pkg.vmInfoVec) {
            	if (1 == vm.typeId) {
					gold = vm.vmCount;
				} else if (2 == vm.typeId) {
					diamond = vm.vmCount / 100d;
				}
            }
        }
        // A status of 200 replaces all stored state with only these two totals, because the fee
        // map passed is null. Any other status leaves storage as it is and sends onError with the
        // status.
        if (pkg.status == 200) {
        	saveChargeTotalsWithFees(gold, diamond, null);
        }

        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));
        if ((obj != null) && ((obj instanceof DialbackCallbackE))) {
            DialbackCallbackE cb = (DialbackCallbackE) obj;
            try {
            	if (pkg.status == 200) {
            		cb.onMoneyRecord(gold, diamond, null);
            	} else {
            		cb.onError(pkg.status);
            	}
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
	
	 /**
	  * Answers a charge notification by requesting a fresh balance with no callback, so the reply
	  * only updates stored totals.
	  */
	 private void handleChargeNotification(final ChargeNotification ntf) {
	        AppLog.warning(TAG, "handleChargeNotification " + ntf.toString());
	        try {
				removeDialbackListener(null);
			} catch (RemoteException e) {
	            e.printStackTrace();
			}
	    }
	 
	 /**
	  * Requests a fresh balance, and then passes the confirm status and result code to the pending
	  * ConfirmInviteCodeListener.
	  */
	 private void handleConfirmInviteCode(InviteCodeConfirmRes pkg) {
		AppLog.warning(TAG, "handleConfirmInviteCode " + pkg.toString());
		try {
			removeDialbackListener(null);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

        Object obj = this.callbacks.remove(Integer.valueOf(pkg.seqId));
        if ((obj != null) && ((obj instanceof ConfirmInviteCodeListener))) {
            ConfirmInviteCodeListener cb = (ConfirmInviteCodeListener) obj;
            try {
                cb.onResult(pkg.confirmStatus, pkg.resCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
	}

	/**
	 * Sends an invite-code confirmation. The reply type given here matches the one the constructor
	 * registers and dispatchPacket decodes as InviteCodeConfirmRes.
	 */
	@Override
	public void notifyEvent(final int inviteCode, final byte type,
			final ConfirmInviteCodeListener listener) {
		final InviteCodeConfirmReq req = new InviteCodeConfirmReq();
		
		final int no = seqNo.getAndIncrement();
		
		req.appId = this.config.getAppId();
		req.uid = this.config.getUid();
		req.seqId = no;
		req.inviteCode = inviteCode;
		req.type = type;

		AppLog.debug(TAG, "confirmInviteCode " + req.toString());

		this.callbacks.put(Integer.valueOf(req.seqId), listener);
		this.socket.send(ProtoUtil.pack(798920, req),
				799176);
		
		this.handler.postDelayed(new ConfirmInviteCodeTimeout(this, no), Timeouts.DEFAULT_TIMEOUT);
	}
}
