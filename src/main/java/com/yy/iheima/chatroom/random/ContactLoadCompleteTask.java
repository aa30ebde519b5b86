/*
 * Posted to the assigning screen's handler once contact info has loaded; it moves on to fetching
 * the location.
 */
package com.yy.iheima.chatroom.random;

class ContactLoadCompleteTask implements Runnable {
    final ContactLoadTask loadTask;

    ContactLoadCompleteTask(ContactLoadTask loadTask) {
        this.loadTask = loadTask;
    }

    @Override
    public void run() {
        this.loadTask.activity.fetchLocation();
    }
}
