package com.yy.iheima.chatroom;

/**
 * A room the user has read: row id, room id and time.
 */
public class RoomIdTriple {
    /** The row id in the store. */
    public long id;
    public long roomId;
    /** When the room was read, in milliseconds. */
    public long time;

}
