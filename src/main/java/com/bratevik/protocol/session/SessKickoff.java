package com.bratevik.protocol.session;

import com.bratevik.session.event.ChannelKickoffInfo;

/**
 * A member was kicked out of the channel (20016).
 */
public class SessKickoff extends ChannelKickoffInfo {
    /**
     * Only the event type is set here; the fields and body layout are inherited.
     */
    @Override
    public int eventType() {
        return 16;
    }
}
