package com.garvato.core.channel.micinfo;

/**
 * The mic queue as the home screens read it.
 */
public class MicProtocol {
    /** The mic holder with the queue; the object the mic callbacks deliver. */
    public static class MicQueueInfo extends MicInfoProtocol.TopMicInfo {
    }
}
