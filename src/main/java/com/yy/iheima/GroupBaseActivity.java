package com.yy.iheima;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.outlet.EmptyGroupListener;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.util.BaseLogger;
import com.yy.yymeet.R;

/**
 * Base of the screens of one group chat (settings, members, card, QR code): holds the group of
 * the chat id it was opened with, hands the group's events to the hooks below, and closes all of
 * them when the user is removed from the group.
 */
public class GroupBaseActivity extends BaseActivity {
    /**
     * Sent after a successful leave; the broadcast carries no chat id.
     */
    static final String ACTION_FINISH = "com.yy.yymeet.action.FINISH_GROUP_BASE_ACTIVITY";

    protected long chatId;
    private Group group;

    private final BroadcastReceiver finishReceiver = new FinishActivityReceiver(this);
    /** Listens on the group of this screen and hands each event to its hook. */
    private final GroupEventListener groupListener = new EmptyGroupListener() {
        @Override
        public void onGroupChanged(Group group, boolean success, int resCode) {
            onKickSomeFromGroupRes(group, success, resCode);
        }

        @Override
        public void onInfoUpdated(Group group, boolean success, int resCode) {
            // Both hooks get the same event, in this order.
            onPulledMembersRes(group, success, resCode);
            onPulledMembers(group, success, resCode);
        }

        @Override
        public void onGroupMembersUpdated(Group group, boolean success, int resCode, int flag, int op,
                int[] uids) {
            onUpdateGroupFlagRes(group, success, resCode, flag, op, uids);
        }

        @Override
        public void onGroupResultExt(boolean success, int resCode, int adminFlag) {
            onFetchGroupNumRes(success, resCode, adminFlag);
        }

        @Override
        public void onGroupToggleFull(boolean success, int reason, long gid, int adminFlag, String name,
                String remark, int memberNum, int maxMemberNum, int joinType, int description) {
            onFetchGroupInfoRes(success, reason, gid, adminFlag, name, remark, memberNum, maxMemberNum,
                    joinType, description);
        }

        @Override
        public void onGroupOptionResult(boolean success, int reason) {
            onGroupInfoChanged(success, reason);
        }

        @Override
        public void onLeaveGroupRes(Group group, boolean success, int resCode) {
            GroupBaseActivity.this.onLeaveGroupRes(group, success, resCode);
        }

        /** The answer to setting the intro carries the intro's text, not a code: res is 0. */
        @Override
        public void onGroupNoticeResult(boolean success, String notice) {
            // The notice text is dropped here.
            onSetIntroResult(success, 0);
        }

        @Override
        public void onGroupNameUpdated(Group group, boolean success, int resCode, String name) {
            // The name update and the group update both arrive at onSetNameResult.
            onSetNameResult(group, success, resCode);
        }

        /** The answer to renaming the group. */
        @Override
        public void onGroupUpdated(Group group, boolean success, int resCode) {
            onSetNameResult(group, success, resCode);
        }

        @Override
        public void onGroupResult(boolean success, int resCode) {
            onJoinResult(success, resCode);
        }

        @Override
        public void onGroupQuitRes(Group group, boolean success) {
            onJoinGroup(group, success);
        }
    };
    private final BroadcastReceiver invitedReceiver = new InvitedUserReceiver(this);
    private final BroadcastReceiver kickedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0.
            int sid = intent.getIntExtra("sid", 0);
            int uid = intent.getIntExtra("uid", 0);
            // A removal from any other group is ignored.
            if (sid != ChatUtils.getLowInt(chatId)) {
                return;
            }
            try {
                // The dialog appears only when the removed uid equals ConfigOutlet.getChannel();
                // another member's removal shows nothing.
                if (uid == ConfigOutlet.getChannel()) {
                    BaseLogger.info(TAG, "removed from group " + sid);
                    showCommonAlert(R.string.info, getText(R.string.chat_timeline_kickoff_form_group),
                            R.string.ok, 0, false, new FinishGroupClickListener(GroupBaseActivity.this));
                }
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves chatId 0, and onServiceBound then never looks up a group or calls
        // onGroupReady.
        chatId = getIntent().getLongExtra("extra_chat_id", 0L);
        // Each receiver registered here is unregistered in onDestroy; Android throws
        // IllegalArgumentException when an unregistered receiver is removed, so the two lists must
        // stay paired.
        registerReceiver(finishReceiver, new IntentFilter(ACTION_FINISH));
        registerReceiver(invitedReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_ADD_USER_FROM_GROUP_CHAT"));
        registerReceiver(kickedReceiver, new IntentFilter("com.yy.yymeet.action.NOTIFY_KICK_USER_FROM_GROUP_CHAT"));
    }

    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // A found group is looked up only once. When the lookup returns null, it is repeated on
        // the next bind and onGroupReady runs again.
        if (group == null && chatId != 0) {
            group = GroupController.getInstance(getApplicationContext()).getGroup(chatId);
            if (group != null) {
                group.addListener(groupListener);
            }
            // This also runs when no group was found, so getGroup() can still be null inside
            // onGroupReady.
            onGroupReady();
        }
    }

