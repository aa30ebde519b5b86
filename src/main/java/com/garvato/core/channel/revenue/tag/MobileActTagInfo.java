package com.garvato.core.channel.revenue.tag;

import com.garvato.core.channel.revenue.ChannelRevenueProtocol;

/**
 * An activity as the activity web page reads it.
 */
public class MobileActTagInfo extends ChannelRevenueProtocol.MobileActTagInfo {
}
