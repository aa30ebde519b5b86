package com.garvato.core.channel.revenue;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.revenue.tag.MobileActTagInfo;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.ent.protos.MapListMessage;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The revenue activities of the channel: asks them for the mic holder, shows, updates and closes
 * them as the service says, and keeps the ones showing (by id) for the chat screen.
 */
public class ChannelRevenueCore extends AbstractBaseCore implements IEntClient {
    /**
     * Insertion-ordered by act id; a repeated show with the same id replaces the entry but keeps
     * its place.
     */
    private final Map<String, ChannelRevenueProtocol.ActCacheInfo> actCache = new LinkedHashMap<>();

    public ChannelRevenueCore() {
        EntProtocolRegistry.register(ChannelRevenueProtocol.ActionsReq.class, ChannelRevenueProtocol.ActionsRsp.class);
        CoreManager.addClient(this);
    }

    public void requestActions(long topSid, long subSid, long anchorUid) {
        synchronized (this) {
            // Cleared before asking, so acts from the previous request are gone until the new
            // answer's shows refill it.
            actCache.clear();
        }
        sendEntRequest(new ChannelRevenueProtocol.ActionsReq().of(topSid, subSid, anchorUid));
    }

    public synchronized Map<String, ChannelRevenueProtocol.ActCacheInfo> getActCache() {
        // A HashMap copy: callers cannot change the cache, and the show order is lost.
        return new HashMap<>(actCache);
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (!(packet instanceof ChannelRevenueProtocol.ActionsRsp)) {
            return;
        }
        // Items are applied in order, so a show then a close of one id in the same answer ends
        // with the act closed.
        for (Map<String, String> m : ((ChannelRevenueProtocol.ActionsRsp) packet).items) {
            MobileActTagInfo tag = new MobileActTagInfo();
            tag.actId = MapListMessage.text(m, "id");
            tag.actName = MapListMessage.text(m, "name");
            tag.priority = (int) MapListMessage.number(m, "priority");
            String url = MapListMessage.text(m, "url");
            String param = MapListMessage.text(m, "param");
            // Unknown ops are ignored; only show and close change the cache, and the others just
            // pass the item on to clients.
            switch (MapListMessage.text(m, "op")) {
                case "show":
                    ChannelRevenueProtocol.ActCacheInfo cache = new ChannelRevenueProtocol.ActCacheInfo();
                    cache.url = url;
                    cache.actName = tag.actName;
                    cache.tagInfo = tag;
                    synchronized (this) {
                        // Cache is updated before clients hear of it, so getActCache already holds
                        // the act when they do.
                        actCache.put(tag.actId, cache);
                    }
                    notifyClients(IChannelRevenueClient.class, "showRevenueAct", url, tag.actName, tag);
                    break;
                case "update":
                    notifyClients(IChannelRevenueClient.class, "updateRevenueAct", param, tag);
                    break;
                case "close":
                    synchronized (this) {
                        // Closing an id that is not cached still tells clients.
                        actCache.remove(tag.actId);
                    }
                    notifyClients(IChannelRevenueClient.class, "closeRevenueAct", tag);
                    break;
                case "web":
                    notifyClients(IChannelRevenueClient.class, "resWebToServer", param, tag);
                    break;
                case "combo":
                    notifyClients(IChannelRevenueClient.class, "showCombo");
                    break;
                case "uncombo":
                    notifyClients(IChannelRevenueClient.class, "closeCombo");
                    break;
                case "quanfu":
                    notifyClients(IChannelRevenueClient.class, "onQuanfuBroadcast", tag.actName, param);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
