/*
 * Lets a group manager view and change the admin count, search visibility, join authentication and
 * the two invite permissions. onCreate wires the rows and reads the group id; onServiceBound loads
 * GroupInfo from the local database, draws it and attaches an event listener to the live Group.
 * Each change is written into groupStruct first, sent through group.updateSetting with a setting
 * type, then redrawn by updateViews, so the screen shows the new value before any reply. The type
 * chosen in showOptionDialog is kept in dialogType for saveOption, and returning from the admin
 * screen triggers a refresh.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;

/**
 * Group Manage
 */
public class GroupManageActivity extends BaseActivity implements View.OnClickListener {
    private DefaultRightTopBar topBar;
    long groupId;
    private RelativeLayout adminLayout;
    private RelativeLayout allowSearchLayout;
    private RelativeLayout inviteLayout;
    private RelativeLayout authLayout;
    private RelativeLayout roomInviteLayout;
    private Button allowSearchButton;
    private TextView adminCountText;
    private TextView authText;
    private TextView inviteText;
    private TextView roomInviteText;
    private Group group;
    private GroupEventListener groupListener;
    /**
     * Starts as an empty GroupInfo rather than null and is replaced by the database record in
     * loadGroup; reloadMembers can set it to null.
     */
    GroupInfo groupStruct = new GroupInfo();
    OptionDialog optionDialog;
    /**
     * Setting type of the option dialog last shown: 2 authentication, 3 invite, 4 room invite; the
     * same number is sent to updateSetting.
     */
    private short dialogType;
    private Runnable refreshRunnable = new GroupManageRefreshRunnable(this);

