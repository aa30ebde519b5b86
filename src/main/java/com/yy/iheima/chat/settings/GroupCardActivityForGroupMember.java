/*
 * Shows a group's card (public number, name, intro and avatar) to a member or to a user who may
 * join. Intent extras set the page mode, the join-verification flag and, on a join page, the name,
 * intro and number to display. When the group is ready, members are fetched and the text comes
 * either from those extras or from the locally stored group. onPulledMembers then updates the join
 * button label and the avatar. Tapping the button opens the chat for members, shows
 * ContactSelectDialog when verification is required, or otherwise starts a join request whose
 * outcome arrives through onJoinResult and onJoinGroup.
 */
package com.yy.iheima.chat.settings;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yy.iheima.GroupBaseActivity;
import com.yy.iheima.MyApplication;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.image.ImageCacheManager;
import com.yy.iheima.image.avatar.GroupAvatar;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.SystemUtils;
import com.yy.iheima.widget.dialog.ContactSelectDialog;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.Group;
import com.yy.yymeet.R;

public class GroupCardActivityForGroupMember extends GroupBaseActivity implements View.OnClickListener {
    private DefaultRightTopBar topBar;
    YYAvatar avatarView;
    private TextView numView;
    private TextView name;
    private TextView introView;

    private Button joinButton;
    /**
     * Defaults to true, so without the "group_verify" extra the button asks for verification
     * rather than joining directly.
     */
    private boolean verifyRequired = true;
    private GroupInfo groupStruct;
    private int groupId;

