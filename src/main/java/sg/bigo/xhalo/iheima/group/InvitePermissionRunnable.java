/*
 * Applies the join mode fetched with the group's info to GroupSettingFragment on the UI thread. On
 * success resCode is the mode: 0 means joining needs verification and 1 means anyone can join, the
 * same attr values JoinModeDialogListener sets. The fragment's attr and type are set and the
 * settings item shows the matching text; a failed fetch shows a toast.
 */
package sg.bigo.xhalo.iheima.group;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;

class InvitePermissionRunnable implements Runnable {
    final GroupUpdateListener listener;
    final boolean success;
    final int resCode;

    InvitePermissionRunnable(GroupUpdateListener listener, boolean success, int resCode) {
        this.listener = listener;
        this.success = success;
        this.resCode = resCode;
    }

    @Override
    public void run() {
        // Any resCode other than 0 or 1 leaves attr, type and the text unchanged.
        if (success) {
            switch (resCode) {
                case 0:
                    // attr takes resCode itself, so it is 0 here and 1 in the next case; type is 2
                    // in both.
                    listener.fragment.attr = (short) resCode;
                    listener.fragment.type = 2;
                    listener.fragment.settingItem.getRightTextView().setText(R.string.xhalo_family_join_need_verify);
                    break;
                case 1:
                    listener.fragment.attr = (short) resCode;
                    listener.fragment.type = 2;
                    if (listener.fragment.mode == 1) {
                        listener.fragment.settingItem.getRightTextView().setText(R.string.xhalo_family_everyone_can_join);
                    } else {
                        listener.fragment.settingItem.getRightTextView().setText(R.string.xhalo_group_everyone_can_join);
                    }
                    break;
            }
        } else {
            BaseActivity activity = listener.fragment.getBaseActivity();
            if (activity != null) {
                Toast.makeText(activity, "邀请权限获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
