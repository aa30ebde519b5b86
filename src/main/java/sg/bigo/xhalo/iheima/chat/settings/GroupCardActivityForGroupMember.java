/*
 * Shows a read-only card for a group, with its public number, name, introduction and avatar, plus
 * a join button on a join page. On a join page that carries group values, the texts come from
 * intent extras; otherwise they come from the local database once the service is bound.
 * onServiceBound always looks up the live Group, requests its members and attaches an event
 * listener, so isMember can later check the member list. The button opens the chat for a member or
 * starts joining, and handleJoinResult reacts to the join outcome.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.image.avatar.AvatarLoader;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.DisplayUtils;
import sg.bigo.xhalo.iheima.widget.dialog.DialogHelper;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.image.ImageCacheManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.util.DebugFlags;

public class GroupCardActivityForGroupMember extends BaseActivity implements View.OnClickListener {
    private DefaultRightTopBar topBar;
    long groupId;
    Group group;
    private TextView groupNameView;
    private TextView groupIntroView;
    private TextView groupNumView;
    private Button joinButton;

    private boolean joinGroupPage;
    private boolean withGroupValue;

    YYAvatar avatarView;
    private int avatarId;
    private GroupInfo groupStruct;
    private GroupEventListener groupListener;
    private String groupName;
    private String groupIntro;
    private int publicId;
    /**
     * Defaults to true both here and as the intent extra's default, so joining goes through the
     * confirmation dialog unless the intent says otherwise.
     */
    private boolean verifyRequired = true;

    /**
     * Static entry point that forwards to the private handleJoinResult, so code outside this class
     * can deliver a join result.
     */
    static void access$3300(GroupCardActivityForGroupMember activity, Group ct, boolean isOwner, int groupSize, int mOwner) {
        activity.handleJoinResult(ct, isOwner, groupSize, mOwner);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.group_join_bt) {
            if (isMember()) {
                openTimeline();
            } else {
                // Without verification the join request is sent at once behind a progress
                // indicator; with verification the confirmation dialog's listener takes over.
                if (!verifyRequired) {
                    if (!checkNetworkAvailable()) return;
                    if (group == null) return;
                    showProgress(R.string.xhalo_joining_group);
                    group.join();
                } else {
                    DialogHelper.showJoinConfirmDialog(this, new GroupJoinConfirmListener(this));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_group_card_normal);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getResources().getString(R.string.xhalo_chat_setting_group_card));

        groupNumView = (TextView) findViewById(R.id.group_card_num);
        groupNameView = (TextView) findViewById(R.id.group_card_name);
        groupIntroView = (TextView) findViewById(R.id.group_intro);
        avatarView = (YYAvatar) findViewById(R.id.img_avatar);

        joinGroupPage = getIntent().getBooleanExtra("join_group_page", false);
        groupName = getIntent().getStringExtra("group_name");
        groupIntro = getIntent().getStringExtra("group_intro");
        publicId = getIntent().getIntExtra("group_id", 0);
        verifyRequired = getIntent().getBooleanExtra("group_verify", true);
        withGroupValue = getIntent().getBooleanExtra("with_group_value", false);

        joinButton = (Button) findViewById(R.id.group_join_bt);
        if (joinGroupPage) {
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setOnClickListener(this);
        }

        groupId = getIntent().getLongExtra("group_gid", 0);
        if (groupId == 0L) {
            finish();
        }

        // The bitmap cache is keyed by the group's session id as a string; a cached avatar is
        // shown at once, and loadAvatar handles the uncached case.
        avatarId = ChatUtils.getSid(groupId);
        Bitmap oldIcon = ImageCacheManager.getInstance().getBitmapCache()
                .get(String.valueOf(avatarId));
        if (oldIcon != null) {
            avatarView.setImageBitmap(oldIcon);
        }

    }

    /**
     * Resets to the default group icon, then uses a cached bitmap if present; otherwise it shows
     * the avatar background and loads the group avatar sized to fit inside it, reading GroupInfo
     * from the database first if needed. Nothing loads when the group has no database record.
     */
    final void loadAvatar() {
        avatarView.setImageResource(R.drawable.xhalo_default_group_icon);
        Bitmap oldIcon = ImageCacheManager.getInstance().getBitmapCache()
                .get(String.valueOf(avatarId));
        if (oldIcon != null) {
            avatarView.setImageBitmap(oldIcon);
        } else {
            avatarView.setImageResource(R.drawable.xhalo_group_avatar_background);
            // The background resource must be a bitmap drawable for this cast; its pixel width
            // sets the avatar size.
            BitmapDrawable drawable = (BitmapDrawable) avatarView.getDrawable();
            Bitmap bmp = drawable.getBitmap();
            // Side length is the background width minus six density-scaled units, halved; a 120 px
            // background at density 2.0 gives (120 - 12) / 2 = 54 px.
            float avatarSideLen = (bmp.getWidth() - DisplayUtils.getDensity(
                    (Context) this) * 2.0F * 3.0F) / 2.0F;
            int sideLen = (int) avatarSideLen;

            if (groupStruct == null) {
                groupStruct = GroupDBUtils.getGroupInfo(this,
                        ChatUtils.getSid(groupId));
            }
            if (groupStruct != null) {
                AvatarLoader.loadGroupAvatar(avatarView, this, groupStruct,
                        sideLen, sideLen, new GroupCardAvatarLoadListener(this));
            }
        }
    }

    @Override
    protected void onServiceBound() {
        registerGroupListener();
        // Intent extras are used only when both join_group_page and with_group_value are set; a
        // public id of 0 or less hides the number row.
        if (joinGroupPage && withGroupValue) {
            if (publicId > 0) {
                groupNumView.setVisibility(View.VISIBLE);
                groupNumView.setText(getResources().getString(R.string.xhalo_group_publicid_show, String.valueOf(publicId)));
            } else {
                groupNumView.setVisibility(View.GONE);
            }

            String groupName2show = groupName;
            // Names that GroupDBUtils reports as needing formatting are shown in its formatted
            // form.
            if (GroupDBUtils.needsFormatting(groupName)) {
                groupName2show = GroupDBUtils.formatGroupName(this, groupName);
            }
            groupNameView.setText(groupName2show);
            groupIntroView.setText(groupIntro);
        } else {
            loadGroupStruct();
        }
    }

    /**
     * No database record leaves the views as laid out, without finishing the activity.
     */
    private void loadGroupStruct() {
        groupStruct = GroupDBUtils.getGroupInfo(this, ChatUtils.getSid(groupId));
        LevelLogUtil.d("GroupCardActivityForGroupMember", " mGroupStruct=" + groupStruct);
        if (groupStruct != null) {
            bindGroupInfo();
        }
    }

    private void bindGroupInfo() {
        LevelLogUtil.d("GroupCardActivityForGroupMember", "id=" + groupNumView + " publicid=" + groupStruct.publicId);
        if (groupStruct.publicId > 0) {
            groupNumView.setVisibility(View.VISIBLE);
            groupNumView.setText(getResources().getString(R.string.xhalo_group_publicid_show, String.valueOf(groupStruct.publicId)));
        } else {
            groupNumView.setVisibility(View.GONE);
        }

        String groupName = groupStruct.name;
        if (GroupDBUtils.needsFormatting(groupStruct.name)) {
            groupName = GroupDBUtils.formatGroupName(this, groupStruct.name);
        }
        groupNameView.setText(groupName);
        groupIntroView.setText(groupStruct.intro);

        // The long-click handler on the name is attached only in non-release builds.
        if (!DebugFlags.RELEASE) {
            groupNameView.setOnLongClickListener(new GroupNameLongClickListener(this));
        }
    }

    private void registerGroupListener() {
        this.group = GroupController.getInstance(getApplicationContext()).getGroup(groupId);
        fetchMembers();
        if (group != null) {
            groupListener = new GroupCardMemberGroupListener(this);
            group.addListener(groupListener);
        }
    }

    /**
     * Membership decides first, then verifyRequired: enter chat for a member, apply to join when
     * verification is needed, join group otherwise.
     */
    final void updateJoinButton() {
        if (isMember()) {
            joinButton.setText(R.string.xhalo_profile_enter_to_chat);
        } else if (verifyRequired) {
            joinButton.setText(R.string.xhalo_group_apply_joinin);
        } else {
            joinButton.setText(R.string.xhalo_group_apply_join_group);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (group != null && groupListener != null) {
            LevelLogUtil.v("xhalo-group", "## GroupSettingActivity onStop removeGroupListener, chatId:" + group.getChatId());
            group.removeListener(groupListener);
        }
    }

    /**
     * Compares each member's uid with the current user's uid; returns false with no group or no
     * match, including while the member list is still empty. If the service is unbound the
     * exception is printed and the loop moves on to the next member.
     */
    private boolean isMember() {
        if (group != null) {
            for (Group.GroupMember m : group.getMembers()) {
                try {
                    if (m.uid == ConfigServiceProxy.getMyUid())
                        return true;
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
            return false;
        }
        return false;
    }

    private void openTimeline() {
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("extra_chat_id", groupId);
        // NEW_TASK with CLEAR_TOP and SINGLE_TOP brings an existing timeline to the front instead
        // of stacking another; the card then finishes.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    public void fetchMembers() {
        LevelLogUtil.d("GroupNewFeatureShakeHands", "groupinfofor member...fetchGroupMembers");
        if (group != null) {
            group.fetchMembers();
        }
    }

    /**
     * Posts GroupJoinResultRunnable to the UI handler in every case; when the flag is true the
     * chat timeline opens, otherwise a join-failure toast is shown.
     */
    private void handleJoinResult(Group ct, boolean isOwner, final int groupSize, final int mOwner) {
        uiHandler.post(new GroupJoinResultRunnable(this));
        if (isOwner) {
            LevelLogUtil.i("GroupCardActivityForGroupMember",
                    "handleOnJoinGroupResult onOpSuccess chatid:" + ct.getChatId());
            long chatId = ct.getChatId();
            ChatUtils.getSid(chatId);
            openTimeline();
        } else {
            Toast.makeText(AppContext.getContext(), R.string.xhalo_join_group_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
