package com.bratevik.protocol.session;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the session server for a part of the channel's state; the answer comes as the event of
 * that part (SessChannelInfo, SessSubChInfo, SessOnlineStat, a MicSync, SessSubChAdminList,
 * SessUInfo or SessChannelRolers).
 */
public class SessQueryReq extends SessRequest {
    public static final int CHANNEL_INFO = 1;
    public static final int SUB_CHANNELS = 2;
    public static final int ONLINE_STAT = 3;
    public static final int MIC_QUEUE = 4;
    public static final int ADMINS = 5;
    public static final int USER_INFO = 6;
    public static final int ROLERS = 7;

    /**
     * One of the constants above. Every field below is pushed whatever the value of what, so the
     * layout never changes.
     */
    public int what;
    public long topSid;
    public long subSid;
    /** At most this many items (for SUB_CHANNELS); 0 for no limit. */
    public int count;
    /**
     * Each uid goes out as its low 32 bits.
     */
    public List<Long> uids = new ArrayList<>();

    public SessQueryReq(int what, long topSid, long subSid) {
        this.what = what;
        this.topSid = topSid;
        this.subSid = subSid;
    }

    @Override
    public int reqType() {
        return 6;
    }

    @Override
    public byte[] marshall() {
        pushInt(what);
        pushUint(topSid);
        pushUint(subSid);
        pushInt(count);
        // The uid list is preceded by its count, so an empty list sends 0 and nothing more.
        pushInt(uids.size());
        for (Long uid : uids) {
            pushUint(uid);
        }
        return super.marshall();
    }
}
