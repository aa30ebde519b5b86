/*
 * Builds the list of a group's admins other than the owner and lets the user add or remove them.
 * After the service binds, loadData resolves the group id and the "extra_from" mode, posts
 * refreshTask on a daemon handler and registers a group listener. loadChatMembers reads the group
 * from the database and requests its members' contacts asynchronously. updateUserList merges those
 * contacts, sorts them, rebuilds adminList and hands a refresh to the UI thread. Adding goes
 * through GroupMemberChooseActivity under request code 4096, whose OK result posts refreshTask
 * again; removal shows a confirmation dialog first.
 */
package sg.bigo.xhalo.iheima.chat.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.contactrelation.ContactInfoHelper;
import sg.bigo.xhalo.iheima.contact.GroupMemberChooseActivity;
import sg.bigo.xhalo.iheima.widget.topbar.MutilWidgetRightTopbar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.util.LogUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class GroupManageAdminActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = GroupManageAdminActivity.class.getSimpleName();

    // loading layout
    LinearLayout loadingView;
    
    //ListView
    private ListView listView;
    TextView headerView;
    View emptyView;
    private TextView emptyTipsView;
    private ImageView noAdminImage;

    // topbar
    private MutilWidgetRightTopbar topbar;

    // adapter listener
    private AdminListAdapter.OnAdminItemSelectedListener adapterListener = new AdminListListener(this);

    // group gid
    private long groupId = 0;
    // wo cong na lai(普通群/亲友群)
    private int fromType = 0;

    /**
     * Replaced by loadChatMembers with the database copy. Its uidGroupUserInfoMap keys are the
     * uids whose contacts are fetched, and its isAdmin and isOwner checks decide who goes into
     * adminList.
     */
    GroupInfo groupMembers = new GroupInfo(); // all group members
    /**
     * Reassigned by updateUserList to a merged, sorted list. Each update builds on the previous
     * contents, so a uid that is already present is refreshed in place rather than added twice.
     */
    List<SimpleContactStruct> contacts = new ArrayList<SimpleContactStruct>(); // contacts of all group members
    List<SimpleContactStruct> adminList = new ArrayList<SimpleContactStruct>(); // contacts of group admins and sub presidents

    private GroupEventListener groupListener;
    private Group group;

    // admin list adapter
    AdminListAdapter adapter;

    /**
     * refreshTask is posted here both at load time and after a successful add, so it runs on this
     * handler's thread.
     */
    Handler handler = ThreadHandlers.getDaemonHandler();
    Runnable refreshTask = new RefreshTask(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_group_manage_admin);

        // view
        topbar = (MutilWidgetRightTopbar)findViewById(R.id.tb_topbar);
        // The add button is inflated into the topbar's right slot. Its right_mutil_layout shares
        // the onClick path with btn_add_admin.
        View addAdminView = LayoutInflater.from(this).inflate(
                R.layout.xhalo_topbar_right_mutil_widget, null);
        topbar.addRightView(addAdminView, true);
        RelativeLayout layout = (RelativeLayout)addAdminView.findViewById(R.id.right_mutil_layout);
        layout.setOnClickListener(this);
        layout.setVisibility(View.VISIBLE);
        ImageView rightImg = (ImageView)addAdminView.findViewById(R.id.img_right);
        rightImg.setImageResource(R.drawable.xhalo_btn_add_music);
        rightImg.setVisibility(View.VISIBLE);


        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        listView = (ListView) findViewById(R.id.ll_list_view);
        headerView = (TextView) findViewById(R.id.tv_list_header_view);
        emptyView = findViewById(R.id.list_empty_view);
        emptyTipsView = (TextView) findViewById(R.id.tv_empty_tips);

        findViewById(R.id.btn_add_admin).setOnClickListener(this);
        noAdminImage = (ImageView) findViewById(R.id.iv_no_admin);

        // create adapter
        adapter = new AdminListAdapter(this);
        adapter.setListener(adapterListener);
        listView.setAdapter(adapter);
        
        // On recreation the id is read from the launching intent again. On a fresh start it stays
        // 0 and loadData fills it.
        if(savedInstanceState != null){
            groupId = getIntent().getLongExtra("group_gid", 0);
        }
    }
    
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        // loadData must run before the branch below because it is what reads fromType from the
        // intent. Without it the field would still be 0 and the default wording would always show.
        loadData();
        // topbar title
        if (fromType == 1) {
            topbar.setTitle(R.string.xhalo_chat_setting_group_admin);
            emptyTipsView.setText(R.string.xhalo_group_manage_empty_tips);
            noAdminImage.setImageResource(R.drawable.xhalo_no_family_group_admin);
            adapter.setMode(1);
        } else {
            topbar.setTitle(R.string.xhalo_group_setting_manage_admin);
            emptyTipsView.setText(R.string.xhalo_group_sub_president_empty_tips);
        }

        topbar.setShowConnectionEnabled(true);
        topbar.refresh();
    }

    @Override
    public void onActivityResult(int requestCode,int resultCode,Intent data){
        LogUtil.debug(TAG, "onActivityResult(),requestCode = "+requestCode + ",resultCode = "+resultCode);
        switch (requestCode) {
        // 4096 is the request code used when onClick launches GroupMemberChooseActivity. Only an
        // OK result reloads the members.
        case 4096:
            if(resultCode == Activity.RESULT_OK){
                // Marks this screen's own result as OK so the screen that opened it sees a change.
                setResult(Activity.RESULT_OK);
                handler.post(refreshTask);
            }
            break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The listener exists only if loadGroup found the group.
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putLong("group_gid", groupId);
    }

    /**
     * load initial data for the activity
     */
    private void loadData() {
        // A nonzero id restored in onCreate is kept. Otherwise the "group_gid" extra is used, and
        // an id that is still 0 finishes the activity.
        if (groupId == 0) {
            groupId = getIntent().getLongExtra("group_gid", 0);
            // no group id, finish
            if (groupId == 0) {
                finish();
            }
        }

        fromType = getIntent().getIntExtra("extra_from", 0);

        loadingView.setVisibility(View.VISIBLE);

        // refresh group members data
        handler.post(refreshTask);
        // 获取群信息
        loadGroup(groupId);
    }

    private void loadGroup(long gid) {
        group = GroupController.getInstance(
                this.getApplicationContext()).getGroup(gid);
        if (group != null) {
            groupListener = new ManageAdminGroupListener(this);
            group.addListener(groupListener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.right_mutil_layout || id == R.id.btn_add_admin) {
            //增加副群主
            if (adapter.getCount() >= 5) {
                if (fromType == 1) {
                    Toast.makeText(this, R.string.xhalo_group_setting_reach_max_group_admin_number, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, R.string.xhalo_group_setting_reach_max_admin_number, Toast.LENGTH_SHORT).show();
                }
                return;
            }
            
            // The chooser receives the group id under "group_sid", the current admin count and the
            // mode. Its result comes back through onActivityResult with request code 4096.
            Intent addIntent = new Intent();
            addIntent.putExtra("group_sid", groupId);
            addIntent.putExtra("action_type", 1);
            addIntent.putExtra("admin_count", adminList.size());
            addIntent.putExtra("extra_from", fromType);
            addIntent.setClass(GroupManageAdminActivity.this, GroupMemberChooseActivity.class);
            startActivityForResult(addIntent, 4096);
        }
    }

    /**
     * 从数据库加载群资料
     */
    final void loadChatMembers() {
        LogUtil.debug(TAG, "loadChatMembers()");

        // The stored group is looked up by the low unsigned 32 bits of groupId.
        groupMembers = GroupDBUtils.loadGroup(this,
                ChatUtils.getLowUnsignedInt(groupId));

        // A missing group closes the screen. A group without members returns quietly and leaves
        // the current lists untouched.
        if (null == groupMembers) {
            finish();
            return;
        } else if (groupMembers.uidGroupUserInfoMap == null
                || groupMembers.uidGroupUserInfoMap.isEmpty()) {
            return;
        }

        // 加载联系人
        ArrayList<Integer> users = new ArrayList<Integer>();
        users.addAll(groupMembers.uidGroupUserInfoMap.keySet());
        // Contacts for every member uid are fetched asynchronously, and AdminListLoadCallback
        // receives them.
        ContactInfoHelper.getInstance().getContactsAsync(users,
                new AdminListLoadCallback(this), "");
    }

    /**
     * 共同更新到群列表中
     *
     * @param contacts
     *            联系人列表
     */
    void updateUserList(List<ContactInfoStruct> contacts) {
        LogUtil.debug(TAG, "updateUserList()");

        // The parameter shadows the field, so this.contacts is the current list and contacts is
        // the fresh batch. The merge works on a copy, and the field is swapped only once the merge
        // is complete.
        List<SimpleContactStruct> prevContacts = new ArrayList<SimpleContactStruct>();
        prevContacts.addAll(this.contacts);

        // 合并数据
        List<SimpleContactStruct> newContacts = prevContacts;

        // Indexing by uid lets the merge update existing entries in place. For example, current
        // uids {7, 9} and a batch of {9, 12} give {7, 9, 12}, with 9 refreshed from the batch and
        // 12 appended.
        HashMap<Integer, SimpleContactStruct> map = new HashMap<Integer, SimpleContactStruct>();
        for (SimpleContactStruct scs : newContacts) {
            map.put(scs.uid, scs);
        }
        for (ContactInfoStruct info : contacts) {
            SimpleContactStruct scs = map.get(info.uid);
            if (scs != null) {
                scs.copyFrom(info, null);
            } else {
                scs = new SimpleContactStruct();
                scs.copyFrom(info, null);
                newContacts.add(scs);
            }
        }
        this.contacts = newContacts;

        // 排序
        Collections.sort(this.contacts);
        // 找出管理员和副群主
        adminList.clear();
        collectAdmins();

        // 在UI thread上更新
        runOnUiThread(new AdminListRefreshRunnable(this));
    }

    /**
     * 移除管理员
     */
    void cancelAdmin(final int position) {
        LogUtil.debug(TAG, "performCancelAdmin()");

        // The position indexes the adapter's items, and a null item ends the call without a
        // dialog.
        SimpleContactStruct contact = (SimpleContactStruct) adapter.getItem(position);
        if (contact == null) {
            return;
        }

        String name = contact.displayname;
        // Names longer than five characters are cut to five and given an ellipsis. For example,
        // "Alexandra" becomes "Alexa...".
        if (name.length() > 5) {
            name = name.substring(0, 5) + "...";
        }

        String message = fromType == 1
                ? String.format(getString(R.string.xhalo_group_setting_cacel_group_admin_msg), name)
                : String.format(getString(R.string.xhalo_group_setting_cacel_admin_msg), name);

        // Nothing is removed here. AdminRemoveClickListener receives the contact and handles the
        // user's choice.
        showAlert(
                // title
                0,
                // message
                message,
                // ok
                R.string.xhalo_ok,
                // cancel
                R.string.xhalo_cancel,
                // callback
                new AdminRemoveClickListener(this, contact));

    }

    // admins who are not the owner
    private void collectAdmins() {
        for (SimpleContactStruct contact : this.contacts) {
            // indexOf compares with SimpleContactStruct.equals, so a contact that appears twice in
            // contacts is added only once.
            if (groupMembers.isAdmin(contact.uid)
                    && !groupMembers.isOwner(contact.uid)
                    && adminList.indexOf(contact) == -1) {
                adminList.add(contact);
            }
        }
    }

    void addAdmin(SimpleContactStruct contact) {
        // A null contact is skipped silently. checkNetwork gates the request, so the progress
        // dialog appears only when the request is actually sent.
        if(contact != null && checkNetwork()){

            //通知管理员更改
            showProgress(R.string.xhalo_group_setting_processing);
            int[] uids = {contact.uid};
            // Sends a one-element uid array through the loaded group along with the fixed
            // operation arguments.
            group.operateMembers(131072, (short) 1, uids);
        }

    }


}
