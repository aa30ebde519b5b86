package com.yy.iheima.contact;

/**
 * The contact of a chat-room member was (re)loaded: the page shows it, or closes with a toast
 * when it could not be found.
 */
class ContactLoadedTask implements Runnable {
    final ChatRoomContactDetailActivity activity;
    final boolean succeed;

    ContactLoadedTask(ChatRoomContactDetailActivity activity, boolean succeed) {
        this.activity = activity;
        this.succeed = succeed;
    }

    @Override
    public void run() {
        // succeed is fixed when the task is built, so it reflects the load as it ended.
        if (this.succeed) {
            this.activity.updateUi5();
        } else {
            this.activity.showContactNotExist();
        }
    }
}
