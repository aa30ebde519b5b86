package sg.bigo.drarimex.iheima.chatroom;

/**
 * Plain mutable holder of a room's name, counts, flags and two times.
 */
public class RoomSnapshot {
    public String roomName;
    public int memberCount;
    public int onlineCount;
    public int flags;
    public long createTime;
    public long updateTime;
}
