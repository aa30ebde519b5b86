package com.garvato.core.channel;

/**
 * Whether the user is in a channel.
 */
public enum ChannelState {
    No_Channel,
    Joining_Channel,
    /**
     * ChannelInfoTask applies channel info only in this state.
     */
    In_Channel
}
