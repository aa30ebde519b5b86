/*
 * Applies group operation results to the open member list. A removal hides the progress indicator,
 * then either drops the pending uids from the cached members or shows a failure toast. A flag
 * update changes member flags and adminCount, then redraws the adapter on the UI thread. A room
 * event copies the group's settings and calls updateRightVisibility(true).
 */
package sg.bigo.xhalo.iheima.contact;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;

class GroupMemberOpListener extends EmptyGroupOutlet {

    final GroupMemberActivity activity;

    GroupMemberOpListener(GroupMemberActivity grp) {
        activity = grp;
    }
    
    @Override
    public void onMembersRemoved(Group group, boolean isSuccess, int reason) {
        // Hidden first, so the indicator goes away whether the removal failed or succeeded.
        activity.hideProgress();

        if (!isSuccess) {
            LevelLogUtil.error("xhalo-group","kickSomeFromGroup onOpFailed" + " reason:" + reason);
            // Reason 1 shows the delete-failed text, and every other reason is shown as a timeout.
            if (reason == 1) {
                Toast.makeText(activity, R.string.xhalo_del_group_memeber_fail, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.xhalo_del_group_memeber_timeout, Toast.LENGTH_SHORT).show();
            }
        } else {
            LevelLogUtil.info("xhalo-group","kickSomeFromGroup onOpSuccess chatid:" + activity.groupSid);
            activity.groupInfo.members.remove(activity.pendingUids);
        }

    }
    
 // opt: 0 添加标志位  1 去除标志位
    @Override
    public void onMemberIds(Group group, boolean isSuccess, int reason, int status,int opt, int[] uids) {
 
        if (isSuccess) {
            LevelLogUtil.error("xhalo-group","updateGroupFlag success");

            // Each uid must already be in groupInfo.members, since its entry is changed in place.
            // opt 0 sets the status bits and adds one admin; opt 1 clears them and removes one.
            // For example, flag 0b0001 with status 0b0100 becomes 0b0101, then back to 0b0001.
            for (int uid : uids) {
                if (opt == 0) {
                    activity.adminCount++;
                    activity.groupInfo.members.get(uid).flag |= status;
                } else if (opt == 1) {
                    activity.adminCount--;
                    activity.groupInfo.members.get(uid).flag &= ~status;;
                }
            
            }
            // The redraw goes through runOnUiThread; a failed update changes nothing and posts no
            // redraw.
            activity.runOnUiThread(new NotifyAdapterRunnable(this));

        }
    }
    
    @Override
    public void onRoomEvent(boolean isSuccess, int reason, long chatId, int uid, String groupURL, String groupName, int limit, int type, int level, int invitePolicy) {
        super.onRoomEvent(isSuccess, reason, chatId, uid, groupURL, groupName, limit, type, level, invitePolicy);
        // Only a successful event updates the cached type, limit, level and invite policy.
        if (isSuccess) {
            activity.groupInfo.type = type;
            activity.groupInfo.limit = limit;
            activity.groupInfo.invitePolicy = invitePolicy;
            activity.groupInfo.level = level;
            activity.updateRightVisibility(true);
        }
    }
};
