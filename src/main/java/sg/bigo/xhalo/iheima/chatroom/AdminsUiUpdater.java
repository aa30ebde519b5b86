/*
 * Refreshes the admin settings screen from state already held on the activity. It decides whether
 * the add-admin entry shows, hides the progress view, writes the admin count into the header and
 * hands the admin list to the adapter. The activity's fields must be filled before run executes.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.view.View;
import android.widget.TextView;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.sdk.util.AppLog;

class AdminsUiUpdater implements Runnable {

    final ChatRoomAdminsSettingActivity activity;

    @Override
    public void run() {
        AppLog.info(ChatRoomAdminsSettingActivity.TAG, "update UI");
        // The add entry shows only when the current user owns the room and the list size differs
        // from 8. For example, an owner with 3 admins sees it, and an owner with 8 does not.
        if (activity.admins.size() != 8
                && activity.myUid == activity.roomInfo.ownerUid) {
            activity.showAddAdminEntry();
        } else {
            activity.hideAddAdminEntry();
        }
        activity.progressView.setVisibility(View.GONE);
        TextView countView = ((TextView) activity.headerView
                .findViewById(R.id.tv_chatroom_admin_setting));
        countView.setText(activity.getString(R.string.xhalo_chatroom_admins_num,
                activity.admins.size()));
        activity.adapter.setAdmins(activity.admins);
    }

    AdminsUiUpdater(ChatRoomAdminsSettingActivity activity) {
        this.activity = activity;
    }

}
