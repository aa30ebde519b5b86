package com.garvato.core.channel.miccard;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.micinfo.IChannelMicClient;
import com.garvato.core.channel.micinfo.MicQueueInfo;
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
 * The mic card of the mic holder, asked of the entertainment service when the holder changes.
 * Item maps carry url.
 */
public class MicCardCore extends AbstractBaseCore implements IEntClient {
    /**
     * Both messages share this service id, so only the uri tells a request (1) from its answer
     * (2).
     */
    public static final Uint32 SERVICE_ID = new Uint32(4200);

    public static class MicCardReq extends MapListMessage {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return new Uint32(1);
        }
    }

    public static class MicCardRsp extends MapListMessage {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return new Uint32(2);
        }
    }

    private final List<String> urls = new ArrayList<>();

    public MicCardCore() {
        // Registering the pair lets answers arrive as MicCardRsp, which onReceive's type check
        // needs.
        EntProtocolRegistry.register(MicCardReq.class, MicCardRsp.class);
        CoreManager.addClient(this);
    }

    @ClientEvent(clientClass = IChannelMicClient.class)
    public void onMicQueueChanged(long topSid, long subSid, MicQueueInfo.TopMicInfo info) {
        // Only a change of holder (mode 1) clears and asks again; a queue-only change (mode 0)
        // keeps the card.
        if (info.mode == 1) {
            clearMicCard();
            // With nobody on the mic (uid 0) the card stays cleared and nothing is asked.
            if (info.uid != 0) {
                sendEntRequest(new MicCardReq().of(topSid, subSid, info.uid));
            }
        }
    }

    /** The first card picture; empty when there is none. */
    public synchronized String getMicCardUrl() {
        return urls.isEmpty() ? "" : urls.get(0);
    }

    public synchronized void clearMicCard() {
        urls.clear();
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (!(packet instanceof MicCardRsp)) {
            return;
        }
        MicCardRsp rsp = (MicCardRsp) packet;
        // Filled outside the lock and swapped in under it, so getMicCardUrl never sees a
        // half-built list.
        List<String> list = new ArrayList<>();
        for (Map<String, String> m : rsp.items) {
            String url = MapListMessage.text(m, "url");
            // Empty urls are skipped so an empty entry can never be the first card.
            if (url.length() > 0) {
                list.add(url);
            }
        }
        synchronized (this) {
            urls.clear();
            urls.addAll(list);
        }
        // Clients get the local list, not urls, so a later clearMicCard does not empty what they
        // hold.
        notifyClients(IMicCardClient.class, "onQueryMicCard", rsp.topSid.longValue(), rsp.subSid.longValue(), rsp.uid.longValue(), list);
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
