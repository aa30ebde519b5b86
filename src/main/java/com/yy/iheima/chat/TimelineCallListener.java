/*
 * Chat-room login listener for the timeline: a state of 0 first marks the microphone available,
 * then every login result is forwarded to onMicPermissionChanged, whose return value is passed
 * back.
 */
package com.yy.iheima.chat;

class TimelineCallListener extends com.yy.iheima.chat.call.CallEventListener {
    final TimelineActivity activity;

    TimelineCallListener(TimelineActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoginChatRoom(byte state, boolean isOwner, byte myRole, boolean isLocked, byte myMicIndex) {
        if (state == (byte) 0) {
            this.activity.setMicAvailable(true);
        }
        return this.activity.onMicPermissionChanged(state, isOwner, myRole, isLocked, myMicIndex);
    }
}
