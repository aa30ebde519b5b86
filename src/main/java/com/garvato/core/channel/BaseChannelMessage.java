package com.garvato.core.channel;

import java.io.Serializable;

/**
 * One line of the channel chat: who said what, in which sub-channel. Gift, flower and noble
 * lines extend it with their own parts.
 */
public class BaseChannelMessage implements Serializable {
    public long uid;
    public long sid;
    public String nickname = "";
    public String text = "";
    /** The rendered line of special messages (gift tokens, noble marks). */
    public String content = "";
    public long senderId;
    public String senderName = "";
    public int level;
    public int nobleLevel;
    /**
     * Set in ms since the epoch when the object is made, not when the server sent the line.
     */
    public long time = System.currentTimeMillis();

    @Override
    public String toString() {
        // The content, the sender and the levels are left out.
        return getClass().getSimpleName() + "{uid=" + uid + ", sid=" + sid + ", nickname=" + nickname + ", text=" + text + "}";
    }
}
