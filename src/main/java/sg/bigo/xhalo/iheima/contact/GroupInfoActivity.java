/*
 * Shows the members of one group chat, chosen by the chat id in the launching intent, as a grid of
 * avatars and names, with a button whose clicks go to GroupJoinClickListener. Once the service is
 * bound, the activity gets the Group for that chat, registers a listener on it and asks the server
 * for members. loadGroupMembers rebuilds the rows from the locally stored GroupInfo, pulls uids
 * that lack stored details through UserInfoPuller, and applyContactInfo merges pulled contact
 * details in. Provider observers reschedule refreshTask with a one-second debounce, and each new
 * member list is swapped in under the adapter's lock. Join results either open the chat timeline,
 * which finishes this screen, or show a toast.
 */
package sg.bigo.xhalo.iheima.contact;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.TimelineActivity;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.CallUiUtil;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.widget.gridview.OptimizeGridView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.content.ContactProvider;
import sg.bigo.drarimex.content.GroupProvider;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.iheima.util.PinyinUtil;
import sg.bigo.drarimex.sdk.module.group.GroupController;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.outlet.Group;
import sg.bigo.drarimex.sdk.outlet.GroupEventListener;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class GroupInfoActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = GroupInfoActivity.class.getSimpleName();
    private DefaultRightTopBar topBar;
    private OptimizeGridView memberGrid;
    LinearLayout loadingView;
    MemberGridAdapter adapter;

    /**
     * Rows shown by the grid. The list is replaced as a whole under the adapter lock rather than
     * edited, and the adapter holds the same instance.
     */
    private List<SimpleContactStruct> members = new ArrayList<SimpleContactStruct>();
    /**
     * Stored-member uid keys seen at the last rebuild. loadGroupMembers compares against this set
     * and skips rebuilding when the keys have not changed.
     */
    private HashSet<Integer> memberUids = new HashSet<Integer>();

    /**
     * Stays -1 until onCreate reads the intent; a missing extra gives 0.
     */
    private long chatId = -1;
    /**
     * Derived from chatId in onCreate and used as the key for GroupDBUtils.loadGroup.
     */
    private int groupId = 0;
    boolean fromScanQrCode = false;

    /**
     * refreshTask is posted here, so it runs on the database handler thread, not the UI thread.
     */
    private Handler handler = ThreadHandlers.getDbHandler();
    private Runnable refreshTask = new GroupInfoRefreshRunnable(this);

    /**
     * Both observers share one class and so trigger the same debounced refresh. Their change
     * callbacks are delivered through mainHandler.
     */
    private GroupObserver groupObserver = new GroupObserver(mainHandler);
    private GroupObserver contactObserver = new GroupObserver(mainHandler);
    /**
     * Set by onResume when the service is not yet bound. onServiceBound then performs the deferred
     * refresh check and clears it.
     */
    private boolean pendingRefresh = false;

    Group group;
    private GroupInfo groupInfo;

    private Button chatButton;

    /**
     * Set in onServiceBound from ConfigServiceProxy.getRegionCode(); stays 0 if that call throws
     * before any success.
     */
    private int myUid;

    public void fetchMembers() {
        LevelLogUtil.error("xhalo-group", "## start fetching members for group:" + groupId);
        // Does nothing until bindGroup has set group.
        if (group != null) {
            // Asks the server for the current member list; the listener hears the answer.
            group.fetchMembers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xhalo_activity_group_info);
        chatId = this.getIntent().getLongExtra("chat_id", 0);
        fromScanQrCode = this.getIntent().getBooleanExtra("from_scan_qrc", false);

        topBar = (DefaultRightTopBar) findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.xhalo_group_title);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);

        memberGrid = (OptimizeGridView) findViewById(R.id.setting_grid);
        memberGrid.setVisibility(View.VISIBLE);
        // The adapter starts with the same list instance as members, so grid positions index
        // members directly.
        adapter = new MemberGridAdapter(members);
        memberGrid.setAdapter(adapter);
        memberGrid.setOnItemClickListener(this);
        groupId = ChatUtils.getLowUnsignedInt(chatId);
        chatButton = (Button) findViewById(R.id.btn_chat);
        chatButton.setOnClickListener(new GroupJoinClickListener(this));
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing TimelineActivity at the top of the cleared
     * stack instead of stacking a second one.
     */
    final void openTimeline() {
        Intent intent = new Intent(this, TimelineActivity.class);
        intent.putExtra("extra_chat_id", chatId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        // Finishing removes this screen so it is not left behind the timeline.
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers are registered on every resume but removed only here.
        getContentResolver().unregisterContentObserver(groupObserver);
        getContentResolver().unregisterContentObserver(contactObserver);
        if (group != null && groupListener != null) {
            group.removeListener(groupListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int pid = parent.getId();
        if (pid == R.id.setting_grid) {
            // The position is valid for members because the adapter displays that same list.
            ContactLauncher.openContactByUid(this, members.get(position).uid);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (YYGlobals.isBound()) {
            // The lock keeps this emptiness check consistent with the list swaps in
            // loadGroupMembers and applyContactInfo.
            synchronized (adapter) {
                if (members == null || members.isEmpty()) {
                    // Without a link connection the refresh is still posted, but no spinner is
                    // shown.
                    if (LinkdHelper.isLinkdConnected()) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    handler.post(refreshTask);
                }
            }
        } else {
            pendingRefresh = true;
        }
        // Registration repeats on each resume.
        getContentResolver().registerContentObserver(GroupProvider.CONTENT_URI, false, groupObserver);
        getContentResolver().registerContentObserver(ContactProvider.Contacts.CONTENT_URI, false, contactObserver);
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();
        try {
            // This value is the own uid compared against member rows. On failure myUid keeps its
            // previous value.
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // bindGroup must run before fetchMembers, because fetchMembers does nothing while group is
        // null.
        bindGroup(chatId);
        fetchMembers();
        // Runs the refresh check that onResume deferred because the service was not bound.
        if (pendingRefresh) {
            synchronized (adapter) {
                if (members == null || members.isEmpty()) {
                    if (LinkdHelper.isLinkdConnected()) {
                        loadingView.setVisibility(View.VISIBLE);
                    }
                    handler.post(refreshTask);
                }
            }
            pendingRefresh = false;
        }
        topBar.onServiceBound();
    }

    private void hideLoading() {
        // View.post queues the hiding on the UI thread, so this can be called from the database
        // handler thread.
        loadingView.post(new HideJoiningViewRunnable(this));
    }

    /**
     * Returns early in three cases: there is no stored group, which leaves the loading view as it
     * is; the member map is empty; or the key set is unchanged. The last two hide the loading
     * view.
     */
    final void loadGroupMembers() {
        groupInfo = GroupDBUtils.loadGroup(this, groupId);

        if (groupInfo == null) {
            return;
        }

        if (groupInfo.uidGroupUserInfoMap == null || groupInfo.uidGroupUserInfoMap.isEmpty()) {
            hideLoading();
            return;
        }

        HashSet<Integer> uidSet = new HashSet<Integer>();
        uidSet.addAll(groupInfo.uidGroupUserInfoMap.keySet());
        // memberUids is updated before any pull completes, so a later call with the same keys
        // returns here and leaves the merge to the pull callback.
        if (memberUids.equals(uidSet)) {
            hideLoading();
            return;
        } 
        memberUids.clear();
        memberUids.addAll(groupInfo.uidGroupUserInfoMap.keySet());

        List<SimpleContactStruct> dbContactList = new ArrayList<SimpleContactStruct>();
        HashSet<Integer> knownMembers = new HashSet<Integer>();
        for (Map.Entry<Integer, GroupUserRemark> pair : groupInfo.uidGroupUserInfoMap.entrySet()) {
            GroupUserRemark ru = pair.getValue();
            // Entries whose extraText1 and extraText9 are both empty get no row here and stay in
            // uidSet to be pulled.
            if (TextUtils.isEmpty(ru.extraText1) && TextUtils.isEmpty(ru.extraText9)) {
                continue;
            }
            SimpleContactStruct nc = new SimpleContactStruct();
            nc.uid = ru.extraCount;
            nc.headiconUrl = ru.extraText5;
            nc.gender = ru.extraText6;
            nc.phone = ru.extraText7;
            nc.isBlocked = ru.extraFlag1;
            
            // The own row takes extraText9 and extraText8 directly, without buildFullName.
            if (nc.uid == myUid) {
                nc.displayname = ru.extraText9;
                nc.pinyin = ru.extraText8;
            } else {
                nc.displayname = NameAndAvatarUtils.buildFullName(this, ru.extraText1, ru.extraText9, ru.extraText3, ru.remark);
                
                // Pinyin comes from the field the chosen name matched, checked in this order. For
                // example, a result equal to extraText3 takes extraText4. When two sources hold
                // the same text, the earlier check wins, and no match gives an empty string.
                if (nc.displayname.equals(ru.extraText1)) {
                    nc.pinyin = ru.extraText2;
                } else if (nc.displayname.equals(ru.extraText3)) {
                    nc.pinyin = ru.extraText4;
                } else if (nc.displayname.equals(ru.remark)) {
                    nc.pinyin = ru.extraText10;
                } else if (nc.displayname.equals(ru.extraText9)) {
                    nc.pinyin = ru.extraText8;
                } else {
                    nc.pinyin = "";
                }
            }
            // Known ids come from extraCount, while uidSet holds map keys. A key therefore stays
            // queued for pulling unless some kept entry's extraCount equals it.
            knownMembers.add(nc.uid);
            dbContactList.add(nc);
        }
        uidSet.removeAll(knownMembers);
        if (!uidSet.isEmpty()) {
            LevelLogUtil.debug("xhalo-app", "query group unknown users:" + uidSet);
            try {
                // Results arrive through GroupInfoContactsCallback. If the service is unbound,
                // only a stack trace is printed: those members stay absent and the loading view
                // stays up.
                UserInfoPuller.getInstance(this.getApplicationContext()).pullUsers(uidSet, new GroupInfoContactsCallback(this));
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        if (dbContactList != null && !dbContactList.isEmpty()) {
            Collections.sort(dbContactList);
        }
        // The swap happens under the lock; setItems then schedules the grid redraw on the UI
        // thread.
        synchronized (adapter) {
            members = dbContactList;
            adapter.setItems(members);
        }
        // While a pull is outstanding the loading view stays visible; applyContactInfo hides it.
        if (uidSet.isEmpty()) {
            hideLoading();
        }
    }

    /**
     * Merges pulled contacts into a copy of members: existing uids are updated in place, and
     * unknown uids get new appended rows. The result is then sorted, swapped in and the loading
     * view hidden. It reads groupInfo, so it depends on loadGroupMembers having run first.
     */
    void applyContactInfo(HashMap<Integer, ContactInfoStruct> cis) {
        List<SimpleContactStruct> newList = new ArrayList<SimpleContactStruct>();
        newList.addAll(members);
        HashMap<Integer, SimpleContactStruct> uidMemberMap = new HashMap<Integer, SimpleContactStruct>();
        for (SimpleContactStruct sic : newList) {
            uidMemberMap.put(sic.uid, sic);
        }
        for (ContactInfoStruct ci : cis.values()) {
            SimpleContactStruct existingCi = uidMemberMap.get(ci.uid);
            // The stored entry is looked up by the contact's uid, which is the map key.
            GroupUserRemark ru = groupInfo.uidGroupUserInfoMap.get(ci.uid);
            if (existingCi != null) {
                existingCi.copyFrom(ci, null);
                // This branch tests the stored extraCount against myUid, while the new-row branch
                // tests ci.uid.
                if (ru.extraCount == myUid) {
                    existingCi.displayname = ci.name;
                    existingCi.pinyin = PinyinUtil.joinTokens(PinyinUtil.getTokens(this, ci.name));
                } else {
                    // ci.remark and ci.name take the argument positions that extraText1 and
                    // extraText9 take in loadGroupMembers. Pinyin for the contact's own fields is
                    // computed with PinyinUtil, while stored fields reuse extraText4 and
                    // extraText10.
                    existingCi.displayname = NameAndAvatarUtils.buildFullName(this, ci.remark, ci.name, ru.extraText3, ru.remark);
                    if (existingCi.displayname.equals(ci.remark)) {
                        existingCi.pinyin = PinyinUtil.joinTokens(PinyinUtil.getTokens(this, ci.remark));
                    } else if(existingCi.displayname.equals(ru.extraText3)) {
                        existingCi.pinyin = ru.extraText4;
                    } else if(existingCi.displayname.equals(ru.remark)) {
                        existingCi.pinyin = ru.extraText10;
                    } else if (existingCi.displayname.equals(ci.name)) {
                        existingCi.pinyin = PinyinUtil.joinTokens(PinyinUtil.getTokens(this, ci.name));
                    } else {
                        existingCi.pinyin = "";
                    }
                }
            } else {
                // A pulled uid with no row yet gets a new struct, added to the end before sorting.
                SimpleContactStruct sc = new SimpleContactStruct();
                sc.copyFrom(ci, null);
                if (ci.uid == myUid) {
                    sc.displayname = ci.name;
                    sc.pinyin = PinyinUtil.joinTokens(PinyinUtil.getTokens(this, ci.name));
                } else {
                    sc.displayname = NameAndAvatarUtils.buildFullName(this, ci.remark, ci.name, ru.extraText3, ru.remark);
                    if (sc.displayname.equals(ci.remark)) {
                        sc.pinyin = PinyinUtil.joinTokens(PinyinUtil.getTokens(this, ci.remark));
                    } else if(sc.displayname.equals(ru.extraText3)) {
                        sc.pinyin = ru.extraText4;
                    } else if(sc.displayname.equals(ru.remark)) {
                        sc.pinyin = ru.extraText10;
                    } else if (sc.displayname.equals(ci.name)) {
                        sc.pinyin = PinyinUtil.joinTokens(PinyinUtil.getTokens(this, ci.name));
                    } else {
                        sc.pinyin = "";
                    }
                }
                newList.add(sc);
            }
        }

        if (newList != null && !newList.isEmpty()) {
            Collections.sort(newList);
        }
        synchronized (adapter) {
            members = newList;
            adapter.setItems(members);
        }
        hideLoading();
    }

    /**
     * Returns true once a member's uid equals getRegionCode(), which is asked again for each
     * member. A throw skips that member and the scan continues; with no bound group the result is
     * false.
     */
    final boolean isSelfMember() {
        Group g = group;
        boolean isSelfMember = false;
        if (g != null) {
            for (Group.GroupMember gm : g.getMembers()) {
                try {
                    if (gm.uid == ConfigServiceProxy.getRegionCode()) {
                        isSelfMember = true;
                        break;
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSelfMember;
    }

    /**
     * Registers the controller's listeners, gets or creates the Group for the chat id, and
     * attaches a GroupInfoGroupListener. The listener is kept in groupListener so that onDestroy
     * can remove it.
     */
    private void bindGroup(long chatid) {
        GroupController.getInstance(getApplicationContext()).registerListeners();
        Group g = GroupController.getInstance(getApplicationContext()).getOrCreateGroup(chatid);
        group = g;
        if (g != null) {
            groupListener = new GroupInfoGroupListener(this);
            g.registerListener(groupListener);
        }
    }

    private GroupEventListener groupListener;

    class MemberGridAdapter extends BaseAdapter {
        private List<SimpleContactStruct> items = new ArrayList<SimpleContactStruct>();

        public MemberGridAdapter(List<SimpleContactStruct> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        class ViewHolder {
            YYAvatar avatarView;
            TextView nameView;
            View maskView;
            View pressView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // New cells are inflated once and their child views cached in a ViewHolder tag;
            // recycled cells reuse the cached views.
            if (convertView == null) {
                convertView = View.inflate(GroupInfoActivity.this, R.layout.xhalo_item_group_info_grid, null);
                vh = new ViewHolder();
                vh.avatarView = (YYAvatar) convertView.findViewById(R.id.img_avatar);
                vh.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                vh.maskView = convertView.findViewById(R.id.avatar_mask);
                vh.pressView = convertView.findViewById(R.id.press);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            SimpleContactStruct uci = items.get(position);
            // A null item leaves a recycled cell showing its previous content.
            if (null != uci) {
                vh.pressView.setVisibility(View.VISIBLE);
                vh.avatarView.setAvatarUrlWithGender(uci.headiconUrl, uci.gender);
                vh.nameView.setText(uci.displayname);
                vh.maskView.setVisibility(View.INVISIBLE);
                // The admin check comes first, so a uid for which both isAdmin and isMuted hold
                // gets the founder icon.
                if (groupInfo.isAdmin(uci.uid)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.xhalo_ic_gourp_founder);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // here to 16 by 16 pixels.
                    drawable.setBounds(0, 0, 16, 16);
                    vh.nameView.setCompoundDrawables(drawable, null, null, null);
                } else if (groupInfo.isMuted(uci.uid)) {
                    Drawable drawable = getResources().getDrawable(R.drawable.xhalo_ic_group_manager);
                    drawable.setBounds(0, 0, 16, 16);
                    vh.nameView.setCompoundDrawables(drawable, null, null, null);
                } else {
                    // The icon must be cleared, or a recycled cell would keep the previous row's
                    // icon.
                    vh.nameView.setCompoundDrawables(null, null, null, null);
                }
            }

            return convertView;

        }

        /**
         * runOnUiThread runs the refresher immediately when already on the UI thread; otherwise it
         * posts it.
         */
        public void setItems(List<SimpleContactStruct> items) {
            this.items = items;
            runOnUiThread(new GroupInfoAdapterRefresher(this));
        }

    }

    /**
     * Always hides the loading view. On failure it shows the error text for the code; on success
     * without own membership it relabels the button to the join text.
     */
    void handleJoinResult(boolean joined, int errorcode) {
        hideLoading();
        if (!joined) {
            Toast.makeText(this, CallUiUtil.getErrorMessage(this, errorcode), Toast.LENGTH_SHORT).show();
        } else if (!isSelfMember()) {
            chatButton.setText(R.string.xhalo_join_group);
        }
    }


    /********************************************************
     * Group listeners
     ********************************************************/
    class GroupObserver extends ContentObserver {
        public GroupObserver(Handler handler) {
            super(handler);
        }
        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (YYGlobals.isBound()) {
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 1000);
            }
        }
        @SuppressLint("NewApi")
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
        }
    }

    /**
     * Posts a reload on mainHandler whatever the outcome. Success hides the loading view and opens
     * the timeline; failure shows a toast and leaves the loading view as it is.
     */
    void handleJoinGroupResult(Group group, boolean isSuccess, int callback, int err) {
        Runnable r = new GroupInfoReloadRunnable(this);
        mainHandler.post(r);
        if (isSuccess) {
            LevelLogUtil.info(TAG, "handleOnJoinGroupResult onOpSuccess chatid:" + group.getGroupId());
            hideLoading();
            openTimeline();
        } else {
            LevelLogUtil.error(TAG, "handleOnJoinGroupResult onOpFailed chatid:" + group.getGroupId());
            Toast.makeText(this, R.string.xhalo_join_group_fail, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opening the timeline also finishes this activity.
     */
    final void onJoinedGroup() {
        hideLoading();
        openTimeline();
    }

}
