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
    
}