    /**
     * Called once the group of this screen's chat id is known.
     */
    protected void onGroupReady() {
        BaseLogger.debug(TAG, getClass().getSimpleName() + " group ready:" + chatId);
    }

    public long getChatId() {
        return chatId;
    }

    /** The answer to removing members from the group. */
    public void onKickSomeFromGroupRes(Group group, boolean success, int resCode) {
        BaseLogger.debug(TAG, "kick result " + success + "," + resCode);
    }

    /** The group's member list was pulled (the members are in the group now). */
    public void onPulledMembersRes(Group group, boolean success, int resCode) {
    }

    /** Same event as onPulledMembersRes, for the screens that take it under this name. */
    public void onPulledMembers(Group group, boolean success, int resCode) {
    }

    /** The answer to setting (op 0) or clearing (op 1) a member flag of the given members. */
    public void onUpdateGroupFlagRes(Group group, boolean success, int resCode, int flag, int op, int[] uids) {
    }

    /** The answer to the request for the group's member count, with the user's admin flag. */
    public void onFetchGroupNumRes(boolean success, int resCode, int adminFlag) {
    }

    /** The answer to the request for the group's info. */
    public void onFetchGroupInfoRes(boolean success, int reason, long gid, int adminFlag, String name,
            String remark, int memberNum, int maxMemberNum, int joinType, int description) {
    }

    /** The group's info changed. */
    public void onGroupInfoChanged(boolean success, int reason) {
        BaseLogger.debug(TAG, "group info changed " + success + "," + reason);
    }

    /** The answer to leaving the group; on success the screens of this group close. */
    public void onLeaveGroupRes(Group group, boolean success, int resCode) {
        hideProgress();
        if (success) {
            // Only a successful leave sends the finish broadcast; a failed one just hides the
            // progress.
            sendBroadcast(new Intent(ACTION_FINISH));
        }
    }

    /** The answer to setting the group's intro. */
    public void onSetIntroResult(boolean success, int res) {
    }

    /** The answer to renaming the group. */
    public void onSetNameResult(Group group, boolean success, int res) {
    }

    /** The answer to a request to join the group (453: already applied). */
    public void onJoinResult(boolean success, int result) {
    }

    /** The user's joining of the group was handled. */
    public void onJoinGroup(Group group, boolean success) {
    }

    /** The group of this screen, or null until the service is bound. */
    public Group getGroup() {
        return group;
    }

    public boolean isServiceConnected() {
        return ServiceStatus.isBound();
    }

    /**
     * False, with a toast, while the link to the server is down.
     */
    public boolean checkConnection() {
        if (LinkdHelper.isConnected()) {
            return true;
        }
        Toast.makeText(this, R.string.nonetwork, Toast.LENGTH_SHORT).show();
        return false;
    }

    public void showProgressText(int msgResId) {
        showProgress(msgResId);
    }

    /** Hides the removed-from-group dialog. */
    final void hideDialog() {
        hideCommonAlert();
    }

    @Override
    protected void onDestroy() {
        // The group is null when the service was never bound or the lookup found nothing.
        if (group != null) {
            group.removeListener(groupListener);
        }
        unregisterReceiver(finishReceiver);
        unregisterReceiver(invitedReceiver);
        unregisterReceiver(kickedReceiver);
        super.onDestroy();
    }
}
