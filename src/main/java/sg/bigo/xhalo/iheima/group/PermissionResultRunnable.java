/*
 * Shows the outcome of the permission update on the UI thread: a retry toast on failure, or, when
 * the name, extension and notice updates have also succeeded, closing the settings screen through
 * initAvatar().
 */
package sg.bigo.xhalo.iheima.group;

import android.widget.Toast;

import sg.bigo.xhalo.iheima.BaseActivity;

class PermissionResultRunnable implements Runnable {
    final GroupUpdateListener listener;

    PermissionResultRunnable(GroupUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        BaseActivity activity = listener.fragment.getBaseActivity();
        if (activity != null && !activity.isActivityDestroyed()) {
            if (!listener.fragment.permissionUpdated) {
                Toast.makeText(activity, "更新信息失败，请重试", Toast.LENGTH_SHORT).show();
            } else if (listener.fragment.nameUpdated && listener.fragment.extensionUpdated && listener.fragment.introUpdated) {
                listener.fragment.initAvatar();
            }
        }
    }
}
