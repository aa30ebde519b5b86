/*
 * Rebuilds RoomTopicEntry objects and typed arrays of them from a Parcel for Android's Parcelable
 * mechanism.
 */
package com.yy.iheima.chatroom;

import android.os.Parcel;
import android.os.Parcelable;

final class RoomTopicEntryCreator implements Parcelable.Creator {
    RoomTopicEntryCreator() {
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readEntry(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newEntryArray(size);
    }

    public RoomTopicEntry readEntry(Parcel source) {
        RoomTopicEntry entry = new RoomTopicEntry();
        // Parcel reads are positional, so this order must match how entries are written: long
        // time, int topicId, string title, int roomType, int onlineCount, string iconUrl, string
        // ext.
        entry.time = source.readLong();
        entry.topicId = source.readInt();
        entry.title = source.readString();
        entry.roomType = source.readInt();
        entry.onlineCount = source.readInt();
        entry.iconUrl = source.readString();
        entry.ext = source.readString();
        return entry;
    }

    public RoomTopicEntry[] newEntryArray(int size) {
        return new RoomTopicEntry[size];
    }
}
