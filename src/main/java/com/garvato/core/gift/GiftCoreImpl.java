package com.garvato.core.gift;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreError;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * The gift core: sends gifts through the gift service, keeps the user's free gifts, reads the gift
 * config whose url the service gives, and puts the gifts others send into the channel chat.
 */
public class GiftCoreImpl extends AbstractBaseCore implements GiftCore, GiftConfigObserver, IEntClient {
    private final GiftConfigInfo configInfo = new GiftConfigInfo();
    private final FreeGiftInfo freeGiftInfo = new FreeGiftInfo();
    private final FreeGiftManager freeGiftManager = new FreeGiftManager(configInfo);
    private final GiftConfigNotifier notifier = new GiftConfigNotifier();
    /** The last paid gift sent, whose anchor a payment confirmation refers to. */
    private GiftProtocol.SendGiftReq lastPaidReq;

    public GiftCoreImpl() {
        // Registered before addClient so answers can be decoded once they arrive;
        // registerProtocols runs only once, so a second core does not register again.
        GiftProtocol.registerProtocols();
        CoreManager.addClient(this);
    }

    /**
     * 0 stands for no signed-in user; the callers check for it before asking the service.
     */
    private long me() {
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    /** Asks the user's free gifts (and the config url) once in a channel. */
    @ClientEvent(clientClass = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo info, CoreError error) {
        // Asked only after a join without error and with a user signed in.
        if (error == null && info != null && me() > 0) {
            GiftProtocol.FreeGiftInfoReq req = new GiftProtocol.FreeGiftInfoReq();
            req.uid = Uint32.toUInt(me());
            sendEntRequest(req);
        }
    }

    /**
     * topSid and subSid stay 0 when there is no channel core.
     */
    private void fill(GiftProtocol.SendGiftReq req, int giftId, long anchorUid, int count) {
        req.uid = Uint32.toUInt(me());
        req.anchorUid = Uint32.toUInt(anchorUid);
        req.giftId = new Uint32(giftId);
        req.count = new Uint32(count);
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel != null) {
            req.topSid = Uint32.toUInt(channel.getCurrentChannelInfo().topSid);
            req.subSid = Uint32.toUInt(channel.getCurrentChannelInfo().subSid);
        }
    }

    @Override
    public void sendPaidGift(int giftId, long anchorUid, int count, int comboId) {
        GiftProtocol.SendGiftReq req = new GiftProtocol.SendGiftReq();
        fill(req, giftId, anchorUid, count);
        req.comboId = new Uint32(comboId);
        // Kept before sending so that a NEED_CONFIRM answer can name the anchor and combo. There
        // is only one slot, so a newer paid gift replaces it.
        lastPaidReq = req;
        sendEntRequest(req);
    }

    @Override
    public void confirmPaidGift(GiftInfo info, boolean closeConfirm) {
        GiftProtocol.SendGiftReq req = new GiftProtocol.SendGiftReq();
        fill(req, info.giftId, info.anchorUid, info.count);
        GiftProtocol.SendGiftReq asked = lastPaidReq;
        // The combo is carried over only when the confirmed gift matches the last one sent;
        // otherwise comboId stays 0.
        if (asked != null && asked.giftId.intValue() == info.giftId) {
            req.comboId = asked.comboId;
        }
        // These keys mark the second send as the user's answer; closeConfirm is "1" or "0".
        req.extendInfo.put("confirmed", "1");
        req.extendInfo.put("closeConfirm", closeConfirm ? "1" : "0");
        sendEntRequest(req);
    }

    @Override
    public void sendFreeGift(int giftId, long anchorUid, int count) {
        GiftProtocol.SendFreeGiftReq req = new GiftProtocol.SendFreeGiftReq();
        fill(req, giftId, anchorUid, count);
        sendEntRequest(req);
    }

    @Override
    public FreeGiftManager getFreeGiftManager() {
        return freeGiftManager;
    }

    @Override
    public GiftConfigInfo getConfigInfo() {
        return configInfo;
    }

    @Override
    public FreeGiftInfo getFreeGiftInfo() {
        return freeGiftInfo;
    }

    @Override
    public GiftConfigNotifier getNotifier() {
        return notifier;
    }

