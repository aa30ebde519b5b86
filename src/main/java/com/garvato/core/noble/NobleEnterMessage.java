package com.garvato.core.noble;

import com.garvato.core.channel.BaseChannelMessage;

/**
 * A noble's chat line or entrance in the channel chat.
 */
public class NobleEnterMessage extends BaseChannelMessage {
    /**
     * Defaults are 0 and an empty nick, never null, until a caller fills them in.
     */
    public long senderUid;
    public String senderNick = "";
}
