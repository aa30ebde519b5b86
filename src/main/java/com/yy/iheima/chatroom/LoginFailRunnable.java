/*
 * Runnable posted after a failed quit-time login; it calls the activity's
 * handleLoginCallback(true).
 */
package com.yy.iheima.chatroom;

class LoginFailRunnable implements Runnable{
    final ChatRoomCallListener listener;
    LoginFailRunnable(ChatRoomCallListener listener) {
        this.listener = listener;
    }
    @Override
    public void run() {
        listener.activity.handleLoginCallback(true);
    }
}
