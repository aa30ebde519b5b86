package sg.bigo.drarimex.iheima.chatroom;

/**
 * Plain mutable holder of a start time, end time and duration.
 */
public class RoomTimestamps {

    public long startTime;
    public long endTime;
    public long durationMs;
}
