package com.garvato.core.channel.heart;

/**
 * The heart core under the name the profile screen uses.
 */
public interface ChannelHeartCore extends IChannelHeartCore {
}
