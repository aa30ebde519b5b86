package com.garvato.core.channel.vote;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.EntProtocolRegistry;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.ent.protos.MapListMessage;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.Map;

/**
 * The channel's votes: asks the running vote, follows vote broadcasts and lets the screens switch
 * between the vote pages. A vote map carries group, vote, title, type, status, left, total,
 * option, remain, team1, team2, name1, name2; extendInfo "broadcast" 1 marks a vote's first
 * broadcast, "closed" 1 its end.
 */
public class VoteCore extends AbstractBaseCore implements IEntClient {
    public static final Uint32 SERVICE_ID = new Uint32(4400);

    public static class VoteReq extends MapListMessage {
        @Override
        public Uint32 getServiceId() {
            return SERVICE_ID;
        }

        @Override
        public Uint32 getMessageUri() {
            return new Uint32(1);
        }
    }

    /**
     * Extends VoteReq to keep its service id; only this uri marks an answer.
     */
    public static class VoteRsp extends VoteReq {
        @Override
        public Uint32 getMessageUri() {
            return new Uint32(2);
        }
    }

    public VoteCore() {
        EntProtocolRegistry.register(VoteReq.class, VoteRsp.class);
        CoreManager.addClient(this);
    }

    /** Asks the vote running in the current channel. */
    public void refresh() {
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel != null) {
            // uid is 0 when there is no auth core.
            long uid = CoreManager.getAuthCore() == null ? 0 : CoreManager.getAuthCore().getUserId();
            sendEntRequest(new VoteReq().of(channel.getCurrentChannelInfo().topSid, channel.getCurrentChannelInfo().subSid, uid));
        }
    }

    /** Shows vote page index. */
    public void switchVote(int index) {
        notifyClients(IVoteClient.class, "switchVote", index);
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (!(packet instanceof VoteRsp)) {
            return;
        }
        VoteRsp rsp = (VoteRsp) packet;
        // A closed vote ends here: the answer's items are ignored and only closeVote is sent.
        if ("1".equals(rsp.extendInfo.get("closed"))) {
            notifyClients(IVoteClient.class, "closeVote");
            return;
        }
        // Each item is notified on its own. An answer with no items notifies nothing.
        for (Map<String, String> m : rsp.items) {
            Vote.VoteInfo info = new Vote.VoteInfo();
            // Channel ids come from the message, not the item. The int cast keeps only the low 32
            // bits of each.
            info.topcid = (int) rsp.topSid.longValue();
            info.subchid = (int) rsp.subSid.longValue();
            info.group_id = (int) MapListMessage.number(m, "group");
            info.vote_id = (int) MapListMessage.number(m, "vote");
            info.title = MapListMessage.text(m, "title");
            info.vote_type = (int) MapListMessage.number(m, "type");
            info.status = (int) MapListMessage.number(m, "status");
            info.timeLeft = (int) MapListMessage.number(m, "left");
            info.total_tickets = (int) MapListMessage.number(m, "total");
            info.option_tickets = (int) MapListMessage.number(m, "option");
            info.vote_tickets = (int) MapListMessage.number(m, "remain");
            info.total_votes_team1 = (int) MapListMessage.number(m, "team1");
            info.total_votes_team2 = (int) MapListMessage.number(m, "team2");
            info.group_names[0] = MapListMessage.text(m, "name1");
            info.group_names[1] = MapListMessage.text(m, "name2");
            // The broadcast flag belongs to the message, so every item of a first broadcast is
            // marked.
            info.first_broadcast = "1".equals(rsp.extendInfo.get("broadcast")) ? 1 : 0;
            // Clients always get the vote info first, then its remaining tickets, then
            // BroadcastVote if it applies.
            notifyClients(IVoteClient.class, "updateVoteInfo", info);
            notifyClients(IVoteClient.class, "updateRemainTickets", info.vote_tickets);
            if (info.first_broadcast == 1) {
                notifyClients(IVoteClient.class, "BroadcastVote", info.vote_id);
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
