package com.garvato.core.noble;

import com.garvato.core.channel.BaseChannelMessage;

/**
 * A line the noble service broadcasts into the channel chat, such as a user becoming a noble.
 */
public class NobleBroadcastMessage extends BaseChannelMessage {
    /**
     * Defaults are 0 and an empty nick, never null, until a caller fills them in.
     */
    public long senderUid;
    public String senderNick = "";
}