    /**
     * Static entry point that forwards a chosen dialog result to the private saveOption.
     */
    static void access$3500(GroupManageActivity activity, int result) {
        activity.saveOption(result);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_chat_setting_group_manager_admin) {
            Intent adminIntent = new Intent();
            adminIntent.putExtra("group_gid", groupId);
            adminIntent.setClass(this, GroupManageAdminActivity.class);
            // Request code 2 is what onActivityResult checks to refresh the screen after
            // returning.
            startActivityForResult(adminIntent, 2);
        } else if (viewId == R.id.btn_chat_setting_group_manager_allow_search) {
            toggleAllowSearch();
        } else if (viewId == R.id.rl_chat_setting_group_manager_authentication) {
            showOptionDialog((short) 2);
        } else if (viewId == R.id.lv_chat_setting_group_manager_invite_permissions) {
            showOptionDialog((short) 3);
        } else if (viewId == R.id.rl_chat_setting_group_manager_room_invite_permissions) {
            showOptionDialog((short) 4);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_group_manage);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_chat_setting_group_manager);

        allowSearchButton = (Button) findViewById(R.id.btn_chat_setting_group_manager_allow_search);
        adminLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_admin);
        allowSearchLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_allow_search);
        inviteLayout = (RelativeLayout) findViewById(R.id.lv_chat_setting_group_manager_invite_permissions);
        authLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_authentication);
        roomInviteLayout = (RelativeLayout) findViewById(R.id.rl_chat_setting_group_manager_room_invite_permissions);

        adminCountText = (TextView) findViewById(R.id.txt_chat_setting_group_manager_admin);
        authText = (TextView) findViewById(R.id.tv_group_manager_authentication);
        inviteText = (TextView) findViewById(R.id.tv_group_manager_invite_permissions);
        roomInviteText = (TextView) findViewById(R.id.tv_group_nickname_manager_room_invite_permissions);

        adminLayout.setOnClickListener(this);
        allowSearchLayout.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        authLayout.setOnClickListener(this);
        roomInviteLayout.setOnClickListener(this);
        allowSearchButton.setOnClickListener(this);

        groupId = getIntent().getLongExtra("group_gid", 0);
        if (groupId == 0L) {
            finish();
        }
    }

    @Override
    protected void onServiceBound() {
        if (!loadGroup()) {
            return ;
        }
    }

    /**
     * Does nothing without a live group; otherwise flips searchMode with GroupInfo.toggleValue,
     * sends it as setting type 1 and redraws.
     */
    private void toggleAllowSearch() {
        if (group == null) {
            return;
        }
        groupStruct.searchMode = GroupInfo.toggleValue(groupStruct.searchMode);
        // setting type 1 is the search switch
        group.updateSetting((short) 1, (short) groupStruct.searchMode);
        updateViews();
    }

    /**
     * Any dialog still showing is dismissed so only one is open; types 2, 3 and 4 get two items,
     * and any other type gets only the cancel button.
     */
    private void showOptionDialog(short type) {
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }
        dialogType = type;
        optionDialog = new OptionDialog(GroupManageActivity.this);
        switch (type) {
        case 2:
            optionDialog.addItem(R.string.xhalo_group_manage_setting_authentication_needed);
            optionDialog.addItem(R.string.xhalo_group_manage_setting_authentication_not_needed);
            break;
        case 3:
        case 4:
            optionDialog.addItem(R.string.xhalo_group_manage_setting_invite_permissions_all_can);
            optionDialog.addItem(R.string.xhalo_group_manage_setting_invite_permissions_some_can);
            break;
        default:
            break;
        }
        optionDialog.setCancelButton(R.string.xhalo_cancel);
        optionDialog.setOnItemClickListener(new GroupManageOptionListener(this));
        optionDialog.show();
    }

    /**
     * Stores the result in the groupStruct field that matches dialogType, then sends dialogType
     * and the result narrowed to short; with no live group nothing is stored or sent.
     */
    private void saveOption(int result) {
        if (group == null) {
            return;
        }
        switch (dialogType) {
        case 2:
            groupStruct.authMode = result;
            break;
        case 3:
            groupStruct.invitePermission = result;
            break;
        case 4:
            groupStruct.roomInvitePermission = result;
            break;
        default:
            break;
        }
        group.updateSetting(dialogType, (short) result);
        updateViews();
    }

    /**
     * A missing database record finishes the activity and returns false; views are drawn before
     * the listener is attached.
     */
    private boolean loadGroup() {
        groupStruct = GroupDBUtils.getGroupInfo(this, ChatUtils.getSid(groupId));
        if (groupStruct == null) {
            finish();
            return false;
        }
        refreshViews();
        registerGroupListener();
        return true;
    }

    private void refreshViews() {
        updateAdminCount();
        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are ignored, so any return from the admin screen refreshes;
        // runOnUiThread runs the refresh immediately when already on the main thread.
        if (requestCode == 2) {
            runOnUiThread(refreshRunnable);
        }
    }

    /**
     * Each setting shows 0 with the first option's text and any other value with the second, the
     * same order as the items in showOptionDialog; authMode 1 shows authentication not needed.
     */
    final void updateViews() {
        if (groupStruct != null) {
            // searchMode 0 shows the checked switch and the authentication row; any other value
            // shows it unchecked and hides that row.
            if (groupStruct.searchMode == 0) {
                allowSearchButton.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_yes);
                authLayout.setVisibility(View.VISIBLE);
            } else {
                allowSearchButton.setBackgroundResource(R.drawable.xhalo_btn_setting_item_check_no);
                authLayout.setVisibility(View.GONE);
            }

            if (groupStruct.authMode == 0) {
                authText.setText(getResources().getString(
                        R.string.xhalo_group_manage_setting_authentication_needed));
            } else {
                authText.setText(getResources().getString(
                        R.string.xhalo_group_manage_setting_authentication_not_needed));
            }

            if (groupStruct.invitePermission == 0) {
                inviteText.setText(getResources().getString(
                        R.string.xhalo_group_manage_setting_invite_permissions_all_can));
            } else {
                inviteText.setText(getResources().getString(
                        R.string.xhalo_group_manage_setting_invite_permissions_some_can));
            }

            if (groupStruct.roomInvitePermission == 0) {
                roomInviteText.setText(getResources().getString(
                        R.string.xhalo_group_manage_setting_invite_permissions_all_can));
            } else {
                roomInviteText.setText(getResources().getString(
                        R.string.xhalo_group_manage_setting_invite_permissions_some_can));
            }
        }
    }

    /**
     * Only the owner sees the admin count; for anyone else the admin row is hidden. The count is
     * the number of user remarks with that flag bit set; flags 0x20001, 0x1 and 0x20000 give 2.
     */
    private void updateAdminCount() {
        LevelLogUtil.d("GroupNewFeatureShakeHands", "setGroupAdmins");
        if (groupStruct != null && groupStruct.isOwner()) {
            int adminCount = 0;
            if (groupStruct.userRemarks != null && !groupStruct.userRemarks.isEmpty()) {
                GroupUserRemark groupUserRemark;
                for (Map.Entry<Integer, GroupUserRemark> entry : groupStruct.userRemarks.entrySet()) {
                    groupUserRemark = entry.getValue();
                    // 0x20000 marks an admin
                    if ((groupUserRemark.flag & 0x20000) != 0) {
                        adminCount++;
                    }
                }
            }
            adminCountText.setText(String.format(getString(R.string.xhalo_group_setting_admin_number), adminCount));
        } else {
            adminLayout.setVisibility(View.GONE);
        }
    }

    private void registerGroupListener() {
        this.group = GroupController.getInstance(getApplicationContext()).getGroup(groupId);
        if (group != null) {
            groupListener = new GroupManageGroupListener(this);
            group.addListener(groupListener);
        }
    }

    /**
     * Re-reads the group from the database by its stored sid and recounts admins; if the record is
     * gone the activity finishes.
     */
    final void reloadMembers() {
        LevelLogUtil.d("GroupNewFeatureShakeHands", "loadChatMembers");
        if (groupStruct != null) {
            groupStruct = GroupDBUtils.getGroupInfo(this, groupStruct.sid);
        }
        if (groupStruct == null) {
            finish();
        } else {
            updateAdminCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are checked because the listener exists only if a live group was found after
        // binding.
        if (group != null && groupListener != null) {
            LevelLogUtil.v("xhalo-group",
                    "## GroupSettingActivity onResume addGroupListener, chatId:" + group.getChatId());
            group.removeListener(groupListener);
        }
    }
}
