package com.yy.iheima.contact;

/**
 * The user's own profile-completion rate changed, which decides what the member's page may show:
 * the page is drawn again.
 */
class InfoRateChangedTask implements Runnable {
    final ChatRoomContactDetailActivity activity;

    InfoRateChangedTask(ChatRoomContactDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Redraws the whole page, whichever part the completion rate affects.
        this.activity.updateUi5();
    }
}
