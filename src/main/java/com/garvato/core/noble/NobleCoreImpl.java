package com.garvato.core.noble;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.noble.emotion.EmotionManager;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * The noble core: asks the noble service and keeps the user's noble state in EntIdentity; tells
 * IEntIdentityClient.
 */
public class NobleCoreImpl extends AbstractBaseCore implements NobleCore, IEntClient {
    /**
     * Name of the private prefs file that holds the click flags.
     */
    private static final String PREFS = "noble_core";
    /**
     * Last seq given to a NobleInfoByUidsReq; it is raised before use, so the first request
     * carries 1.
     */
    private long seq;

    /**
     * registerProtocols is guarded, so building this core more than once registers the messages
     * once.
     */
    public NobleCoreImpl() {
        NobleProtocol.registerProtocols();
        CoreManager.addClient(this);
    }

    /**
     * 0 when no auth core is set; click flags then land under the "0_" prefix, and no answer
     * counts as the user's own unless its uid is 0.
     */
    private long me() {
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    @Override
    public void queryNobleInfo(Vector<Uint32> uids, long topSid, long subSid) {
        sendInfoReq(0, uids, topSid, subSid);
    }

    @Override
    public void queryOnlineInfo(Vector<Uint32> uids, long topSid, long subSid) {
        sendInfoReq(1, uids, topSid, subSid);
    }

    /**
     * Type 0 asks noble info and 1 online info; the answer reaches clients as onNobleInfoRsp with
     * the same type.
     */
    private void sendInfoReq(int type, Vector<Uint32> uids, long topSid, long subSid) {
        NobleProtocol.NobleInfoReq req = new NobleProtocol.NobleInfoReq();
        req.type = new Uint32(type);
        req.uids.addAll(uids);
        req.topSid = Uint32.toUInt(topSid);
        req.subSid = Uint32.toUInt(subSid);
        sendEntRequest(req);
    }

    /**
     * Growth is asked before emotions because the emotion answer reads the level the growth answer
     * stores; the order the answers arrive in still rests on the service.
     */
    @Override
    public void queryMyNobleInfo(long uid) {
        NobleProtocol.NobleGrowthReq req = new NobleProtocol.NobleGrowthReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
        NobleProtocol.NobleEmotionReq emotions = new NobleProtocol.NobleEmotionReq();
        emotions.uid = Uint32.toUInt(uid);
        sendEntRequest(emotions);
    }

    @Override
    public void getNobleInfoByUids(int type, List<Uint32> uids) {
        NobleProtocol.NobleInfoByUidsReq req = new NobleProtocol.NobleInfoByUidsReq();
        // The seq comes back in the answer, or in onError's empty answer, so callers can match
        // replies to requests.
        req.seq = Uint32.toUInt(++seq);
        req.type = new Uint32(type);
        req.uids.addAll(uids);
        sendEntRequest(req);
    }

    @Override
    public void queryNobleOverDue(long uid) {
        NobleProtocol.NobleOverDueReq req = new NobleProtocol.NobleOverDueReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
    }

    @Override
    public void queryNobleChatRemain(Map<String, String> params) {
        NobleProtocol.NobleChatRemainReq req = new NobleProtocol.NobleChatRemainReq();
        // Null params send an empty map.
        if (params != null) {
            req.params.putAll(params);
        }
        sendEntRequest(req);
    }

    @Override
    public void sendNobleChat(String content, String nick, long uid, long topSid, long subSid, Map<String, String> extendInfo) {
        NobleProtocol.NobleChatReq req = new NobleProtocol.NobleChatReq();
        // Null content or nick goes out as an empty string.
        req.content = content == null ? "" : content;
        req.nick = nick == null ? "" : nick;
        req.uid = Uint32.toUInt(uid);
        req.topSid = Uint32.toUInt(topSid);
        req.subSid = Uint32.toUInt(subSid);
        if (extendInfo != null) {
            req.extendInfo.putAll(extendInfo);
        }
        sendEntRequest(req);
    }

    @Override
    public void clearNobleRedPoint() {
        // Only tells clients; nothing is stored, so the red dot state is not kept here.
        notifyClients(IEntIdentityClient.class, "dismissNobleNoticeRedDot");
    }

    /**
     * Null before a context is set; flag reads then give false and writes are dropped.
     */
    private SharedPreferences prefs() {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Flags are kept per user. */
    @Override
    public boolean getClickFlag(String key) {
        SharedPreferences p = prefs();
        // Flags are kept per user: user 42 with key "notice" reads "42_notice".
        return p != null && p.getBoolean(me() + "_" + key, false);
    }

    @Override
    public void setClickFlag(String key, boolean clicked) {
        SharedPreferences p = prefs();
        // apply() writes to disk in the background, but the new value reads back at once from the
        // same prefs.
        if (p != null) {
            p.edit().putBoolean(me() + "_" + key, clicked).apply();
        }
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (packet instanceof NobleProtocol.NobleInfoRsp) {
            NobleProtocol.NobleInfoRsp rsp = (NobleProtocol.NobleInfoRsp) packet;
            // Client methods are named by string, so the compiler does not check them against
            // IEntIdentityClient; names such as onNobelActFlastLightRsp must stay spelled as they
            // are.
            notifyClients(IEntIdentityClient.class, "onNobleInfoRsp", rsp.type.intValue(), rsp.infos);
        } else if (packet instanceof NobleProtocol.NobleGrowthRsp) {
            onGrowth((NobleProtocol.NobleGrowthRsp) packet);
        } else if (packet instanceof NobleProtocol.NobleChatRsp) {
            NobleProtocol.NobleChatRsp rsp = (NobleProtocol.NobleChatRsp) packet;
            notifyClients(IEntIdentityClient.class, "nobleChatSendResult", rsp.result.intValue(), rsp.nobleLevel.intValue(), rsp.info);
        } else if (packet instanceof NobleProtocol.NobleChatBc) {
            NobleProtocol.NobleChatBc bc = (NobleProtocol.NobleChatBc) packet;
            // Target 1 goes to the video screen; every other value, not just 0, goes to the common
            // chat.
            notifyClients(IEntIdentityClient.class,
                    bc.target.intValue() == 1 ? "onNobleChatMsgBcForVideo" : "onNobleChatMsgBcForCommonChat", bc.lines);
        } else if (packet instanceof NobleProtocol.NobleChatRemainRsp) {
            NobleProtocol.NobleChatRemainRsp rsp = (NobleProtocol.NobleChatRemainRsp) packet;
            // Only the user's own remain count and status are cached; answers for other uids still
            // reach clients.
            if (rsp.uid.longValue() == me()) {
                EntIdentity.NobleState.lastStatus = rsp.status.intValue();
                EntIdentity.NobleState.lastCount = rsp.remain.intValue();
            }
            notifyClients(IEntIdentityClient.class, "onNobleChatRemainRsp", rsp.result.intValue(), rsp.uid.longValue(),
                    rsp.remain.intValue(), rsp.total.intValue(), rsp.nameNum.intValue(), rsp.status.intValue(), rsp.extendInfo);
        } else if (packet instanceof NobleProtocol.NobleOverDueRsp) {
            NobleProtocol.NobleOverDueRsp rsp = (NobleProtocol.NobleOverDueRsp) packet;
            // Overdue state is stored only for the user's own uid; every answer is still passed
            // on.
            if (rsp.uid.longValue() == me()) {
                EntIdentity.OverdueInfo.isOverdue = rsp.isOverdue.intValue();
                EntIdentity.OverdueInfo.overTime = rsp.overTime;
                EntIdentity.OverdueInfo.nowTime = rsp.nowTime;
                EntIdentity.OverdueInfo.renewNum = rsp.renewNum.intValue();
            }
            notifyClients(IEntIdentityClient.class, "onNobleOverDue", rsp.result.intValue(), rsp.uid.longValue(),
                    rsp.isOverdue.intValue(), rsp.overTime, rsp.nowTime, rsp.renewNum.intValue());
        } else if (packet instanceof NobleProtocol.NobleInfoByUidsRsp) {
            NobleProtocol.NobleInfoByUidsRsp rsp = (NobleProtocol.NobleInfoByUidsRsp) packet;
            notifyClients(IEntIdentityClient.class, "onQueryNobleInfoByUids", rsp.seq.longValue(), rsp.type.intValue(), rsp.infos);
        } else if (packet instanceof NobleProtocol.NobleHonourInfo) {
            NobleProtocol.NobleHonourInfo honour = (NobleProtocol.NobleHonourInfo) packet;
            // Each honour change for the user adds one entry to honourList.
            if (honour.uid.longValue() == me()) {
                EntIdentity.honourList.add(new EntIdentity.HonourInfo(honour));
            }
            notifyClients(IEntIdentityClient.class, "onNobleHonourChanged", honour);
        } else if (packet instanceof NobleProtocol.NobleBuyBc) {
            notifyClients(IEntIdentityClient.class, "onBuyNobleBc", ((NobleProtocol.NobleBuyBc) packet).info);
        } else if (packet instanceof NobleProtocol.NobleActFlashLightRsp) {
            NobleProtocol.NobleActFlashLightRsp rsp = (NobleProtocol.NobleActFlashLightRsp) packet;
            // userId is already a plain long here, so it is compared without a Uint32 conversion.
            if (rsp.userId == me()) {
                EntIdentity.nobleActFlashLight = rsp;
            }
            notifyClients(IEntIdentityClient.class, "onNobelActFlastLightRsp", rsp);
        } else if (packet instanceof NobleProtocol.NobleSetFlashLightRsp) {
            notifyClients(IEntIdentityClient.class, "onSetNobelActFlastLightRsp", packet);
        } else if (packet instanceof NobleProtocol.NobleEmotionRsp) {
            NobleProtocol.NobleEmotionRsp rsp = (NobleProtocol.NobleEmotionRsp) packet;
            // Filters with the level from the last stored growth answer, so if this answer comes
            // before the growth answer it uses the older level.
            EmotionManager.getInstance().setEmotions(rsp.emotions, EntIdentity.growthInfo.nobelLevel, rsp.coolDownTime);
        }
    }

    /** Keeps the user's own growth in EntIdentity; another user's growth goes to the float list. */
    private void onGrowth(NobleProtocol.NobleGrowthRsp rsp) {
        // Only status 0 is stored; clients hear about every answer, failed ones too.
        if (rsp.status.longValue() == 0) {
            EntIdentity.NobleGrowthInfo info = new EntIdentity.NobleGrowthInfo(rsp);
            if (info.uid == me()) {
                EntIdentity.growthInfo = info;
                EntIdentity.NobleState.lastLevel = info.nobelLevel;
                // Local clock in milliseconds, not server time.
                EntIdentity.NobleState.lastUpdateTime = System.currentTimeMillis();
                EntIdentity.NobleState.nickName = info.nick;
            } else {
                // Other users' growth queues up for the float list.
                EntIdentity.pendingNobleFloatGrowth.add(info);
            }
        }
        notifyClients(IEntIdentityClient.class, "onNobelGrowupCardRsp", rsp);
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        // Only the by-uids request reports a failure: an empty list carrying the request's own seq
        // and type, so a waiting caller still gets an answer. Other failed requests tell clients
        // nothing.
        if (req instanceof NobleProtocol.NobleInfoByUidsReq) {
            NobleProtocol.NobleInfoByUidsReq r = (NobleProtocol.NobleInfoByUidsReq) req;
            notifyClients(IEntIdentityClient.class, "onQueryNobleInfoByUids", r.seq.longValue(), r.type.intValue(),
                    new ArrayList<Map<String, String>>());
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
