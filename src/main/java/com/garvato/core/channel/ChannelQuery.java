package com.garvato.core.channel;

import com.bratevik.protocol.session.SessQueryReq;
import com.bratevik.sdk.ISession;

/**
 * Asks the session server for parts of the channel state; each answer comes back as the session
 * event of that part.
 */
class ChannelQuery {
    private final ChannelCoreImpl core;
    private final ISession session;

    ChannelQuery(ChannelCoreImpl core, ISession session) {
        this.core = core;
        this.session = session;
    }

    /** The current sub-channel's settings (text rules, guest limits). */
    void load() {
        // Uses the current channel's ids at the moment of the call. The answer arrives later as a
        // session event.
        ChannelInfo info = core.currentChannelInfo;
        session.sendRequest(new SessQueryReq(SessQueryReq.CHANNEL_INFO, info.topSid, info.subSid));
    }

    /** The roles the user holds in the top channel's sub-channels (SessChannelRolers). */
    void queryLoginUserRoles(long topSid, long subSid, long uid) {
        SessQueryReq req = new SessQueryReq(SessQueryReq.ROLERS, topSid, subSid);
        // Only the given uid is asked about.
        req.uids.add(uid);
        session.sendRequest(req);
    }

    /** The members of the sub-channel (SessUInfo); uid is the asker. */
    void queryChannelUsers(long topSid, long subSid, long uid) {
        SessQueryReq req = new SessQueryReq(SessQueryReq.USER_INFO, topSid, subSid);
        req.uids.add(uid);
        session.sendRequest(req);
    }

    /** Up to max sub-channels of the top channel (SessSubChInfo). */
    void querySubChannels(long topSid, long subSid, int max) {
        SessQueryReq req = new SessQueryReq(SessQueryReq.SUB_CHANNELS, topSid, subSid);
        // The server sends at most this many sub-channels.
        req.count = max;
        session.sendRequest(req);
    }

    /**
     * Asks the given SessQueryReq kind for the current top channel and sub-channel.
     */
    void query(int what) {
        ChannelInfo info = core.currentChannelInfo;
        session.sendRequest(new SessQueryReq(what, info.topSid, info.subSid));
    }
}
