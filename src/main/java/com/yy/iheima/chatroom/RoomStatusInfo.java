package com.yy.iheima.chatroom;

/**
 * A stored room invitation: row id, inviter, room, time and status.
 */
public class RoomStatusInfo {
    /** The row id in the store. */
    public long id;
    public int inviteUid;
    public long roomId;
    public int time;
    public int status;
}
