/*
 * Receives the answer to a group lookup by public id for SearchCoordinator, always hiding the
 * progress dialog first. A found group opens GroupCardActivityForGroupMember as a join page with
 * the group's gid, name, intro and id; a miss shows a not-found alert that
 * GroupSearchDialogListener closes.
 */
package sg.bigo.xhalo.iheima.search.overall;

import android.content.Intent;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.settings.GroupCardActivityForGroupMember;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;

class GroupSearchResultCallback extends EmptyGroupOutlet {

    final SearchCoordinator coordinator;

    GroupSearchResultCallback(SearchCoordinator coordinator) {
        super();
        this.coordinator = coordinator;
    }

    @Override
    public void onSearchGroupByPublicIdResult(boolean success, int code, long gid, int groupId, String groupName, String groupIntro, int groupVerify) {
        ((BaseActivity) coordinator.activity).hideProgress();
        if (success) {
            Intent intent = new Intent();
            intent.setClass(coordinator.activity, GroupCardActivityForGroupMember.class);
            intent.putExtra("group_gid", gid);
            intent.putExtra("group_name", groupName);
            intent.putExtra("group_intro", groupIntro);
            intent.putExtra("group_id", groupId);
            intent.putExtra("join_group_page", true);
            intent.putExtra("with_group_value", true);
            // The flag is true when groupVerify is 0 and false for any other value.
            intent.putExtra("group_verify", groupVerify == 0);
            coordinator.activity.startActivity(intent);
        } else {
            ((BaseActivity) coordinator.activity).showCommonAlert(0, R.string.xhalo_group_search_not_found, new GroupSearchDialogListener(this));
        }
    }
}
