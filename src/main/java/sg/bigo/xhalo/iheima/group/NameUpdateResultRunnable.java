/*
 * Shows the outcome of the group-name update on the UI thread; on success it closes the settings
 * screen through initAvatar() once the extension, notice and permission updates have also
 * succeeded.
 */
package sg.bigo.xhalo.iheima.group;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

class NameUpdateResultRunnable implements Runnable {
    final GroupUpdateListener listener;
    final int resCode;

    NameUpdateResultRunnable(GroupUpdateListener listener, int resCode) {
        this.listener = listener;
        this.resCode = resCode;
    }

    @Override
    public void run() {
        BaseActivity activity = listener.fragment.getBaseActivity();
        if (activity != null && !activity.isActivityDestroyed()) {
            if (!listener.fragment.nameUpdated) {
                // Code 1 gets the dedicated family-name error string; any other failure code gets
                // the generic retry toast.
                if (resCode == 1) {
                    Toast.makeText(activity, R.string.xhalo_family_name_error, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "更新信息失败，请重试", Toast.LENGTH_SHORT).show();
                }
            } else if (listener.fragment.extensionUpdated && listener.fragment.introUpdated && listener.fragment.permissionUpdated) {
                listener.fragment.initAvatar();
            }
        }
    }
}
