package com.garvato.core.channel.micinfo;

import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ClientEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelCore;
import com.garvato.core.channel.ChannelUserInfo;
import com.garvato.core.channel.IChannelClient;
import com.garvato.core.channel.audience.IAudienceClient;
import com.garvato.core.ent.EntError;
import com.garvato.core.ent.IEntClient;
import com.garvato.core.ent.protos.EntProtocol;
import com.garvato.core.user.UserInfo;
import com.yy.mobile.yyprotocol.core.Uint32;

import java.util.ArrayList;
import java.util.List;

/**
 * The mic info core: follows the channel's mic queue, fills each user's profile from the channel
 * and user caches, and asks the entertainment service about the mic holder when they change.
 */
public class MicInfoCoreImpl extends AbstractBaseCore implements MicInfoCore, IEntClient {
    /**
     * Replaced on each queue change and edited in place by profile answers, both under this lock;
     * never null.
     */
    private MicProtocol.MicQueueInfo topMicInfo = new MicProtocol.MicQueueInfo();
    /**
     * Guarded by this; readers only ever get copies.
     */
    private final List<MicInfo> micList = new ArrayList<>();

    public MicInfoCoreImpl() {
        MicInfoProtocol.registerProtocols();
        CoreManager.addClient(this);
    }

    /** The channel's mic queue changed. */
    @ClientEvent(clientClass = IChannelClient.class)
    public void updateChannelMicQueue(List<Integer> queue) {
        ChannelCore channel = CoreManager.getChannelCore();
        if (channel == null) {
            return;
        }
        // Read before the swap so mode can tell whether the holder changed.
        long oldTop = topMicInfo.uid;
        List<MicInfo> list = new ArrayList<>();
        for (int i = 0; i < queue.size(); i++) {
            // Queue ids are unsigned 32-bit values held in an int; the mask keeps them positive,
            // e.g. -1 becomes 4294967295.
            list.add(toMicInfo(queue.get(i) & 0xFFFFFFFFL, i > 0, channel));
        }
        MicProtocol.MicQueueInfo info = new MicProtocol.MicQueueInfo();
        // An empty queue leaves uid 0, empty texts and an empty queue.
        if (!list.isEmpty()) {
            MicInfo head = list.get(0);
            info.uid = head.uid;
            info.nickName = head.name;
            info.faceUrl = head.faceUrl;
            info.faceIndex = head.faceIndex;
            info.level = head.level;
            // The anchor flag is kept only while the same user holds the mic; a new holder starts
            // false until the profile answer sets it.
            info.anchor = head.uid == topMicInfo.uid && topMicInfo.anchor;
        }
        for (MicInfo m : list) {
            info.queue.add(m.uid);
        }
        // 1 when the holder changed, including to or from nobody (uid 0); 0 when only the queue
        // moved.
        info.mode = info.uid != oldTop ? 1 : 0;
        // List and holder are swapped together so readers never see one without the other.
        synchronized (this) {
            micList.clear();
            micList.addAll(list);
            topMicInfo = info;
        }
        long top = channel.getCurrentChannelInfo().topSid;
        long sub = channel.getCurrentChannelInfo().subSid;
        // Clients are told after the lock is released.
        notifyClients(IChannelMicClient.class, "onMicQueueChanged", top, sub, info);
        notifyClients(IAudienceClient.class, "onAudienceQueryTopMicInfo", new ArrayList<>(list));
        // Only a new holder is asked about; nobody on the mic needs no query.
        if (info.mode == 1 && info.uid != 0) {
            queryTopMicInfo(top, sub, 1);
        }
    }

    private static MicInfo toMicInfo(long uid, boolean queuing, ChannelCore channel) {
        MicInfo m = new MicInfo();
        m.uid = uid;
        m.queuing = queuing;
        ChannelUserInfo member = channel.getChannelUserInfo(uid);
        UserInfo user = CoreManager.getUserCore() == null ? null : CoreManager.getUserCore().getCacheUserInfoByUid(uid);
        // The channel's member name wins over the cached nickname; with neither, name is left
        // unset.
        if (member != null && member.name != null) {
            m.name = member.name;
        } else if (user != null) {
            m.name = user.nickName;
        }
        // Icon and face take the same cached values.
        if (user != null) {
            m.iconIndex = user.iconIndex;
            m.iconUrl = user.iconUrl_100_100;
            m.faceIndex = user.iconIndex;
            m.faceUrl = user.iconUrl_100_100;
        }
        return m;
    }

    @Override
    public synchronized MicProtocol.MicQueueInfo getTopMicInfo() {
        return topMicInfo;
    }

    @Override
    public synchronized List<MicInfo> getTopMicList() {
        return new ArrayList<>(micList);
    }

    @Override
    public synchronized MicInfo getMicInfo(String uid) {
        for (MicInfo m : micList) {
            // Matches on decimal text only, e.g. "12345"; a uid given with spaces or leading zeros
            // finds nothing.
            if (String.valueOf(m.uid).equals(uid)) {
                return m;
            }
        }
        return null;
    }

    @Override
    public void queryTopMicInfo(long topSid, long subSid, int type) {
        MicInfoProtocol.QueryTopMicInfoReq req = new MicInfoProtocol.QueryTopMicInfoReq();
        req.topSid = Uint32.toUInt(topSid);
        req.subSid = Uint32.toUInt(subSid);
        req.type = new Uint32(type);
        sendEntRequest(req);
    }

    @Override
    public void onReceive(EntProtocol packet) {
        if (!(packet instanceof MicInfoProtocol.QueryTopMicInfoRsp)) {
            return;
        }
        MicInfoProtocol.QueryTopMicInfoRsp rsp = (MicInfoProtocol.QueryTopMicInfoRsp) packet;
        MicProtocol.MicQueueInfo info;
        synchronized (this) {
            // An answer for a holder who has already left is dropped, so it cannot overwrite the
            // new holder's profile.
            if (topMicInfo.uid != rsp.uid.longValue()) {
                return;
            }
            // Edited in place, so anyone holding the object from getTopMicInfo sees the profile
            // too.
            info = topMicInfo;
            String nick = rsp.info.get("nick");
            // Missing keys keep earlier values, except anchor, which becomes false unless the key
            // is "1".
            if (nick != null) {
                info.nickName = nick;
            }
            String face = rsp.info.get("face");
            if (face != null) {
                info.faceUrl = face;
            }
            info.faceIndex = number(rsp.info.get("faceindex"), info.faceIndex);
            info.level = number(rsp.info.get("level"), info.level);
            info.anchor = "1".equals(rsp.info.get("anchor"));
        }
        notifyClients(IChannelMicClient.class, "onQueryTopMicInfo", rsp.topSid.longValue(), rsp.subSid.longValue(), info);
    }

    /**
     * Null or non-numeric text gives def; spaces are trimmed, e.g. " 7 " gives 7.
     */
    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override
    public void onError(EntProtocol req, EntError reason) {
    }

    @Override
    public void onSvcConnectChange(IEntClient.SvcConnectState state) {
    }
}
