package com.yy.iheima.chat;

/**
 * Loads the contact list of the chooser again.
 */
class AllContactChooseReloadRunnable implements Runnable {
    final AllContactChooseActivity activity;

    AllContactChooseReloadRunnable(AllContactChooseActivity activity) {
        this.activity = activity;
    }

    /**
     * The observer can cancel a pending run before it starts.
     */
    @Override
    public void run() {
        activity.reloadContacts(true);
    }
}
