/*
 * Serializable holder for a one-to-one message inside channel sid, carrying text and context
 * strings, the sender's uid and nickname, and the recipient's uid and nickname. IChannelClient
 * delivers it with a list of earlier messages, and toString prints every field.
 */
package com.garvato.core.channel;

import java.io.Serializable;

public class ChannelOneChat0neMessage implements Serializable {

    public String text;

    public String context;

    public long sid;

    public long formUid;

    public String formNickname;

    public long toUid;

    public String toNickname;


    @Override
    public String toString() {
        return "ChannelOneChat0neMessage{" +
                "text='" + text + '\'' +
                ", context='" + context + '\'' +
                ", sid=" + sid +
                ", formUid=" + formUid +
                ", formNickname='" + formNickname + '\'' +
                ", toUid=" + toUid +
                ", toNickname='" + toNickname + '\'' +
                '}';
    }
}
