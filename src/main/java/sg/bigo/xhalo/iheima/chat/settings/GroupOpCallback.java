/*
 * Receives group operation outcomes for GroupSettingActivity and writes them into the activity's
 * shared state: groupInfo, its uid-to-remark map, the refreshEnabled and pendingFlag flags and the
 * loading view. Kick results prune a member, flag updates patch per-member flag bits, room and
 * value events update index, type and groupType, and a group info change triggers a new fetch.
 * Leaving the group removes the chat from the history loader.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.view.View;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.ChatHistoryLoader;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.outlet.EmptyGroupOutlet;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

class GroupOpCallback extends EmptyGroupOutlet {
    final GroupSettingActivity activity;

    GroupOpCallback(GroupSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMembersRemoved(Group group, boolean isSuccess, int reason) {
        if (!isSuccess) {
            LevelLogUtil.error("xhalo-group", "kickSomeFromGroup onOpFailed reason:" + reason);
            // Only reason 1 gets a toast; every failure still finishes the screen.
            if (reason == 1) {
                Toast.makeText(this.activity, R.string.xhalo_del_group_memeber_fail, Toast.LENGTH_SHORT).show();
            }
            this.activity.finish();
        } else {
            LevelLogUtil.info("xhalo-group", "kickSomeFromGroup onOpSuccess chatid:" + this.activity.chatId);
            // The removed uid comes from the activity's contactStruct, not from the event, and the
            // removal happens only when all four objects are present.
            if (!(this.activity.contactStruct == null || this.activity.groupInfo == null || this.activity.groupInfo.uidGroupUserInfoMap == null || this.activity.group == null)) {
                this.activity.groupInfo.uidGroupUserInfoMap.remove(Integer.valueOf(this.activity.contactStruct.uid));
            }
        }
    }

    /**
     * Not marked as an override; on failure, or when the group has no member list, it only hides
     * the loading view, and a successful pull with members changes nothing here.
     */
    public void onPullMembersRes(Group group, boolean isSuccess, int reason) {
        LevelLogUtil.info("xhalo-group", "## GroupSettingActivity onPulledMembersRes.");
        if (!this.activity.isFinishedOrFinishing()) {
            if (!isSuccess) {
                LevelLogUtil.error("xhalo-group", "## fetching members for group failed, error:" + reason);
                this.activity.loadingView.setVisibility(View.GONE);
            } else if (group.getMembers() == null) {
                this.activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMemberIds(Group group, boolean isSuccess, int reason, int flag, int op, int[] uids) {
        // Reset before the outcome is checked, so it is cleared on both success and failure.
        this.activity.pendingFlag = false;
        if (isSuccess) {
            LevelLogUtil.error("xhalo-app", "[group-setting-act] updateGroupFlag success");
            if (!(this.activity.groupInfo == null || this.activity.groupInfo.uidGroupUserInfoMap == null)) {
                // Uids missing from the map are skipped, and an op other than 0 or 1 leaves the
                // flag as is. Example: flag 4 with op 1 turns 0b0110 into 0b0010.
                for (int uid : uids) {
                    GroupUserRemark info = this.activity.groupInfo.uidGroupUserInfoMap.get(uid);
                    if (info != null) {
                        // op 0 sets the flag bits, op 1 clears them
                        if (op == 0) {
                            info.flag |= flag;
                        } else if (op == 1) {
                            info.flag &= ~flag;
                        }
                    }
                }
            }
        } else if (65536 == flag) {
            LevelLogUtil.error("xhalo-app", "[group-setting-act] updateGroupFlag failed:" + reason);
            this.activity.showAlert(R.string.xhalo_chat_setting_group_save_contact, R.string.xhalo_chat_setting_group_save_contact_failed, null);
        }
    }

    /** The group's public id (the library's onValueEvent). */
    @Override
    public void onValueEvent(boolean isSuccess, int reason, int op) {
        if (isSuccess && this.activity.groupInfo != null) {
            // Stores op as the group index and clears refreshEnabled before redrawing the count
            // view.
            this.activity.groupInfo.index = op;
            this.activity.refreshEnabled = false;
            this.activity.updateNumView();
        }
    }

    @Override
    public void onRoomEvent(boolean isSuccess, int reason, long chatId, int op, String result, String description, int time, int uid, int op2, int option) {
        // Takes the index from op, type from time and groupType from op2; as in GroupInfoCallback,
        // a groupType change toggles the add button (shown for 0) and posts a refresh.
        if (isSuccess && this.activity.groupInfo != null) {
            this.activity.groupInfo.index = op;
            this.activity.groupInfo.type = time;
            this.activity.refreshEnabled = false;
            if (this.activity.groupInfo.groupType != op2) {
                this.activity.groupInfo.groupType = op2;
                this.activity.memberAdapter.setShowAddButton(op2 == 0);
                this.activity.uiHandler.post(this.activity.refreshRunnable);
            }
            this.activity.updateNumView();
        }
    }

    public void onGroupInfoChanged(boolean isSuccess, int reason) {
        // On success the screen is marked stale and group info is fetched again.
        if (isSuccess) {
            this.activity.refreshEnabled = true;
            this.activity.fetchGroupInfo();
        }
    }

    @Override
    public void onCallStateChanged(Group group, boolean isSuccess, int reason) {
        // The base handler runs first; on success the chat with the activity's chatId is dropped
        // from the history loader.
        super.onCallStateChanged(group, isSuccess, reason);
        if (isSuccess) {
            LevelLogUtil.verbose("xhalo-group", "leave group success, group ：" + group.toString());
            ChatHistoryLoader.getInstance().removeChat(this.activity.chatId);
        }
    }
}
