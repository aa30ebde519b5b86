/*
 * Runnable that, once the window service has started, removes its ring view while the app is in
 * the foreground and adds it while the app is in the background; before the service starts it does
 * nothing.
 */
package com.yy.iheima.chatroom.random;

import com.yy.iheima.BaseActivity;

class WindowServiceRunnable implements Runnable {
    final RandomChatRoomWindowService window;

    WindowServiceRunnable(RandomChatRoomWindowService randomChatRoomWindowService) {
        this.window = randomChatRoomWindowService;
    }

    @Override
    public void run() {
        if (this.window.serviceStarted) {
            if (!BaseActivity.isInBackground()) {
                this.window.removeRingView();
            } else {
                this.window.addRingView();
            }
        }
    }
}