    @Override
    public void onReceive(EntProtocol packet) {
        // SendFreeGiftRsp extends SendGiftRsp, so it must be tested first or a free answer would
        // be handled as a paid one.
        if (packet instanceof GiftProtocol.SendFreeGiftRsp) {
            GiftProtocol.SendGiftRsp rsp = (GiftProtocol.SendGiftRsp) packet;
            notifyClients(IGiftClient.class, "onSendFreeGift", rsp.result.intValue(), rsp.giftId.intValue(), rsp.count.intValue());
        } else if (packet instanceof GiftProtocol.SendGiftRsp) {
            GiftProtocol.SendGiftRsp rsp = (GiftProtocol.SendGiftRsp) packet;
            if (rsp.result.equals(GiftProtocol.PaidGiftResult.NEED_CONFIRM)) {
                GiftCore.MakeMoneyConfirm confirm = new GiftCore.MakeMoneyConfirm();
                confirm.needConfirm = true;
                confirm.payType = rsp.payType.intValue();
                confirm.message = rsp.message;
                confirm.info.params.putAll(rsp.params);
                confirm.info.giftId = rsp.giftId.intValue();
                confirm.info.count = rsp.count.intValue();
                // The answer has no anchor, so it comes from the last paid request, or 0 when none
                // was sent.
                confirm.info.anchorUid = lastPaidReq != null ? lastPaidReq.anchorUid.longValue() : 0;
                confirm.core = this;
                notifyClients(IGiftClient.class, "onMoneyMinConfirm", confirm);
            } else {
                notifyClients(IGiftClient.class, "onSendPaidGift", rsp.result.intValue(), rsp.giftId.intValue(), rsp.count.intValue());
            }
        } else if (packet instanceof GiftProtocol.FreeGiftInfoRsp) {
            GiftProtocol.FreeGiftInfoRsp rsp = (GiftProtocol.FreeGiftInfoRsp) packet;
            // The timing is set before startCountdown so that the countdown starts from the new
            // values.
            configInfo.set(rsp.serverTime.intValue(), rsp.secsLeft.intValue());
            freeGiftInfo.setCount(rsp.count.intValue());
            freeGiftManager.startCountdown();
            notifyClients(IGiftClient.class, "onFreeGiftCountChange", rsp.count.intValue());
            // The config is read only when a url came; an empty string skips it.
            if (rsp.configUrl != null && rsp.configUrl.length() > 0) {
                GiftConfigParser.getInstance().checkConfig(rsp.configUrl);
            }
        } else if (packet instanceof GiftProtocol.GiftBroadcast) {
            onGiftBroadcast((GiftProtocol.GiftBroadcast) packet);
        }
    }

    /** A gift in the current channel becomes a gift line of its chat. */
    void onGiftBroadcast(GiftProtocol.GiftBroadcast bc) {
        ChannelCore channel = CoreManager.getChannelCore();
        // Only the top channel is compared, so a gift in another sub-channel of the same top
        // channel still shows.
        if (channel == null || channel.getCurrentChannelInfo().topSid != bc.topSid.longValue()) {
            return;
        }
        // Only 1 means free; any other value shows as paid.
        boolean free = bc.free.longValue() == 1;
        GiftChannelMessage message = new GiftChannelMessage(free ? GiftChannelMessage.GiftType.FreeGift : GiftChannelMessage.GiftType.PaidGift);
        message.uid = bc.senderUid.longValue();
        message.senderId = bc.senderUid.longValue();
        message.senderName = bc.senderNick;
        message.nickname = bc.senderNick;
        message.sid = bc.subSid.longValue();
        message.nobleLevel = bc.nobleLevel.intValue();
        message.count = bc.count.intValue();
        // Sender and anchor nicknames, then the gift id in braces and the count after "x".
        message.text = bc.senderNick + " -> " + bc.anchorNick + " {" + bc.giftId + "} x" + bc.count;
        message.content = message.text;
        channel.appendChannelMessage(message);
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        // Same order as in onReceive, because of the subclass. A request without an answer is
        // reported as systemError, with its own gift and count.
        if (req instanceof GiftProtocol.SendFreeGiftReq) {
            GiftProtocol.SendGiftReq r = (GiftProtocol.SendGiftReq) req;
            notifyClients(IGiftClient.class, "onSendFreeGift", GiftResultCodes.SendGiftCodes.systemError.intValue(), r.giftId.intValue(), r.count.intValue());
        } else if (req instanceof GiftProtocol.SendGiftReq) {
            GiftProtocol.SendGiftReq r = (GiftProtocol.SendGiftReq) req;
            notifyClients(IGiftClient.class, "onSendPaidGift", GiftResultCodes.SendGiftCodes.systemError.intValue(), r.giftId.intValue(), r.count.intValue());
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
