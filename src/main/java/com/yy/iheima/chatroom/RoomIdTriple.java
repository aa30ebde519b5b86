package com.yy.iheima.chatroom;

/**
 * Holds three long values and has no behaviour.
 */
public class RoomIdTriple {
    public long timeA;
    public long timeB;
    public long timeC;

}
