package com.garvato.core.truelove;

import android.content.Context;
import android.content.SharedPreferences;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.truelove.helper.TrueloveHelper;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * The true-love core: asks the true-love service, keeps the user's bonds in TrueloveHelper and
 * tells ITrueLoveClient.
 */
public class TrueLoveCoreImpl extends AbstractBaseCore implements TrueloveCore, IEntClient {
    /**
     * Shared preferences file that holds the per-user renew flag.
     */
    private static final String PREFS = "truelove_core";

    public TrueLoveCoreImpl() {
        TrueLoveProtocol.registerProtocols();
        CoreManager.addClient(this);
    }

    private long me() {
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    @Override
    public void queryTrueLoveInfo(long uid) {
        // The sign-in query sends the same request as requestAllAnchors.
        requestAllAnchors(uid);
    }

    @Override
    public void requestAllAnchors(long uid) {
        TrueLoveProtocol.AnchorsReq req = new TrueLoveProtocol.AnchorsReq();
        req.uid = Uint32.toUInt(uid);
        sendEntRequest(req);
    }

    @Override
    public void queryTLOverDue(long uid, long anchorUid) {
        TrueLoveProtocol.OverDueReq req = new TrueLoveProtocol.OverDueReq();
        req.uid = Uint32.toUInt(uid);
        req.anchorUid = Uint32.toUInt(anchorUid);
        sendEntRequest(req);
    }

    /**
     * null before a context exists; reads then give false and writes are dropped.
     */
    private SharedPreferences prefs() {
        Context context = getContext();
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean hasClickedRenew() {
        SharedPreferences p = prefs();
        // The key is the uid followed by "_renew_clicked", for example "12345_renew_clicked", so
        // each account keeps its own flag. It uses 0 when there is no auth core.
        return p != null && p.getBoolean(me() + "_renew_clicked", false);
    }

    @Override
    public void setClickedRenew(boolean clicked) {
        SharedPreferences p = prefs();
        if (p != null) {
            // apply() saves in the background without blocking the caller.
            p.edit().putBoolean(me() + "_renew_clicked", clicked).apply();
        }
    }

    @Override
    public void clearRedPoint() {
        notifyClients(ITrueLoveClient.class, "dismissTrueLoveRedDot");
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (packet instanceof TrueLoveProtocol.AnchorsRsp) {
            TrueLoveProtocol.AnchorsRsp rsp = (TrueLoveProtocol.AnchorsRsp) packet;
            // Only a successful answer for the signed-in user replaces the cache.
            if (rsp.result.longValue() == 0 && rsp.uid.longValue() == me()) {
                // Cleared first so bonds that are missing from this answer do not linger.
                TrueloveHelper.cache.clear();
                for (TrueLoveInfo.AnchorInfo a : rsp.anchors.values()) {
                    TrueloveHelper.cache.put(a.anchorUid, a.level);
                }
                ChannelCore channel = CoreManager.getChannelCore();
                // Rose mode is worked out again after the cache changes, from the current top-mic
                // uid; it is off when there is no channel core.
                TrueloveHelper.setRoseMode(channel != null && TrueloveHelper.isTrueLove(Uint32.toUInt(channel.getCurrentTopMicId())));
            }
            // Every answer reaches the clients, including failed ones and those for another uid.
            notifyClients(ITrueLoveClient.class, "onAllTloveAnchor", rsp.result, rsp.uid.longValue(), rsp.anchors, rsp.extendInfo);
        } else if (packet instanceof TrueLoveProtocol.OverDueRsp) {
            TrueLoveProtocol.OverDueRsp rsp = (TrueLoveProtocol.OverDueRsp) packet;
            notifyClients(ITrueLoveClient.class, "onQueryIsTLOverDue", rsp.uid.longValue(), rsp.anchorUid.longValue(), rsp.info);
        } else if (packet instanceof TrueLoveProtocol.AutoFlowerBc) {
            TrueLoveProtocol.AutoFlowerBc bc = (TrueLoveProtocol.AutoFlowerBc) packet;
            notifyClients(ITrueLoveClient.class, "onAutoFlower", bc.uid.longValue(), bc.corp.longValue(), bc.param);
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
