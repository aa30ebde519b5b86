/*
 * Shows the outcome of the group-extension update on the UI thread: a retry toast if it failed,
 * or, when the name, intro and permission updates have also succeeded, closing the settings screen
 * through initAvatar().
 */
package sg.bigo.xhalo.iheima.group;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;

class ExtensionResultRunnable implements Runnable {
    final GroupUpdateListener listener;

    ExtensionResultRunnable(GroupUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BaseActivity activity = listener.fragment.getBaseActivity();
        if (activity != null && !activity.isActivityDestroyed()) {
            // If another answer is still outstanding, its own runnable makes the final check, so
            // whichever success arrives last closes the screen.
            if (!listener.fragment.extensionUpdated) {
                Toast.makeText(activity, "更新信息失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (listener.fragment.nameUpdated && listener.fragment.introUpdated && listener.fragment.permissionUpdated) {
                listener.fragment.initAvatar();
            }
        }
    }
}
