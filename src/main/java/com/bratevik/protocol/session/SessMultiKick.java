package com.bratevik.protocol.session;

import com.bratevik.session.event.KickMultiInfo;

/**
 * The account is in the channel on another client too (20017).
 */
public class SessMultiKick extends KickMultiInfo {
    /**
     * Adds the event type; the fields and layout come from KickMultiInfo.
     */
    @Override
    public int eventType() {
        return 17;
    }
}
