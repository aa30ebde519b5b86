/*
 * UI runnable that sets the timeline's top-bar title to the text computed by its GroupTitleTask.
 */
package com.yy.iheima.chat;

class TitleUpdateTask implements Runnable {
    final GroupTitleTask task;
    final String title;

    TitleUpdateTask(GroupTitleTask task, String title) {
        this.task = task;
        this.title = title;
    }

    @Override
    public void run() {
        this.task.activity.topbar.setTitle(this.title);
    }
}