    private String groupName;
    private String groupIntro;
    private int groupChatId;
    private boolean joinPage;
    /**
     * Together with joinPage, this selects the intent extras as the source of the shown name,
     * intro and number instead of the local database.
     */
    private boolean withGroupValue;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.group_join_bt:
            // The button's action follows the same three cases as updateJoinButton, so the label
            // always matches what a tap does.
            if (isMember()) {
                openChat();
            } else if (verifyRequired) {
                ContactSelectDialog.show(this, new ProductListCallback(this));

            } else {
                // Without a service connection or group object, the tap does nothing and no
                // progress is shown.
                if (isServiceConnected() && getGroup() != null) {
                    showProgress(R.string.joining_group);
                    getGroup().release();
                }
            }
            break;

        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_card_normal);
        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(getResources().getString(R.string.chat_setting_group_card));
        numView = (TextView) findViewById(R.id.group_card_num);
        name = (TextView) findViewById(R.id.group_card_name);
        introView = (TextView) findViewById(R.id.group_intro);
        avatarView = (YYAvatar) findViewById(R.id.img_avatar);
        Intent intent = getIntent();
        joinPage = intent.getBooleanExtra("join_group_page", false);
        groupName = intent.getStringExtra("group_name");
        groupIntro = intent.getStringExtra("group_intro");
        groupId = intent.getIntExtra("group_id", 0);
        verifyRequired = intent.getBooleanExtra("group_verify", true);
        withGroupValue = intent.getBooleanExtra("with_group_value", false);
        joinButton = (Button) findViewById(R.id.group_join_bt);
        // The button is shown and listened to only on a join page; otherwise it keeps the layout's
        // own visibility and has no listener.
        if (joinPage) {
            joinButton.setVisibility(View.VISIBLE);
            joinButton.setOnClickListener(this);
        }
        groupChatId = ChatUtils.getLowInt(getChatId());
        // The avatar cache is keyed by the decimal string of the group's low-int id; a cached
        // bitmap is shown at once, before members arrive.
        Bitmap bm = ImageCacheManager.getInstance().getAvatarCache().getBitmap(String.valueOf(groupChatId));
        if (bm != null) {
            avatarView.setImageBitmap(bm);
        }
    }

    @SuppressWarnings("deprecation")
    private void refreshAvatar() {
        // The default icon is set first, so the avatar is never left showing a stale image while
        // the cache is checked.
        avatarView.setImageResource(R.drawable.default_group_icon);
        Bitmap bm = ImageCacheManager.getInstance().getAvatarCache().getBitmap(String.valueOf(groupChatId));
        if (bm != null) {
            avatarView.setImageBitmap(bm);
        } else {
            avatarView.setImageResource(R.drawable.group_avatar_background);
            // The placeholder background is read back as a bitmap so its width can size each
            // member tile.
            BitmapDrawable drawable = (BitmapDrawable) avatarView.getDrawable();
            // Each tile is half the background width minus three density-scaled units on each
            // side; for a 120-pixel bitmap at density 2 that is (120 - 2*3*2) / 2 = 54 pixels.
            int w = (int) ((drawable.getBitmap().getWidth() - 2.f * 3 * SystemUtils.getScreenDensity(this)) / 2f);
            // The group is loaded from the database only if neither loadGroupStruct nor an earlier
            // call has loaded it, and the member avatars are drawn only when it is found.
            if (groupStruct == null) {
                groupStruct = GroupDbUtils.loadGroup(this, ChatUtils.getLowInt(getChatId()));
            }
            if (groupStruct != null) {
                GroupAvatar.showMemberAvatar(avatarView, this, groupStruct, w, w, new LazyAdapter(this));
            }
        }
    }

    @Override
    protected void onGroupReady() {
        super.onGroupReady();
        fetchMembers();

        // Only a join page that was handed group values shows them from the extras; every other
        // case reads the stored group.
        if (joinPage && withGroupValue) {
            // A group id of 0 or less hides the number line instead of showing "0".
            if (groupId > 0) {
                numView.setVisibility(View.VISIBLE);
                numView.setText(getResources().getString(R.string.group_publicid_show, String.valueOf(groupId)));
            } else {
                numView.setVisibility(View.GONE);
            }
            // Names carrying the group-name prefix are turned into a display name by GroupDbUtils;
            // other names are shown as given.
            String displayName = GroupDbUtils.hasGroupNamePrefix(groupName) ? GroupDbUtils.getGroupDisplayName(this, groupName)
                    : groupName;
            name.setText(displayName);
            introView.setText(groupIntro);
        } else {
            loadGroupStruct();
        }

    }

    private void loadGroupStruct() {
        groupStruct = GroupDbUtils.loadGroup(this, ChatUtils.getLowInt(getChatId()));
        BaseLogger.debug("GroupCardActivityForGroupMember", " mGroupStruct=" + groupStruct);
        if (groupStruct != null) {
            showGroupInfo();
        }
    }

    private void showGroupInfo() {
        BaseLogger.debug("GroupCardActivityForGroupMember", "id=" + numView + " publicid=" + groupStruct.adminFlag);
        // The number line shows adminFlag and is hidden when that value is 0 or negative.
        if (groupStruct.adminFlag > 0) {
            numView.setVisibility(View.VISIBLE);
            numView.setText(getResources().getString(R.string.group_publicid_show, String.valueOf(groupStruct.adminFlag)));
        } else {
            numView.setVisibility(View.GONE);
        }
        String displayName = GroupDbUtils.hasGroupNamePrefix(groupStruct.groupName) ? GroupDbUtils.getGroupDisplayName(this,
                groupStruct.groupName) : groupStruct.groupName;
        name.setText(displayName);
        introView.setText(groupStruct.remark);
    }

    @Override
    public void onJoinResult(boolean success, int result) {
        if (success) {
            Toast.makeText(
                    MyApplication.getAppContext(),
                    MyApplication.getAppContext().getResources().getString(R.string.group_option_success),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else {
            // Result code 453 gets its own "already sent" message and still closes the screen; any
            // other failure keeps the screen open with a generic failure message.
            if (result == 453) {
                Toast.makeText(
                        MyApplication.getAppContext(),
                        MyApplication.getAppContext().getResources().getString(R.string.group_apply_send_already),
                        Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(
                        MyApplication.getAppContext(),
                        MyApplication.getAppContext().getResources().getString(R.string.group_option_failed),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onPulledMembers(Group group, boolean succ, int response) {
        BaseLogger.debug("GroupNewFeatureShakeHands",
                "groupinfofor member onPulledMembersRes");
        // The label is recomputed here because isMember depends on the member list that was just
        // pulled.
        updateJoinButton();
        refreshAvatar();
    }

    private void updateJoinButton() {
        // The three labels follow the click cases: enter chat for members, apply when verification
        // is required, join directly otherwise.
        if (isMember()) {
            joinButton.setText(R.string.profile_enter_to_chat);
        } else if (verifyRequired) {
            joinButton.setText(R.string.group_apply_joinin);
        } else {
            joinButton.setText(R.string.group_apply_join_group);
        }
    }

    @Override
    public void onJoinGroup(Group dstGroup, boolean succ) {
        handleJoinResult(dstGroup, succ);

    }

    /**
     * @return true when myself is group member
     */
    private boolean isMember() {
        if (getGroup() != null) {
            for (Group.GroupMember member : getGroup().getMembers()) {
                try {
                    // Compares each member id with ConfigOutlet.getChannel(). An unbound service
                    // is logged and that member is skipped, so the method returns false rather
                    // than throwing.
                    if (member.id == ConfigOutlet.getChannel()) {
                        return true;
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void openChat() {
        Intent tIntent = new Intent(GroupCardActivityForGroupMember.this, TimelineActivity.class);
        tIntent.putExtra("extra_chat_id", getChatId());
        // NEW_TASK with CLEAR_TOP and SINGLE_TOP brings an existing chat screen to the front by
        // clearing the activities above it; this card is then finished so back does not return to
        // it.
        tIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        tIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(tIntent);
        finish();
    }

    /**
     * Refreshes the group members.
     */
    public void fetchMembers() {
        BaseLogger.debug("GroupNewFeatureShakeHands",
                "groupinfofor member...fetchGroupMembers");
        if (getGroup() != null) {
            getGroup().disband();
        }
    }

    private void handleJoinResult(final Group dstGroup, boolean succ) {
        // The label update is posted through mainHandler, so the view changes on that handler's
        // thread whichever thread delivers onJoinGroup.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                updateJoinButton();
            }
        });
        // On success the chat opens and this card closes; on failure only a toast is shown and the
        // card stays open.
        if (succ) {// join group success ,open chat activity
            BaseLogger.info("GroupCardActivityForGroupMember", "handleOnJoinGroupResult onOpSuccess chatid:" + dstGroup.getGroupId());
            ChatUtils.getLowInt(dstGroup.getGroupId());
            openChat();
        } else {
            Toast.makeText(MyApplication.getAppContext(), R.string.join_group_fail, Toast.LENGTH_SHORT).show();
        }
    }

}
