package com.garvato.core.channel.heart;

/**
 * Hearts for anchors: sending them, an anchor's price, intimacy between a fan and an anchor, and
 * the look a fan earned. Answers reach IChannelHeartClient.
 */
public interface IChannelHeartCore {
    /**
     * Every method returns nothing; each answer arrives later through IChannelHeartClient.
     */
    void sendHeart(long anchorId, long fansId, int number);

    void queryIntimacy(long anchorId, long fansId);

    void queryAnchorPrice(long anchorId);

    void queryIntimacyInfo(long anchorId, long uid);

    void queryUserInfo(long anchorId);
}
