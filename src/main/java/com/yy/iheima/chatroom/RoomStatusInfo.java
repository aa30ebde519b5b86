package com.yy.iheima.chatroom;

/**
 * Holds plain fields and has no behaviour.
 */
public class RoomStatusInfo {
    public long idX;
    public long idZ;
    public int valueA;
    public int valueB;
    public int valueY;
}
