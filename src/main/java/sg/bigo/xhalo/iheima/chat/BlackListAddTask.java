package sg.bigo.xhalo.iheima.chat;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Result of a blacklist update from BlackListChooseActivity, moved to the UI thread: an added
 * contact is returned to the caller, a removal only dismisses the progress.
 */
class BlackListAddTask extends ServiceCallback.Stub {
    final BlackListChooseActivity activity;
    final boolean addToBlacklist;
    final BlackChooseAdapter.FilterItem contact;
    /**
     * Volatile because it is written on the service callback's thread and read by the runnables on
     * the UI thread.
     */
    volatile boolean success;

    BlackListAddTask(BlackListChooseActivity activity, boolean addToBlacklist,
            BlackChooseAdapter.FilterItem contact) {
        this.activity = activity;
        this.addToBlacklist = addToBlacklist;
        this.contact = contact;
    }

    @Override
    public void onSuccess() {
        success = true;
        if (addToBlacklist) {
            // Any add, whether it succeeded or failed, goes through BlackListResultRunnable. Only
            // a successful removal takes ReloadRunnable.
            activity.runOnUiThread(new BlackListResultRunnable(this));
        } else {
            activity.runOnUiThread(new ReloadRunnable(this));
        }
    }

    @Override
    public void onFailure(int errCode) {
        // A failed removal also goes to BlackListResultRunnable, with addToBlacklist false.
        success = false;
        activity.runOnUiThread(new BlackListResultRunnable(this));
    }
}
