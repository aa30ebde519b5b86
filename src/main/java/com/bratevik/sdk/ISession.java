package com.bratevik.sdk;

/**
 * The channel session module: join and leave, channel texts, members, mic queue.
 */
public interface ISession extends IProtoModule {
    /**
     * The session's current snapshot of a channel: infoType 1 is the mic queue (a SessMicInfo),
     * 2 the multi-mic list (a SessMutiMicInfo), marshalled.
     */
    byte[] queryInfo(int infoType, long channelId);
}
