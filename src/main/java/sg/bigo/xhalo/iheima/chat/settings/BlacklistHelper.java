package sg.bigo.xhalo.iheima.chat.settings;

import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Result of putting the contact of ContactSettingActivity on the blacklist, moved to the UI
 * thread: success closes the screen, failure tells the user.
 */
class BlacklistHelper extends ServiceCallback.Stub {
    final ContactSettingClickListener listener;

    BlacklistHelper(ContactSettingClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        // The callbacks may arrive on a binder thread, and the runnables touch views, so they are
        // posted to the UI thread.
        listener.activity.runOnUiThread(new BlacklistAddedRunnable(this));
    }

    @Override
    public void onFailure(int errCode) {
        // errCode is not passed on: every failure gets the same notice.
        listener.activity.runOnUiThread(new BlacklistFailedRunnable(this));
    }
}
