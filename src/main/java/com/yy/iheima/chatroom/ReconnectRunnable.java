/*
 * Runnable posted after a failed join login; it calls the activity's handleLoginCallback(true), as
 * LoginFailRunnable does.
 */
package com.yy.iheima.chatroom;

class ReconnectRunnable implements Runnable{
    final ChatRoomCallListener listener;
    ReconnectRunnable(ChatRoomCallListener listener) {
        this.listener = listener;
    }    
    @Override
    public void run() {
        listener.activity.handleLoginCallback(true);
    }
}
