/*
 * Hides the progress indicator of ChatRoomJoinCallback's activity and then finishes that activity,
 * so the indicator is cleared before the screen closes.
 */
package com.yy.iheima.contact;

class FinishActivityRunnable implements java.lang.Runnable {
    final ChatRoomJoinCallback host;

    FinishActivityRunnable(ChatRoomJoinCallback chatRoomJoinCallback) {
        this.host = chatRoomJoinCallback;
    }

    @Override
    public void run() {
        this.host.activity.hideProgress();
        this.host.activity.finish();
    }
}
