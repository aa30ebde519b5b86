package com.yy.iheima.chatroom;

/**
 * A text message of a chat room as shown in its text chat: who sent it, under which nickname,
 * the text and its control value (1: only owner and admins may see it).
 */
public class ChatMessage {
    /** The room the message was sent in. */
    public long roomId;
    public int uid;
    public String nickname;
    public CharSequence content;
    /** 0 an ordinary message; other values mark control or notice messages. */
    public byte control;
    /**
     * This is set when the object is made, from the device clock in milliseconds since the epoch.
     */
    public long timestamp = System.currentTimeMillis();
}
