/*
 * Orders RoomInfo entries by timeStamp for sorting room lists.
 */
package com.yy.iheima.chatroom;

import com.yy.sdk.module.chatroom.RoomInfo;

import java.util.Comparator;

class RoomTimeComparator implements Comparator {

    final RoomSectionListAdapter adapter;

    RoomTimeComparator(RoomSectionListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(Object lh, Object rh) {
        return compareByTime((RoomInfo) lh, (RoomInfo) rh);
    }

    // Newest first.
    public int compareByTime(RoomInfo lh, RoomInfo rh) {
        // With lh at 100 and rh at 200 the result is 100, which is positive, so rh sorts ahead of
        // lh.
        return rh.timeStamp - lh.timeStamp;
    }
}
