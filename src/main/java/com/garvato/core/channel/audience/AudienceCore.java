package com.garvato.core.channel.audience;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.ent.protos.MapListMessage;
import com.garvato.core.subscribe.SubscribeCore;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The viewers of a channel, page by page, from the entertainment service. Item maps carry uid,
 * name, iconindex, icon, guardian, king, type; extendInfo "last" is 1 on the last page.
 */
public class AudienceCore extends AbstractBaseCore implements IEntClient {
    public static final Uint32 SERVICE_ID = new Uint32(4100);

    /** Asks a page of viewers: uid holds the page, extendInfo "size" its size. */
    public static class AudienceReq extends MapListMessage {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return new Uint32(1);
        }
    }

    public static class AudienceRsp extends MapListMessage {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return new Uint32(2);
        }
    }

    public AudienceCore() {
        // Registered in the constructor so that answers can be decoded before any query is sent.
        EntProtocolRegistry.register(AudienceReq.class, AudienceRsp.class);
        CoreManager.addClient(this);
    }

    public void queryAudienceList(long topSid, long subSid, int page, int pageSize) {
        AudienceReq req = new AudienceReq();
        // The page number travels in the uid field, and the page size in extendInfo "size".
        req.of(topSid, subSid, page);
        req.extendInfo.put("size", String.valueOf(pageSize));
        sendEntRequest(req);
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (!(packet instanceof AudienceRsp)) {
            return;
        }
        AudienceRsp rsp = (AudienceRsp) packet;
        SubscribeCore subscribe = CoreManager.getCore(SubscribeCore.class);
        List<AudienceItem> list = new ArrayList<>();
        for (Map<String, String> m : rsp.items) {
            AudienceItem item = new AudienceItem();
            item.uid = MapListMessage.number(m, "uid");
            item.name = MapListMessage.text(m, "name");
            item.iconIndex = (int) MapListMessage.number(m, "iconindex");
            item.iconUrl = MapListMessage.text(m, "icon");
            item.guardianLevel = (int) MapListMessage.number(m, "guardian");
            item.kingLevel = (int) MapListMessage.number(m, "king");
            item.userType = (int) MapListMessage.number(m, "type");
            // Subscription is read when the answer arrives. It is false when SubscribeCore is
            // absent.
            item.subscribed = subscribe != null && subscribe.isSubscribed(item.uid);
            list.add(item);
        }
        // Counts as the last page only when "last" is exactly "1". A missing key means more pages
        // follow.
        notifyClients(IAudienceClient.class, "onGetAudienceList", rsp.topSid.longValue(), rsp.subSid.longValue(), list,
                "1".equals(rsp.extendInfo.get("last")));
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
        if (req instanceof AudienceReq) {
            AudienceReq r = (AudienceReq) req;
            // A failed query reports an empty last page, so a pager stops instead of waiting.
            notifyClients(IAudienceClient.class, "onGetAudienceList", r.topSid.longValue(), r.subSid.longValue(),
                    new ArrayList<AudienceItem>(), true);
        }
    }

    /**
     * Connection changes need no action here.
     */
    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
