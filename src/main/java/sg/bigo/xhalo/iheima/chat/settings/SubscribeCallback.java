package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.service.ServiceCallback;

/**
 * Result of leaving the group on the server: on success the group is left locally too and the
 * screen closes; on failure the user is told and stays.
 */
class SubscribeCallback extends ServiceCallback.Stub {
    final GroupSettingActivity activity;

    SubscribeCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        // The callback may come off the UI thread, so the activity is only touched on it, and only
        // while it is still open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishedOrFinishing()) {
                    activity.performLeaveGroupLocal();
                }
            }
        });
    }

    @Override
    public void onFailure(final int errCode) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishedOrFinishing()) {
                    // errCode is not shown to the user; every failure gets the same message.
                    Toast.makeText(activity, R.string.xhalo_community_op_failed, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
