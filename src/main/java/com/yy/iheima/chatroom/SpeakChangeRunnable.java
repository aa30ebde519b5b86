/*
 * Applies a speaking-state change on the main thread. For the room owner, speaking 0 stops the
 * owner avatar's ripple and any other value starts it. Other users only get the warning log.
 */
package com.yy.iheima.chatroom;

import android.util.Log;

class SpeakChangeRunnable implements Runnable{
    final ChatRoomCallListener listener;
    final int speaking;
    SpeakChangeRunnable(ChatRoomCallListener listener, int speaking) {
        this.listener = listener;
        this.speaking = speaking;
    }
    @Override
    public void run() {
        Log.w(ChatRoomActivity.LOG_TAG, "onLocalSpeakChange：speaking" + speaking + "， mOwUid == myUid "
                + (listener.activity.roomInfo.ownerUid == listener.activity.myUid));
        if(listener.activity.roomInfo.ownerUid == listener.activity.myUid) {
            if(speaking == 0) {
            	listener.activity.ownerAvatar.stopRipple();
            }else {
            	listener.activity.ownerAvatar.startRipple();
            }   
        }
    }
}
