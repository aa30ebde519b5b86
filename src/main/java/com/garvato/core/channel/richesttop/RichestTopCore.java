package com.garvato.core.channel.richesttop;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.ent.protos.MapListMessage;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The channel's contribution rank and biggest gifts, from the entertainment service, and the red
 * dot that tells a new big gift. Rank maps: rank, uid, nick, icon, value, noble; gift maps: uid,
 * nick, anchor, anchornick, gift, count, time.
 */
public class RichestTopCore extends AbstractBaseCore implements IEntClient {
    public static final Uint32 SERVICE_ID = new Uint32(4300);

    /**
     * The four messages share one service id and differ only by uri. Each response extends
     * RichestTopReq and overrides only getMessageUri.
     */
    public static class RichestTopReq extends MapListMessage {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return new Uint32(1);
        }
    }

    public static class RichestTopRsp extends RichestTopReq {
        @Override
        public Uint32 getMessageUri() {
            return new Uint32(2);
        }
    }

    public static class RichestGiftReq extends RichestTopReq {
        @Override
        public Uint32 getMessageUri() {
            return new Uint32(3);
        }
    }

    public static class RichestGiftRsp extends RichestTopReq {
        @Override
        public Uint32 getMessageUri() {
            return new Uint32(4);
        }
    }

    private final List<RichestTopInfo> topList = new ArrayList<>();
    private final List<RichestGiftInfo> giftList = new ArrayList<>();
    private boolean showRedRot;
    private boolean hintShown;

    public RichestTopCore() {
        EntProtocolRegistry.register(RichestTopReq.class, RichestTopRsp.class, RichestGiftReq.class, RichestGiftRsp.class);
        CoreManager.addClient(this);
    }

    public void queryChannelRichestTop(long topSid, long subSid, long uid) {
        sendEntRequest(new RichestTopReq().of(topSid, subSid, uid));
    }

    public void queryChannelRichestGift(long topSid, long subSid, long uid) {
        sendEntRequest(new RichestGiftReq().of(topSid, subSid, uid));
    }

    /**
     * Returns a copy, so callers can't change the stored list or see it half replaced by
     * onReceive.
     */
    public synchronized List<RichestTopInfo> getRichestTopList() {
        return new ArrayList<>(topList);
    }

    public synchronized List<RichestGiftInfo> getRichestGiftList() {
        return new ArrayList<>(giftList);
    }

    public synchronized boolean getShowRedRot() {
        return showRedRot;
    }

    public synchronized void setShowRedRot(boolean show) {
        showRedRot = show;
    }

    /**
     * Reads the same flag as getShowRedRot. Only a newer first gift sets it, and only
     * setShowRedRot clears it.
     */
    public boolean hasGiftRedDot() {
        return getShowRedRot();
    }

    /** True the first time only: the rank hint is shown once a run. */
    public synchronized boolean shouldShowRichestTopHint() {
        // hintShown is never reset, so every later call on this instance answers false.
        boolean show = !hintShown;
        hintShown = true;
        return show;
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (packet instanceof RichestTopRsp) {
            RichestTopRsp rsp = (RichestTopRsp) packet;
            // The list is built outside the lock. Only the swap below holds it, so readers get the
            // whole old list or the whole new one.
            List<RichestTopInfo> list = new ArrayList<>();
            for (Map<String, String> m : rsp.items) {
                RichestTopInfo info = new RichestTopInfo();
                info.rank = (int) MapListMessage.number(m, "rank");
                info.uid = MapListMessage.number(m, "uid");
                info.nick = MapListMessage.text(m, "nick");
                info.icon = MapListMessage.text(m, "icon");
                info.contribution = MapListMessage.number(m, "value");
                info.nobleLevel = (int) MapListMessage.number(m, "noble");
                list.add(info);
            }
            synchronized (this) {
                topList.clear();
                topList.addAll(list);
            }
            // Clients are notified after the lock is released and get the built list, not the
            // stored one.
            notifyClients(IChannelRichestTopClient.class, "onQueryChannelRichestTop", rsp.topSid.longValue(), rsp.subSid.longValue(), list);
        } else if (packet instanceof RichestGiftRsp) {
            RichestGiftRsp rsp = (RichestGiftRsp) packet;
            List<RichestGiftInfo> list = new ArrayList<>();
            for (Map<String, String> m : rsp.items) {
                RichestGiftInfo info = new RichestGiftInfo();
                info.uid = MapListMessage.number(m, "uid");
                info.nick = MapListMessage.text(m, "nick");
                info.anchorUid = MapListMessage.number(m, "anchor");
                info.anchorNick = MapListMessage.text(m, "anchornick");
                info.giftId = (int) MapListMessage.number(m, "gift");
                info.count = (int) MapListMessage.number(m, "count");
                info.time = MapListMessage.number(m, "time");
                list.add(info);
            }
            boolean newer;
            synchronized (this) {
                // New only when the answer has gifts and its first one is later than the stored
                // first one. Only the first entries are compared. E.g. stored time 100 and
                // answered 120 raise the dot; 100 against 100 doesn't. A first non-empty answer
                // always counts, an empty one never does.
                newer = !list.isEmpty() && (giftList.isEmpty() || list.get(0).time > giftList.get(0).time);
                // The stored list is replaced even when it isn't newer, and an empty answer
                // empties it.
                giftList.clear();
                giftList.addAll(list);
                // Only ever sets the flag. An answer that isn't newer leaves a raised dot as it
                // was.
                if (newer) {
                    showRedRot = true;
                }
            }
            notifyClients(IChannelRichestTopClient.class, "onQueryChannelRichestGift", rsp.topSid.longValue(), rsp.subSid.longValue(), list);
            if (newer) {
                // Sent after onQueryChannelRichestGift, and only when this answer raised the dot.
                notifyClients(IChannelRichestTopClient.class, "onGiftRedRot", rsp.topSid.longValue(), rsp.subSid.longValue(), true);
            }
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        // RichestGiftReq also extends RichestTopReq, so failures of both queries reach clients
        // through this one callback.
        if (req instanceof RichestTopReq) {
            notifyClients(IChannelRichestTopClient.class, "onQueryChannelRichestError", req, reason);
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
