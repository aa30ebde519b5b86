package com.garvato.core.flower;

import com.garvato.core.channel.BaseChannelMessage;

/**
 * A chat line telling that someone gave the anchor flowers.
 */
public class FlowerChannelMessage extends BaseChannelMessage {
    /**
     * count is the number of flowers in this gift, and anchorUid is who got them.
     */
    public int count;
    public long anchorUid;
}
