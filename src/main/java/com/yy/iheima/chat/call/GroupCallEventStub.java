/*
 * Empty implementation of the group-call listener: all seven callbacks do nothing, so subclasses
 * override only the events they observe.
 */
package com.yy.iheima.chat.call;

import com.yy.sdk.outlet.GroupCall;

import java.util.Map;

public class GroupCallEventStub implements GroupCallListener {
    @Override public void onGroupCallCreated(GroupCall gc) {}
    @Override public void onGroupCallError(GroupCall gc, int er) {}
    @Override public void onGroupCallLeft(GroupCall gc) {}
    /**
     * The three room-info maps are raw types and are ignored, as are the status and result code.
     */
    @Override public void onRoomInfoUpdated(long roomId, Map info1, Map info2, Map userList, long status, int rescode) {}
    @Override public void onGroupCallJoined(GroupCall gc) {}
    @Override public void onMicStatusChanged(byte hasAudio, boolean isLandlord, byte hasVideo, boolean hangUp, byte reason) {}
    @Override public void onGroupCallStateChanged(GroupCall.GroupCallState state) {}
}
