package sg.bigo.xhalo.iheima.family;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contact.ContactLauncher;
import sg.bigo.drarimex.sdk.module.group.GroupExtension;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.PhoneCallUtil;
import sg.bigo.xhalo.iheima.widget.dialog.OptionDialog;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.family.FamilyRankingInfo;

/**
 * A family's page: its name, logo, notice, reputation and ranking, and its members ordered by
 * contribution or by last time online. The user's role decides the menu: the owner may manage or
 * dissolve the family, an admin may manage or quit, a member may quit.
 */
public class FamilyDetailInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    static final String TAG = FamilyDetailInfoActivity.class.getSimpleName();

    /**
     * A missing or zero gid closes the page in onCreate, so the rest of the page can treat groupId
     * as nonzero.
     */
    long groupId;
    SimpleGroupInfo groupInfo;
    FamilyRankingInfo rankInfo;
    /** The family as stored locally (members and roles); null when the user is no member. */
    GroupInfo familyInfo;
    List<ContactInfoStruct> memberList = new ArrayList<ContactInfoStruct>();
    List<FamilyDetailInfoMemberAdapter.FamilyMemberInfo> memberData =
            new ArrayList<FamilyDetailInfoMemberAdapter.FamilyMemberInfo>();
    /** The family's group, for quitting, dissolving and removing members. */
    Group memberManager;
    PullToRefreshListView listView;
    FamilyDetailInfoMemberAdapter memberAdapter;
    final BaseAdapter emptyAdapter = new EmptyAdapter();
    /** True while a refresh runs, so pulls do not stack requests. */
    boolean loadingFlag;
    /**
     * This is 0 or 1 from the checked tab, where only the second tab gives 1. ListModeSwitchTask
     * gets 2 instead while there are no member rows.
     */
    private int listMode;
    /** 0 dissolve, 1 quit: the action the open confirm dialog stands for. */
    private int pendingAction = -1;
    /**
     * -1 means not a member or not known yet, 0 owner, 1 admin, 2 member. It is set in
     * refreshInfoViews and decides the menu, the member clicks and the bottom button.
     */
    private int myRole = -1;

    private MutilWidgetRightTopbar topbar;
    private YYAvatar logoView;
    private TextView nameView;
    private TextView noticeView;
    private TextView reputationView;
    private TextView rankingView;
    private TextView countView;
    private Button bottomButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getLongExtra("gid", 0L);
        if (groupId == 0L) {
            finish();
            return;
        }
        // Both extras may be absent. The views then wait for the local store and the service
        // replies.
        rankInfo = getIntent().getParcelableExtra("rankinfo");
        groupInfo = getIntent().getParcelableExtra("simple_group_info");
        setContentView(R.layout.xhalo_activity_family_detail_info);
        topbar = (MutilWidgetRightTopbar) findViewById(R.id.tb_topbar);
        ImageButton more = new ImageButton(this);
        more.setImageResource(R.drawable.xhalo_btn_more_white);
        more.setBackgroundResource(android.R.color.transparent);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        topbar.addRightView(more, true);

        logoView = (YYAvatar) findViewById(R.id.hi_profile_headicon);
        nameView = (TextView) findViewById(R.id.tv_name);
        noticeView = (TextView) findViewById(R.id.tv_family_notice);
        reputationView = (TextView) findViewById(R.id.txt_family_repute);
        rankingView = (TextView) findViewById(R.id.txt_family_ranking);
        countView = (TextView) findViewById(R.id.tv_count);
        bottomButton = (Button) findViewById(R.id.bottom_btn);
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneCallUtil.openTimeline(FamilyDetailInfoActivity.this, groupId);
            }
        });
        RadioGroup tabs = (RadioGroup) findViewById(R.id.rg_tab);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                listMode = group.indexOfChild(group.findViewById(checkedId)) == 1 ? 1 : 0;
                handler.post(new ListModeSwitchTask(FamilyDetailInfoActivity.this,
                        memberData.isEmpty() ? 2 : listMode));
            }
        });

        listView = (PullToRefreshListView) findViewById(R.id.prtl_content);
        memberAdapter = new FamilyDetailInfoMemberAdapter(this);
        listView.setOnScrollListener(new FamilyDetailScrollListener(this));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<android.widget.ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<android.widget.ListView> refreshView) {
                refreshView();
            }
        });
        // The list starts in mode 2 until member rows exist.
        handler.post(new ListModeSwitchTask(this, 2));
        if (groupInfo != null) {
            showGroupInfo(groupInfo);
        }
        if (rankInfo != null) {
            rankingView.setText(String.valueOf(rankInfo.ranking));
        }
    }

    @Override
    protected void onYYCreate() {
        super.onYYCreate();
        // This is taken once the service is up. If it is null, handleConfirm does nothing.
        memberManager = GroupController.getInstance(this).getGroup(groupId);
        refreshView();
    }

    /** Loads the family's info, reputation and members again. */
    void refreshView() {
        // The alert is hidden even when a refresh is already running.
        hideCommonAlert();
        if (loadingFlag) {
            return;
        }
        // The flag is set before any request. It is cleared in the unbound branch below; otherwise
        // updateMemberViews posts ResetLoadingFlagTask.
        loadingFlag = true;
        try {
            // An unbound service here is only logged, and the local data below is still shown.
            GroupOutlet.queryGroupsDetail(new long[]{groupId}, new GroupInfoQueryCallback(this));
            GroupOutlet.queryGroupReputation(groupId, new ReputationQueryCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "refresh: service unbound");
        }
        familyInfo = GroupDBUtils.loadGroup(this, ChatUtils.getLowInt(groupId));
        refreshInfoViews(familyInfo, false);
        int[] uids = memberUids(familyInfo);
        // With no stored members, the list is shown empty at once with no member requests.
        // updateMemberViews still ends the pull and posts the flag reset.
        if (uids.length == 0) {
            memberList = new ArrayList<ContactInfoStruct>();
            memberData = buildMemberData(familyInfo, memberList);
            updateMemberViews(memberData);
            return;
        }
        try {
            UserInfoPuller.getInstance(getApplicationContext()).pullUsersByUids(uids, new DetailRefreshTask(this));
            GroupOutlet.listenGroupStatus(groupId, new RankDataCallback(this));
            UserServiceOutlets.getUserCoordinateAndLastPingReq(0, 0, uids, new PingCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "load members: service unbound");
            // Earlier requests may already be out. The flag is cleared and the pull ended so the
            // next pull can try again.
            loadingFlag = false;
            handler.post(new RefreshCompleteTask(this));
        }
    }

    /**
     * This gives the map's keys in iteration order. A missing family or map gives an empty array,
     * never null.
     */
    private static int[] memberUids(GroupInfo info) {
        if (info == null || info.uidGroupUserInfoMap == null) {
            return new int[0];
        }
        int[] uids = new int[info.uidGroupUserInfoMap.size()];
        int i = 0;
        for (Integer uid : info.uidGroupUserInfoMap.keySet()) {
            uids[i++] = uid;
        }
        return uids;
    }

    /** Shows the family's name, logo, notice and size as the service returned them. */
    void showGroupInfo(SimpleGroupInfo info) {
        // Replies can arrive after the page closes, and they are dropped then.
        if (info == null || isFinishedOrFinishing()) {
            return;
        }
        nameView.setText(info.groupName);
        topbar.setTitle(info.groupName);
        noticeView.setText(info.groupIntroduce);
        countView.setText(String.valueOf(info.userNum));
        GroupExtension extension = GroupExtension.revertJson(info.extension);
        logoView.setImageUrl(extension.logoUrl);
    }

    void showReputation(String reputation) {
        if (!isFinishedOrFinishing()) {
            reputationView.setText(reputation);
        }
    }

    /** Shows what the local store knows of the family: the user's role decides the bottom button. */
    void refreshInfoViews(GroupInfo info, boolean loaded) {
        // The role is reset on every call, so a user no longer in the map loses the menu and the
        // bottom button.
        myRole = -1;
        if (info != null && info.uidGroupUserInfoMap != null) {
            try {
                int myUid = ConfigServiceProxy.getMyUid();
                if (info.uidGroupUserInfoMap.containsKey(myUid)) {
                    // The owner check comes first, so a uid that is both owner and admin counts as
                    // owner.
                    myRole = info.isOwner(myUid) ? 0 : (info.isAdmin(myUid) ? 1 : 2);
                }
            } catch (YYServiceUnboundException e) {
                LevelLogUtil.warn(TAG, "role: service unbound");
            }
            // The stored name fills the title only while groupInfo is null, so a service name is
            // not replaced.
            if (groupInfo == null) {
                nameView.setText(info.groupName);
                topbar.setTitle(info.groupName);
            }
            // The stored member count replaces userNum only when loaded is true. refreshView
            // passes false.
            if (loaded) {
                countView.setText(String.valueOf(info.uidGroupUserInfoMap.size()));
            }
        }
        // The button shows for every role and hides only for -1.
        bottomButton.setVisibility(myRole >= 0 ? View.VISIBLE : View.GONE);
    }

    /** One row per member known locally, with the info the service gave for them. */
    List<FamilyDetailInfoMemberAdapter.FamilyMemberInfo> buildMemberData(GroupInfo info,
            List<ContactInfoStruct> contacts) {
        List<FamilyDetailInfoMemberAdapter.FamilyMemberInfo> rows =
                new ArrayList<FamilyDetailInfoMemberAdapter.FamilyMemberInfo>();
        if (info == null || info.uidGroupUserInfoMap == null) {
            return rows;
        }
        HashMap<Integer, ContactInfoStruct> byUid = new HashMap<Integer, ContactInfoStruct>();
        // If a uid appears twice in the contacts, the later one wins.
        for (ContactInfoStruct c : contacts) {
            byUid.put(c.uid, c);
        }
        for (Integer uid : info.uidGroupUserInfoMap.keySet()) {
            GroupUserRemark remark = info.uidGroupUserInfoMap.get(uid);
            FamilyDetailInfoMemberAdapter.FamilyMemberInfo row = new FamilyDetailInfoMemberAdapter.FamilyMemberInfo();
            row.uid = uid;
            row.role = info.isOwner(uid) ? 0 : (info.isAdmin(uid) ? 1 : 2);
            ContactInfoStruct c = byUid.get(uid);
            // Pulled contact info comes first and the stored remark fills in otherwise. With
            // neither, the row has only a uid and a role.
            if (c != null) {
                row.name = c.name;
                row.headIconUrl = c.headIconUrl;
                row.gender = c.gender;
            } else if (remark != null) {
                row.name = remark.userName;
                row.headIconUrl = remark.extraText5;
                row.gender = remark.extraText6;
            }
            rows.add(row);
        }
        return rows;
    }

    void updateMemberViews(List<FamilyDetailInfoMemberAdapter.FamilyMemberInfo> rows) {
        memberAdapter.refreshMembers(rows);
        // These are posted so they run after the adapter holds the new rows: the mode switch, then
        // the end of the pull, then the flag reset.
        handler.post(new ListModeSwitchTask(this, rows.isEmpty() ? 2 : listMode));
        handler.post(new RefreshCompleteTask(this));
        handler.post(new ResetLoadingFlagTask(this));
    }

    private void showMenu() {
        // There is no menu for a non-member or before the role is known.
        if (myRole < 0) {
            return;
        }
        OptionDialog dialog = new OptionDialog(this);
        int dialogType;
        if (myRole == 0) {
            dialog.addItem("管理家族").addItem("解散家族");
            // dialogType equals myRole and tells DetailDialogCallback which item list it was
            // shown.
            dialogType = 0;
        } else if (myRole == 1) {
            dialog.addItem("管理家族").addItem("退出家族");
            dialogType = 1;
        } else {
            dialog.addItem("退出家族");
            dialogType = 2;
        }
        dialog.setCancelText(R.string.xhalo_cancel);
        dialog.setOnItemClickListener(new DetailDialogCallback(this, dialogType));
        dialog.show();
    }

    /** Opens the family's settings (name, logo, notice, join mode). */
    void manageFamily() {
        // Without service info, a placeholder carries only the stored name, or an empty name when
        // nothing is stored.
        SimpleGroupInfo info = groupInfo;
        if (info == null) {
            info = new SimpleGroupInfo();
            info.groupName = familyInfo == null ? "" : familyInfo.groupName;
        }
        ContactLauncher.openFamilyInfoSetting(this, 0, groupId, myRole, info);
    }

    void dissolveFamily() {
        pendingAction = 0;
        showCommonAlert(0, R.string.xhalo_dissolve_family_tips, R.string.xhalo_ok, R.string.xhalo_cancel,
                new DetailClickListener(this));
    }

    void quitFamily() {
        pendingAction = 1;
        showCommonAlert(0, R.string.xhalo_family_group_confirm_exit, R.string.xhalo_ok, R.string.xhalo_cancel,
                new DetailClickListener(this));
    }

    /** The user confirmed the dialog opened by dissolveFamily or quitFamily. */
    void handleConfirm() {
        // The pending action is used once and then cleared. The page closes without waiting for
        // the dismiss or quit result.
        if (memberManager == null || pendingAction < 0) {
            return;
        }
        if (pendingAction == 0) {
            memberManager.dismiss();
        } else {
            memberManager.quit();
        }
        pendingAction = -1;
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header as row 0.
        int index = position - 1;
        if (index < 0 || index >= memberAdapter.getCount()) {
            return;
        }
        FamilyDetailInfoMemberAdapter.FamilyMemberInfo member = memberAdapter.getItem(index);
        // Only the owner gets the view-or-remove dialog, and never on an owner row. Everyone else
        // opens the profile directly.
        if (myRole == 0 && member.role != 0) {
            OptionDialog dialog = new OptionDialog(this);
            dialog.addItem("查看资料").addItem("移出家族");
            dialog.setCancelText(R.string.xhalo_cancel);
            dialog.setOnItemClickListener(new KickOffMemberListener(this, member));
            dialog.show();
        } else {
            ContactLauncher.openContactByUid(this, member.uid);
        }
    }

    /** Shown instead of the members while there are none to show. */
    private static class EmptyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return convertView;
        }
    }
}
