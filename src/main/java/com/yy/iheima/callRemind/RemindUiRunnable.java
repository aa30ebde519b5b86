package com.yy.iheima.callRemind;

/**
 * On the main thread after a save: drops the progress and closes the editor.
 */
class RemindUiRunnable implements Runnable {

    final CreateCallRemindActivity activity;

    RemindUiRunnable(CreateCallRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The progress is hidden first so it does not outlive the closed editor.
        activity.hideProgress();
        activity.finish();
    }
}
