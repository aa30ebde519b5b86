package com.garvato.core.flower;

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
 * The flower core: asks the user's flowers on joining a channel, sends flowers, and puts the
 * flowers others give into the channel chat.
 */
public class FlowerCoreImpl extends AbstractBaseCore implements FlowerCore, IEntClient {
    private final FlowerInfo flowerInfo = new FlowerInfo();

    public FlowerCoreImpl() {
        // Registered before becoming a client, so flower responses can be decoded by the time they
        // arrive. Extra instances register nothing twice.
        FlowerProtocol.registerProtocols();
        CoreManager.addClient(this);
    }

    private long me() {
        // Without an auth core this is 0, and requests then carry uid 0.
        return CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
    }

    @ClientEvent(clientClass = IChannelClient.class)
    public void onRequestJoinChannel(ChannelInfo info, CoreError error) {
        // Flowers are asked for only after a successful join by a logged-in user.
        if (error == null && info != null && me() > 0) {
            queryFlowerInfo();
        }
    }

    @Override
    public FlowerInfo getFlowerInfo() {
        return flowerInfo;
    }

    @Override
    public void queryFlowerInfo() {
        FlowerProtocol.QueryFlowerInfoReq req = new FlowerProtocol.QueryFlowerInfoReq();
        req.uid = Uint32.toUInt(me());
        sendEntRequest(req);
    }

    @Override
    public void sendFlower(long anchorUid, int num) {
        FlowerProtocol.SendFlowerReq req = new FlowerProtocol.SendFlowerReq();
        req.uid = Uint32.toUInt(me());
        req.anchorUid = Uint32.toUInt(anchorUid);
        // Sent as new Uint32(num), not through toUInt as the ids are.
        req.num = new Uint32(num);
        ChannelCore channel = CoreManager.getChannelCore();
        // With no channel core, the channel ids stay 0.
        if (channel != null) {
            req.topSid = Uint32.toUInt(channel.getCurrentChannelInfo().topSid);
            req.subSid = Uint32.toUInt(channel.getCurrentChannelInfo().subSid);
        }
        sendEntRequest(req);
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (packet instanceof FlowerProtocol.QueryFlowerInfoRsp) {
            // The count is taken before parsing, so onFlowerNumChange can report old and new. It
            // fires only when they differ, after the info callback.
            int old = flowerInfo.getFlowerOwnedNums();
            flowerInfo.parseFlowerInfoRsp((FlowerProtocol.QueryFlowerInfoRsp) packet);
            notifyClients(IFlowerClient.class, "onGetFlowerInfo", flowerInfo);
            if (old != flowerInfo.getFlowerOwnedNums()) {
                notifyClients(IFlowerClient.class, "onFlowerNumChange", old, flowerInfo.getFlowerOwnedNums());
            }
        } else if (packet instanceof FlowerProtocol.SendFlowerRsp) {
            FlowerProtocol.SendFlowerRsp rsp = (FlowerProtocol.SendFlowerRsp) packet;
            int old = flowerInfo.getFlowerOwnedNums();
            flowerInfo.parseFlowerSendRsp(rsp);
            // The server's result is passed on as is. onError reports -1 for a send that never
            // left.
            notifyClients(IFlowerClient.class, "onFlowerSendResult", rsp.result.intValue(), flowerInfo);
            if (old != flowerInfo.getFlowerOwnedNums()) {
                notifyClients(IFlowerClient.class, "onFlowerNumChange", old, flowerInfo.getFlowerOwnedNums());
            }
        } else if (packet instanceof FlowerProtocol.FlowerBroadcast) {
            FlowerProtocol.FlowerBroadcast bc = (FlowerProtocol.FlowerBroadcast) packet;
            ChannelCore channel = CoreManager.getChannelCore();
            // Broadcasts for a different top channel than the current one are dropped.
            if (channel != null && channel.getCurrentChannelInfo().topSid == bc.topSid.longValue()) {
                FlowerChannelMessage message = new FlowerChannelMessage();
                message.uid = bc.senderUid.longValue();
                message.senderId = message.uid;
                message.nickname = bc.senderNick;
                message.senderName = bc.senderNick;
                message.sid = bc.subSid.longValue();
                message.anchorUid = bc.anchorUid.longValue();
                message.count = bc.num.intValue();
                message.text = bc.senderNick + " x" + bc.num;
                message.content = message.text;
                channel.appendChannelMessage(message);
            }
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        // Only send failures reach clients. A failed query is not reported.
        if (req instanceof FlowerProtocol.SendFlowerReq) {
            notifyClients(IFlowerClient.class, "onFlowerSendResult", -1, flowerInfo);
        }
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
