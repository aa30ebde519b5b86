package com.yy.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.iheima.GroupBaseActivity;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.widget.dialog.ActionSheetDialog;
import com.yy.iheima.widget.topbar.MutilWidgetRightTopbar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.yymeet.R;

import java.util.Map;

/**
 * The group owner's settings of a group (extra_chat_id): its admins, who may invite members
 * (joinType) and who may invite the group into a chat room (verifyType). For both permissions 0
 * means every member, 1 only the owner and admins.
 */
public class GroupManageActivity extends GroupBaseActivity implements View.OnClickListener {

    /** Group option numbers of the two permissions, as Group.setOptions takes them. */
    static final int OPTION_INVITE = 3;
    /**
     * Each option also picks its field: OPTION_INVITE writes joinType, any other writes
     * verifyType.
     */
    static final int OPTION_ROOM_INVITE = 4;
    /** The member flag of an admin. */
    static final int FLAG_ADMIN = 0x20000;

    private TextView adminCountText;
    private TextView inviteText;
    private TextView roomInviteText;
    GroupInfo groupInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_manage);
        MutilWidgetRightTopbar topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        topbar.setTitle(R.string.chat_setting_group_manager);
        RelativeLayout adminLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_admin);
        RelativeLayout inviteLayout = (RelativeLayout) findViewById(R.id.lv_chat_setting_group_manager_invite_permissions);
        RelativeLayout roomInviteLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_room_invite_permissions);
        adminCountText = (TextView) findViewById(R.id.txt_chat_setting_group_manager_admin);
        inviteText = (TextView) findViewById(R.id.tv_group_manager_invite_permissions);
        roomInviteText = (TextView) findViewById(R.id.tv_group_manager_room_invite_permissions);
        adminLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        roomInviteLayout.setOnClickListener(this);
        // finish() does not stop onCreate, so the listeners above are still set; the group is
        // never loaded for chat id 0.
        if (chatId == 0) {
            finish();
        }
    }

    @Override
    protected void onGroupReady() {
        super.onGroupReady();
        // The group is read only once the group object is ready, since saving goes through
        // getGroup().
        loadGroup();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for every result, even a cancel, because the admin screen's changes may have
        // been sent already.
        super.onActivityResult(requestCode, resultCode, data);
        // The admin screen may have changed the admins.
        loadGroup();
    }

    private void loadGroup() {
        // The database keys groups by the low 32 bits of the chat id.
        groupInfo = GroupDbUtils.loadGroup(this, ChatUtils.getLowInt(chatId));
        if (groupInfo == null) {
            // A group missing from the database closes the screen, so updateViews never sees a
            // null groupInfo.
            finish();
            return;
        }
        updateViews();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_chat_setting_group_manager_admin) {
            Intent intent = new Intent(this, GroupAdminsActivity.class);
            intent.putExtra("extra_chat_id", chatId);
            // Request code 2 is not checked when the result comes.
            startActivityForResult(intent, 2);
        } else if (id == R.id.lv_chat_setting_group_manager_invite_permissions) {
            showPermissionSheet(OPTION_INVITE);
        } else if (id == R.id.rl_chat_setting_group_manager_room_invite_permissions) {
            showPermissionSheet(OPTION_ROOM_INVITE);
        }
    }

    private void showPermissionSheet(final int option) {
        ActionSheetDialog sheet = new ActionSheetDialog(this);
        sheet.addItem(R.string.group_manage_setting_invite_permissions_all_can);
        sheet.addItem(R.string.group_manage_setting_invite_permissions_some_can);
        sheet.setCancelItem(R.string.cancel);
        sheet.setOnItemClickListener(new ActionSheetDialog.ActionSheetListener() {
            @Override
            public void onItemSelected(int index) {
                // The sheet index is the stored value, so the "all can" item must stay first and
                // "some can" second.
                savePermission(option, index);
            }
        });
        sheet.show();
    }

    /** The chosen sheet item is the value: 0 every member, 1 owner and admins. */
    final void savePermission(int option, int value) {
        // With no group, no group object or no connection nothing changes, locally or remotely.
        if (groupInfo == null || getGroup() == null || !checkConnection()) {
            return;
        }
        if (option == OPTION_INVITE) {
            groupInfo.joinType = value;
        } else {
            groupInfo.verifyType = value;
        }
        // The server call comes first, then the local copy and the views; the null argument passes
        // no result callback.
        getGroup().setOptions(option, (short) value, null);
        // The database copy changes whatever the outcome of the call.
        GroupDbUtils.updateGroup(this, groupInfo);
        updateViews();
    }

    final void updateViews() {
        int adminCount = 0;
        // A group with no member map shows 0 admins.
        if (groupInfo.userInfoMap != null) {
            for (Map.Entry<Integer, GroupUserInfo> entry : groupInfo.userInfoMap.entrySet()) {
                // Counts members with bit 0x20000 set; the owner counts only if flagged.
                if ((entry.getValue().flag & FLAG_ADMIN) != 0) {
                    adminCount++;
                }
            }
        }
        adminCountText.setText(String.valueOf(adminCount));
        inviteText.setText(permissionText(groupInfo.joinType));
        roomInviteText.setText(permissionText(groupInfo.verifyType));
    }

    private int permissionText(int value) {
        // Any value but 0 shows as owner and admins only.
        return value == 0 ? R.string.group_manage_setting_invite_permissions_all_can
                : R.string.group_manage_setting_invite_permissions_some_can;
    }
}
