package com.bratevik.session.event;

import com.bratevik.base.session.KickoffEvent;

/**
 * The kick-off as the channel screens read it (kick type, ban type, reason).
 */
public abstract class ChannelKickoffInfo extends KickoffEvent {
}
