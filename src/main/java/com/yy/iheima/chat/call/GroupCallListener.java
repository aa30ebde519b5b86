package com.yy.iheima.chat.call;

import com.yy.sdk.outlet.GroupCall;

import java.util.Map;

/**
 * Callbacks for group call lifecycle and room updates; implementers receive every event, so empty
 * bodies are needed for the unused ones.
 */
public interface GroupCallListener {

    void onGroupCallCreated(GroupCall call);
    void onGroupCallError(GroupCall call, int reason);
    void onGroupCallStateChanged(GroupCall.GroupCallState state);
    void onGroupCallJoined(GroupCall call);
    void onGroupCallLeft(GroupCall call);

    @SuppressWarnings("rawtypes")
    void onRoomInfoUpdated(long version, Map roomProp, Map roomMember, Map userProp, long reason, int pageNo);
    void onMicStatusChanged(byte ui, boolean uiHasMic, byte loud, boolean loudOpen, byte micCount);

    // The events below are passed on by CallManager too; a listener overrides those it wants.

    default void onGroupCallEstablished(GroupCall call) {
    }

    default void onGroupCallInfoUpdated(GroupCall call) {
    }

    default void onGroupCallStatusUpdated(GroupCall call) {
    }

    /** The result of logging in to a chat room. */
    default void onLoginChatRoom(byte result, boolean forceJoin, byte roomType, boolean autoLogin, byte isKaraok) {
    }

    @SuppressWarnings("rawtypes")
    default void onGroupMediaInfo(long gid, Map map, Map text, Map map2, long timestamp, int session) {
    }
    
}
