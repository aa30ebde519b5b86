package com.garvato.core.subscribe;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The subscription core: sends the subscription requests and keeps the anchors known to be
 * subscribed. Item maps carry uid, name, icon, living (1/0), topsid, subsid, state (1/0).
 */
public class SubscribeCoreImpl extends AbstractBaseCore implements SubscribeCore, IEntClient {
    /**
     * Page size of the first page asked by refreshSubscribeList.
     */
    static final int FIRST_PAGE_SIZE = 20;

    /**
     * Anchors known to be subscribed by the signed-in user; filled from subscribe, query, own-list
     * and batch answers and emptied on every login change.
     */
    private final Set<Long> subscribed = Collections.synchronizedSet(new HashSet<Long>());
    private boolean redDotShown;

    public SubscribeCoreImpl() {
        SubscribeProtocol.registerProtocols();
        CoreManager.addClient(this);
    }

    /**
     * 0 when there is no auth core, so requests then go out for uid 0.
     */
    private long me() {
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    /**
     * Every request carries all fields; unused ones go out as 0, and a null targets list is sent
     * as zero targets.
     */
    private void send(int op, long uid, List<Long> targets, int page, int pageSize) {
        SubscribeProtocol.SubscribeReq req = new SubscribeProtocol.SubscribeReq();
        req.uid = Uint32.toUInt(uid);
        req.op = new Uint32(op);
        if (targets != null) {
            for (Long t : targets) {
                req.targets.add(Uint32.toUInt(t));
            }
        }
        req.page = new Uint32(page);
        req.pageSize = new Uint32(pageSize);
        sendEntRequest(req);
    }

    private static List<Long> one(long uid) {
        List<Long> l = new ArrayList<>();
        l.add(uid);
        return l;
    }

    @Override
    public void subscribe(long anchorUid) {
        send(SubscribeProtocol.OP_SUBSCRIBE, me(), one(anchorUid), 0, 0);
    }

    @Override
    public void unSubscribe(long anchorUid) {
        send(SubscribeProtocol.OP_UNSUBSCRIBE, me(), one(anchorUid), 0, 0);
    }

    @Override
    public boolean isSubscribed(long anchorUid) {
        return subscribed.contains(anchorUid);
    }

    @Override
    public void prepareSubscribe(long anchorUid) {
        send(SubscribeProtocol.OP_QUERY, me(), one(anchorUid), 0, 0);
    }

    @Override
    public void querySubscribeList(long uid, int page, int pageSize) {
        send(SubscribeProtocol.OP_LIST, uid, null, page, pageSize);
    }

    @Override
    public void refreshSubscribeList(long uid) {
        querySubscribeList(uid, 1, FIRST_PAGE_SIZE);
    }

    @Override
    public void querySubscribeNum(long uid) {
        send(SubscribeProtocol.OP_COUNT, uid, null, 0, 0);
    }

    @Override
    public void attentionFriend(long friendUid) {
        send(SubscribeProtocol.OP_ATTENTION_FRIEND, me(), one(friendUid), 0, 0);
    }

    @Override
    public void queryAttentionFriendBatch(long uid, List<Long> friendUids) {
        send(SubscribeProtocol.OP_FRIEND_BATCH, uid, friendUids, 0, 0);
    }

    @Override
    public void queryBookAnchorBatch(long uid, List<Long> anchorUids) {
        send(SubscribeProtocol.OP_ANCHOR_BATCH, uid, anchorUids, 0, 0);
    }

    @Override
    public void queryBookAnchorLivingNum(long uid) {
        send(SubscribeProtocol.OP_LIVING_COUNT, uid, null, 0, 0);
    }

    @Override
    public synchronized boolean isRedDotShown() {
        return redDotShown;
    }

    @Override
    public synchronized void setRedDotShown(boolean shown) {
        redDotShown = shown;
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {
        // Cleared first so a newly signed-in user never sees the previous user's subscriptions;
        // the refresh fills the set again.
        subscribed.clear();
        setRedDotShown(false);
        if (loggedIn) {
            refreshSubscribeList(me());
        }
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (!(packet instanceof SubscribeProtocol.SubscribeRsp)) {
            return;
        }
        SubscribeProtocol.SubscribeRsp rsp = (SubscribeProtocol.SubscribeRsp) packet;
        // Only result 0 is success; any other value is a failure.
        boolean ok = rsp.result.longValue() == 0;
        long uid = rsp.uid.longValue();
        // The target comes from the answer's first item, not from the request. With no items, or a
        // uid that is not a number, it is 0.
        long target = rsp.items.isEmpty() ? 0 : number(rsp.items.get(0).get("uid"));
        switch (rsp.op.intValue()) {
            case SubscribeProtocol.OP_SUBSCRIBE:
                if (ok) {
                    subscribed.add(target);
                }
                notifyClients(ISubscribeClient.class, "onSubscribeResult", target, ok);
                break;
            case SubscribeProtocol.OP_UNSUBSCRIBE:
                if (ok) {
                    subscribed.remove(target);
                }
                notifyClients(ISubscribeClient.class, "onUnSubscribeResult", target, ok);
                break;
            case SubscribeProtocol.OP_QUERY:
                // Subscribed only when the answer succeeded and its first item has state "1"; a
                // failed query removes the anchor from the set.
                boolean isSub = ok && "1".equals(rsp.items.isEmpty() ? null : rsp.items.get(0).get("state"));
                if (isSub) {
                    subscribed.add(target);
                } else {
                    subscribed.remove(target);
                }
                notifyClients(ISubscribeClient.class, "onQuerySubscribeResult", target, isSub);
                break;
            case SubscribeProtocol.OP_LIST:
                List<SubscribeInfo> list = new ArrayList<>();
                for (Map<String, String> m : rsp.items) {
                    SubscribeInfo info = new SubscribeInfo();
                    info.anchorUid = number(m.get("uid"));
                    // id holds the same value as anchorUid.
                    info.id = info.anchorUid;
                    info.name = text(m.get("name"));
                    info.icon = text(m.get("icon"));
                    info.living = "1".equals(m.get("living"));
                    info.topSid = number(m.get("topsid"));
                    info.subSid = number(m.get("subsid"));
                    list.add(info);
                    // Only the signed-in user's own list fills the set, and anchors missing from a
                    // page are not removed.
                    if (uid == me()) {
                        subscribed.add(info.anchorUid);
                    }
                }
                // number 1 marks the last page.
                notifyClients(ISubscribeClient.class, "onGetSubscribeList", uid, list, rsp.number.longValue() == 1);
                break;
            case SubscribeProtocol.OP_COUNT:
                notifyClients(ISubscribeClient.class, "onQuerySubscribeNumResult", uid, rsp.number.longValue());
                break;
            case SubscribeProtocol.OP_ATTENTION_FRIEND:
                notifyClients(IAttentionFriendClient.class, "onAttentionFriendResult", target, ok);
                break;
            case SubscribeProtocol.OP_FRIEND_BATCH:
                notifyClients(IAttentionFriendClient.class, "onQueryAttentionFriendBatchResult", uid, states(rsp));
                break;
            case SubscribeProtocol.OP_ANCHOR_BATCH:
                Map<Long, Boolean> anchors = states(rsp);
                if (uid == me()) {
                    for (Map.Entry<Long, Boolean> e : anchors.entrySet()) {
                        // Only true states are added; a false one does not remove an anchor
                        // already in the set.
                        if (e.getValue()) {
                            subscribed.add(e.getKey());
                        }
                    }
                }
                notifyClients(IAttentionFriendClient.class, "onQueryBookAnchorBatchResult", uid, anchors);
                break;
            case SubscribeProtocol.OP_LIVING_COUNT:
                // The red dot is only switched on here; it goes off through setRedDotShown(false)
                // or a login change.
                if (rsp.number.longValue() > 0) {
                    setRedDotShown(true);
                }
                notifyClients(IAttentionFriendClient.class, "onQueryBookAnchorLivingNumResult", uid, rsp.number.longValue());
                break;
            default:
                break;
        }
    }

    /**
     * A repeated uid keeps its last state; an item without a uid lands under 0.
     */
    private static Map<Long, Boolean> states(SubscribeProtocol.SubscribeRsp rsp) {
        Map<Long, Boolean> map = new HashMap<>();
        for (Map<String, String> m : rsp.items) {
            map.put(number(m.get("uid")), "1".equals(m.get("state")));
        }
        return map;
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        if (!(req instanceof SubscribeProtocol.SubscribeReq)) {
            return;
        }
        SubscribeProtocol.SubscribeReq r = (SubscribeProtocol.SubscribeReq) req;
        // With no answer, the target is read from the request. Only subscribe, unsubscribe and
        // follow report failures; the other operations send no callback.
        long target = r.targets.isEmpty() ? 0 : r.targets.get(0).longValue();
        switch (r.op.intValue()) {
            case SubscribeProtocol.OP_SUBSCRIBE:
                notifyClients(ISubscribeClient.class, "onSubscribeResult", target, false);
                break;
            case SubscribeProtocol.OP_UNSUBSCRIBE:
                notifyClients(ISubscribeClient.class, "onUnSubscribeResult", target, false);
                break;
            case SubscribeProtocol.OP_ATTENTION_FRIEND:
                notifyClients(IAttentionFriendClient.class, "onAttentionFriendResult", target, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }

    /**
     * Null, blank, non-numeric or overflowing text gives 0; surrounding spaces are trimmed first.
     */
    private static long number(String s) {
        try {
            return s == null ? 0 : Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Null becomes "" so SubscribeInfo text fields are never null.
     */
    private static String text(String s) {
        return s == null ? "" : s;
    }
}
