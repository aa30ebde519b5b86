package com.garvato.core.channel.micinfo;

import com.garvato.core.channel.micinfo.model.FirstMicInfo;

import java.util.List;

/**
 * The mic holder and the mic queue with the users' profiles.
 */
public interface MicInfoCore {
    /** The mic holder as last known; never null (uid 0 when nobody holds the mic). */
    MicProtocol.MicQueueInfo getTopMicInfo();

    /**
     * All three aliases return the very object getTopMicInfo returns, so a change seen through one
     * shows through all.
     */
    default MicProtocol.MicQueueInfo getCurrentTopMic() {
        return getTopMicInfo();
    }

    default MicProtocol.MicQueueInfo getTopMicUser() {
        return getTopMicInfo();
    }

    /**
     * A MicQueueInfo already is a FirstMicInfo by inheritance, so nothing is converted.
     */
    default FirstMicInfo getFirstMicInfo() {
        return getTopMicInfo();
    }

    /** The queue's users, the holder first. */
    List<MicInfo> getTopMicList();

    /** A user of the queue by uid (as text); null when not in it. */
    MicInfo getMicInfo(String uid);

    /** Asks the mic holder's profile (onQueryTopMicInfo). */
    void queryTopMicInfo(long topSid, long subSid, int type);
}
