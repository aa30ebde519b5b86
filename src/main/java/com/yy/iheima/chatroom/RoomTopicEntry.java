/*
 * Parcelable value holder for a room topic: time, topic id, title, room type, online count, icon
 * url and an extra string. The two newEntry factories either build an entry from explicit values
 * or copy every field from another entry.
 */
package com.yy.iheima.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomTopicEntry implements Parcelable {

    public long time;
    public int topicId;
    public String title;
    public int roomType;
    public int onlineCount;
    public String iconUrl;
    public String ext;

    public static RoomTopicEntry newEntry(long time, int topicId, String title, int roomType, int onlineCount, String iconUrl, String ext) {
        RoomTopicEntry entry = new RoomTopicEntry();
        entry.time = time;
        entry.topicId = topicId;
        entry.title = title;
        entry.roomType = roomType;
        entry.onlineCount = onlineCount;
        entry.iconUrl = iconUrl;
        entry.ext = ext;
        return entry;
    }

    /**
     * Copies field by field, so the string fields refer to the same immutable String objects as
     * the source. A null entry throws NullPointerException.
     */
    public static RoomTopicEntry newEntry(RoomTopicEntry entry) {
        RoomTopicEntry newEntry = new RoomTopicEntry();
        newEntry.time = entry.time;
        newEntry.topicId = entry.topicId;
        newEntry.title = entry.title;
        newEntry.roomType = entry.roomType;
        newEntry.onlineCount = entry.onlineCount;
        newEntry.iconUrl = entry.iconUrl;
        newEntry.ext = entry.ext;
        return newEntry;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Writes in the order time, topicId, title, roomType, onlineCount, iconUrl, ext, and
        // CREATOR must read the fields back in this same order.
        out.writeLong(time);
        out.writeInt(topicId);
        out.writeString(title);
        out.writeInt(roomType);
        out.writeInt(onlineCount);
        out.writeString(iconUrl);
        out.writeString(ext);
    }

    public static final Parcelable.Creator<RoomTopicEntry> CREATOR = new RoomTopicEntryCreator();
}
