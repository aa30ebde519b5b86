/*
 * Shows the members of one group chat in a grid, with a button (wired in onCreate) for joining or
 * opening the chat. The chat id comes from the launching intent and gives the group id used for
 * database lookups. loadGroupMembers builds the member list from the stored group data and asks
 * UserInfoPuller for users it cannot name. updateMembers merges the contacts that come back. Both
 * swap the shared members list under a lock on the adapter, and the adapter reads groupData for
 * badges. onResume starts a refresh only once the service is bound; otherwise onServiceBound does
 * it after loadGroup. Content observers re-run the refresh after database changes.
 */
package com.yy.iheima.contact;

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

import com.yy.iheima.BaseActivity;
import com.yy.iheima.chat.TimelineActivity;
import com.yy.iheima.content.ChatUtils;
import com.yy.iheima.content.GroupDbUtils;
import com.yy.iheima.contacts.ContactInfoStruct;
import com.yy.iheima.contacts.SimpleContactStruct;
import com.yy.iheima.image.avatar.YYAvatar;
import com.yy.iheima.outlets.ConfigOutlet;
import com.yy.iheima.outlets.LinkdHelper;
import com.yy.iheima.outlets.ServiceStatus;
import com.yy.iheima.outlets.UserInfoPuller;
import com.yy.iheima.outlets.YYServiceUnboundException;
import com.yy.iheima.util.CallTextUtil;
import com.yy.sdk.util.BaseLogger;
import com.yy.iheima.util.NameAndAvatarUtils;
import com.yy.iheima.util.PinyinUtil;
import com.yy.iheima.widget.gridview.OptimizeGridView;
import com.yy.iheima.widget.topbar.DefaultRightTopBar;
import com.yy.sdk.module.group.GroupController;
import com.yy.sdk.module.group.GroupInfo;
import com.yy.sdk.outlet.Group;
import com.yy.sdk.outlet.GroupEventListener;
import com.yy.sdk.protocol.groupchat.GroupUserInfo;
import com.yy.sdk.util.ThreadUtil;
import com.yy.yymeet.R;
import com.yy.yymeet.content.ContactProvider;
import com.yy.yymeet.content.GroupProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class GroupInfoActivity
        extends BaseActivity
        implements AdapterView.OnItemClickListener {

    /**
     * Also used as the lock that guards every swap or read of members between threads.
     */
    MemberAdapter adapter;
    Group group;
    LinearLayout loadingView;
    /**
     * Read from the intent in onCreate; nothing else in this class reads it.
     */
    boolean fromScanQrc = false;
    private DefaultRightTopBar topBar;
    private OptimizeGridView gridView;
    /**
     * Handler from ThreadUtil.getBackgroundHandler(); every refresh of the member list is posted
     * here rather than to uiHandler.
     */
    private Handler handler = ThreadUtil.getBackgroundHandler();
    private Runnable refreshRunnable =
            new GroupInfoRefreshRunnable( this );
    private GroupEventListener groupListener;
    // observers that reload the members when group or contact data changes
    private GroupChangeObserver groupObserver =
            new GroupChangeObserver( uiHandler );
    private GroupChangeObserver contactObserver =
            new GroupChangeObserver( uiHandler );
    /**
     * Set when onResume runs before the service is bound, so that onServiceBound performs the
     * first refresh instead.
     */
    private boolean pendingRefresh = false;
    /**
     * Filled from ConfigOutlet.getChannel() in onServiceBound and compared with member uids to
     * pick the raw name and pinyin for that entry; stays 0 if that call throws.
     */
    private int myUid;
    private Button joinButton;
    private List<SimpleContactStruct> members =
            new ArrayList<SimpleContactStruct>();
    /**
     * Key set of the userInfoMap last turned into a member list, letting loadGroupMembers skip a
     * rebuild when the membership is unchanged.
     */
    private HashSet<Integer> memberUids = new HashSet<Integer>();
    /**
     * Last group record loaded from the database; the adapter reads its flags while drawing, so it
     * must be set before any member is shown.
     */
    private GroupInfo groupData;
    /**
     * Overwritten in onCreate by the intent's "chat_id" extra, which falls back to 0 when absent.
     */
    private long chatId = -1L;
    private int groupId = 0;
    private static final String TAG = GroupInfoActivity.class.getSimpleName();

    /**
     * Only acts once loadGroup has found a group; before that it just writes the log line.
     */
    public void fetchMembers() {
        BaseLogger.error(
                "yymeet-group", "## start fetching members for group:" + groupId );
        if ( group != null ) {
            group.disband();
        }
    }

    @Override
    public void onActivityResult(
            int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode,
                                data );
    }

    /**
     * Reads the chat id from the intent, binds the grid to an adapter that shares the members
     * list, and derives groupId from the chat id with ChatUtils.getLowInt.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_group_info );
        chatId = getIntent().getLongExtra(
                "chat_id", 0L );
        fromScanQrc = getIntent().getBooleanExtra(
                "from_scan_qrc", false );
        topBar =
                (DefaultRightTopBar)findViewById( R.id.tb_topbar );
        topBar.setTitle( R.string.group_title );
        loadingView =
                (LinearLayout)findViewById( R.id.loading_view );
        gridView =
                (OptimizeGridView)findViewById( R.id.setting_grid );
        gridView.setVisibility( View.VISIBLE );
        adapter = new MemberAdapter( members );
        gridView.setAdapter( adapter );
        gridView.setOnItemClickListener( this );
        groupId = ChatUtils.getLowInt( chatId );
        joinButton =
                (Button)findViewById( R.id.btn_chat );
        joinButton.setOnClickListener(
                new GroupJoinClickListener( this ) );
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK replaces any existing flags, then CLEAR_TOP with SINGLE_TOP reuses a
     * TimelineActivity already on the stack instead of stacking a new one; finish() then drops
     * this screen so back does not return to it.
     */
    final void goToChat() {
        Intent intent = new Intent( this, TimelineActivity.class );
        intent.putExtra( "extra_chat_id", chatId );
        intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
        startActivity( intent );
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregister data change observer to prevent further updates
        getContentResolver().unregisterContentObserver(
                groupObserver );
        getContentResolver().unregisterContentObserver(
                contactObserver );

        // unregister group listener
        if ( group != null && groupListener != null ) {
            group.removeListener( groupListener );
        }

    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // Position indexes the activity's members field, which is the same list the adapter was
        // last given, so the tapped cell and the contact opened agree.
        if ( parent.getId() == R.id.setting_grid ) {
            ContactUtils.openContactDetailByInfo(
                    this, members.get( position ).uid,
                    ContactUtils.toContactInfoFromSimple(
                            members.get( position ) ), 208 );
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ( ServiceStatus.isBound() ) {
            // Locked so the emptiness check does not race with a background swap of members.
            synchronized ( adapter ) {
                if ( members == null || members.isEmpty() ) {
                    // The spinner is shown only when connected; the refresh is posted either way.
                    if ( LinkdHelper.isConnected() ) {
                        loadingView.setVisibility( View.VISIBLE );
                    }
                    handler.post( refreshRunnable );
                }
            }
        } else {
            // The refresh needs the bound service, so it is deferred to onServiceBound.
            pendingRefresh = true;
        }
        // register data change observer
        getContentResolver().registerContentObserver(
                GroupProvider.CONTENT_URI, false, groupObserver );
        getContentResolver().registerContentObserver(
                ContactProvider.ContactInfoUris.contactsInfo, false, contactObserver );
    }

    @Override
    public void onServiceBound() {
        super.onServiceBound();

        try {
            myUid = ConfigOutlet.getChannel();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        // loadGroup must run before fetchMembers, which works on the group it sets.
        loadGroup( chatId );
        fetchMembers();
        // Repeats the onResume check that was skipped because the service was not yet bound, then
        // clears the flag so it runs once.
        if ( pendingRefresh ) {

            synchronized ( adapter ) {
                if ( members == null || members.isEmpty() ) {
                    if ( LinkdHelper.isConnected() ) {
                        loadingView.setVisibility( View.VISIBLE );
                    }
                    handler.post( refreshRunnable );
                }
            }

            pendingRefresh = false;

        }

    }

    private void hideLoadingView() {
        // View.post runs the hide on the UI thread, so callers on the background handler can use
        // it.
        loadingView.post( new GroupInfoHideRunnable( this ) );
    }

    /**
     * Builds the grid list from the group stored in the database. Entries with a contact remark or
     * a name become grid items; every other uid in the map is pulled from the server. Example:
     * keys {5, 7, 9} where 5 and 7 have names and their count fields equal 5 and 7 leaves {9} to
     * pull, so the loading view is not hidden here.
     */
    final void loadGroupMembers() {
        groupData =
                GroupDbUtils.loadGroup( this, groupId );
        // No stored group yet: nothing is changed and the loading view stays as it is.
        if ( groupData == null )
            return;

        if (groupData.userInfoMap == null || groupData.userInfoMap.isEmpty()) {
            // no group info, no display, but pending for update
            hideLoadingView();
            return;
        }

        // if members not changed, just return
        HashSet<Integer> memberList = new HashSet<Integer>();
        memberList.addAll( groupData.userInfoMap.keySet() );
        if ( memberUids.equals( memberList ) ) {
            hideLoadingView();
            return;
        }

        // reset member uids
        memberUids.clear();
        memberUids.addAll( groupData.userInfoMap.keySet() );

        List<SimpleContactStruct> refreshed =
                new ArrayList<SimpleContactStruct>();
        HashSet<Integer> unknownIds = new HashSet<Integer>();
        // build the member list from the user info in the group data
        for (Map.Entry<Integer, GroupUserInfo> item :
                groupData.userInfoMap.entrySet()) {
            GroupUserInfo member =
                    item.getValue();
            // Members with neither a contact remark nor a name are left out here and left in
            // memberList, which marks them for pulling.
            if ( !TextUtils.isEmpty( member.contactRemark )
                    || !TextUtils.isEmpty( member.name ) ) {
                SimpleContactStruct struct =
                        new SimpleContactStruct();
                struct.uid = member.count;
                struct.headiconUrl = member.headIconUrl;
                struct.gender = member.gender;
                struct.phone = member.phone;
                struct.isBlocked = member.enabled;
                // For the current user the plain name is shown; for others getFormattedName
                // chooses among remark, name, alias and group remark.
                if ( struct.uid == myUid ) {
                    struct.displayname = member.name;
                    struct.pinyin = member.namePinyin;
                } else {
                    struct.displayname = NameAndAvatarUtils.getFormattedName(
                            this, member.contactRemark, member.name,
                            member.aliasName, member.remark );
                    // The pinyin follows whichever source the display name matched, checked in the
                    // order contact remark, alias, remark, name, first match winning; if none
                    // match the pinyin is empty.
                    if ( struct.displayname.equals( member.contactRemark ) ) {
                        struct.pinyin = member.contactRemarkPinyin;
                    } else if ( struct.displayname.equals( member.aliasName ) ) {
                        struct.pinyin = member.aliasPinyin;
                    } else if ( struct.displayname.equals( member.remark ) ) {
                        struct.pinyin = member.remarkPinyin;
                    } else if ( struct.displayname.equals( member.name ) ) {
                        struct.pinyin = member.namePinyin;
                    } else {
                        struct.pinyin = "";
                    }
                }
                unknownIds.add( struct.uid );
                refreshed.add( struct );
            }
        }

        // What remains are uids with no usable name, which are sent to UserInfoPuller with a
        // callback bound to this activity.
        memberList.removeAll( unknownIds );
        if ( !memberList.isEmpty() ) {
            BaseLogger.debug(
                    "yymeet-app", "query group unknown users:" +
                    memberList );
            try {
                UserInfoPuller.getInstance(
                        getApplicationContext() ).pullUserInfos(
                        memberList,
                        new GroupMembersLoadCallback( this ) );
            } catch (YYServiceUnboundException e) {
                e.printStackTrace();
            }
        }
        // Sorting uses SimpleContactStruct's own ordering.
        if ( refreshed != null && !refreshed.isEmpty() )
            Collections.sort( refreshed );

        // The list is replaced, never edited in place, so readers holding the old reference see a
        // complete list.
        synchronized ( adapter ) {
            members = refreshed;
            adapter.setMembers( members );
        }
        // The loading view is hidden here only when no pull was started.
        if ( memberList.isEmpty() )
            hideLoadingView();

    }

    /**
     * Merges pulled contact data into the current members. A copy of the list is made and indexed
     * by uid; known uids are updated in place and unknown ones are appended, then the copy is
     * sorted and swapped in. Expects every uid in data to be present in groupData.userInfoMap,
     * because member1 is read from it without a check.
     */
    void updateMembers(HashMap<Integer, ContactInfoStruct> data) {
        List<SimpleContactStruct> members1 =
                new ArrayList<SimpleContactStruct>();
        members1.addAll( members );

        Map<Integer, SimpleContactStruct> member = new HashMap<Integer, SimpleContactStruct>();

        for ( SimpleContactStruct m : members1){
            member.put( Integer.valueOf( m.uid ), m );
        }

        for (ContactInfoStruct item : data.values()) {
            SimpleContactStruct cs =
                    member.get( Integer.valueOf( item.uid ) );
            GroupUserInfo member1 =
                    groupData.userInfoMap.get( Integer.valueOf( item.uid ) );

            if ( cs != null ) {
                // Updates the struct object that the old list also holds, so the current grid
                // changes before the swap below.
                cs.copyFrom( item, null );
                if ( member1.count == myUid ) {
                    cs.displayname = item.name;
                    cs.pinyin =
                            PinyinUtil.getPinyin( this, item.name );
                } else {
                    // Same name choice as loadGroupMembers, but contact remark and name come from
                    // the pulled data and their pinyin is computed with PinyinUtil rather than
                    // read from the stored group.
                    cs.displayname = NameAndAvatarUtils.getFormattedName(
                            this, item.remark, item.name, member1.aliasName,
                            member1.remark );
                    // set pinyin here
                    if ( cs.displayname.equals( item.remark ) ) {
                        cs.pinyin = PinyinUtil.getPinyin( this, item.remark );
                    } else if ( cs.displayname.equals( member1.aliasName ) ) {
                        cs.pinyin = member1.aliasPinyin;
                    } else if ( cs.displayname.equals( member1.remark ) ) {
                        cs.pinyin = member1.remarkPinyin;
                    } else if ( cs.displayname.equals( item.name ) ) {
                        cs.pinyin = PinyinUtil.getPinyin( this, item.name );
                    } else {
                        cs.pinyin = "";
                    }
                }

            } else {
                cs = new SimpleContactStruct();
                cs.copyFrom( item, null );
                if ( item.uid == myUid ) {
                    cs.displayname = item.name;
                    cs.pinyin =
                            PinyinUtil.getPinyin( this, item.name );
                } else {
                    cs.displayname = NameAndAvatarUtils.getFormattedName(
                            this, item.remark, item.name, member1.aliasName,
                            member1.remark );
                    // set pinyin here
                    if ( cs.displayname.equals( item.remark ) ) {
                        cs.pinyin = PinyinUtil.getPinyin( this, item.remark );
                    } else if ( cs.displayname.equals( member1.aliasName ) ) {
                        cs.pinyin = member1.aliasPinyin;
                    } else if ( cs.displayname.equals( member1.remark ) ) {
                        cs.pinyin = member1.remarkPinyin;
                    } else if ( cs.displayname.equals( item.name ) ) {
                        cs.pinyin = PinyinUtil.getPinyin( this, item.name );
                    } else {
                        cs.pinyin = "";
                    }
                }
                members1.add( cs );
            }
        }

        if ( members1 != null && !members1.isEmpty() )
            Collections.sort( members1 );
        synchronized ( adapter ) {
            members = members1;
            adapter.setMembers( members );
        }
        // Always hidden here, since this runs once a pull has answered.
        hideLoadingView();
    }

    /**
     * Returns true as soon as one member id equals ConfigOutlet.getChannel(); a failed lookup is
     * logged and the loop goes on, so an unbound service yields false.
     */
    final boolean isSelfInGroup() {
        if ( group != null ) {
            for (Group.GroupMember item : group.getMembers()) {
                try {
                    if ( item.id == ConfigOutlet.getChannel() ) {
                        return true;
                    }
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return false;
        }
        return false;
    }

    /**
     * Initialises the GroupController before looking the group up by chat id; the listener is
     * attached only when a group is found and is kept for removal in onDestroy.
     */
    private void loadGroup(long chatId) {
        GroupController.getInstance( getApplicationContext() )
                .init();
        group = GroupController.getInstance(
                getApplicationContext() ).getGroup( chatId );
        if ( group != null ) {
            groupListener =
                    new GroupStateListener( this );
            group.addListener( groupListener );
        }
    }

    /**
     * On failure the result code is turned into a message by CallTextUtil; on success the button
     * text changes to the join text only when the current user is still not a member.
     */
    void handleJoinResult(boolean success, int rescode) {
        hideLoadingView();
        if ( !success ) {
            Toast.makeText(
                    this, CallTextUtil.getErrorMessage( this, rescode ),
                    Toast.LENGTH_SHORT ).show();
        } else {
            // check uid exist
            if ( !isSelfInGroup() ) {
                joinButton.setText( R.string.join_group );
            }
        }
    }

    void handleOnJoinGroupResult(Group group, boolean success) {
        // Posted before the outcome is checked, so it runs on both success and failure.
        uiHandler.post( new GroupInfoUpdateRunnable( this ) );
        if ( success ) {
            BaseLogger.info(
                    TAG, "handleOnJoinGroupResult onOpSuccess chatid:" +
                    group.getGroupId() );
            hideLoadingView();
            goToChat();
        } else {
            BaseLogger.error(
                    TAG, "handleOnJoinGroupResult onOpFailed chatid:" +
                    group.getGroupId() );
            Toast.makeText(
                    this, R.string.join_group_fail, Toast.LENGTH_SHORT )
                    .show();
        }
    }

    /** Reloads the members from the database after the join was answered. */
    final void refreshView() {
        // Removing first keeps at most one queued refresh.
        handler.removeCallbacks( refreshRunnable );
        handler.post( refreshRunnable );
    }

    /** Shows the given text in a progress dialog while a join request is pending. */
    final void showLoadingText(int msgResId) {
        showProgress( msgResId );
    }

    final void finishJoin() {
        hideLoadingView();
        goToChat();
    }

    /**
     * Observers created on uiHandler, so their callbacks are delivered through it.
     */
    class GroupChangeObserver extends ContentObserver {
        public GroupChangeObserver(Handler handler) {
            super( handler );
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange( selfChange );
            if ( ServiceStatus.isBound() ) {
                // Debounce: each change cancels the pending refresh and reschedules it 1000 ms
                // later, so a burst of changes at 0, 400 and 900 ms causes one refresh at about
                // 1900 ms. Nothing is scheduled while the service is unbound.
                handler.removeCallbacks( refreshRunnable );
                handler.postDelayed( refreshRunnable, 1000 );
            }
        }

        @Override
        @SuppressLint("NewApi")
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange( selfChange, uri );
        }
    }

    /**
     * Draws members as avatar-and-name cells; it keeps the list reference it is given rather than
     * a copy.
     */
    class MemberAdapter extends BaseAdapter {
        private List<SimpleContactStruct> members =
                new ArrayList<SimpleContactStruct>();

        public MemberAdapter(List<SimpleContactStruct> members1) {

            members = members1;
        }

        @Override
        public int getCount() {

            return members.size();
        }

        @Override
        public Object getItem(int position) {

            return members.get( position );
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(
                int position, View convertview, ViewGroup viewgroup) {
            SimpleContactStruct struct;
            ViewHolder holder;
            View view;

            // New cells are inflated once and their child views cached in a ViewHolder tag;
            // recycled cells reuse that holder.
            if ( convertview == null ) {
                view = View.inflate(
                        GroupInfoActivity.this,
                        R.layout.item_group_info_grid, null );
                holder = new ViewHolder();
                holder.avatarView =
                        (YYAvatar)view.findViewById( R.id.img_avatar );
                holder.nameView =
                        (TextView)view.findViewById( R.id.tv_name );
                holder.maskView =
                        view.findViewById( R.id.avatar_mask );
                holder.pressView =
                        view.findViewById( R.id.press );
                view.setTag( holder );
            } else {
                view = convertview;
                holder = (ViewHolder)view.getTag();
            }

            struct = members.get( position );
            if ( struct != null ) {
                holder.pressView.setVisibility( View.VISIBLE );
                holder.avatarView.setAvatar(
                        struct.headiconUrl, struct.gender );
                holder.nameView.setText( struct.displayname );
                holder.maskView.setVisibility( View.INVISIBLE );
                // Founder badge for admin-flagged uids, manager badge for member-flagged ones; the
                // else branch clears the drawable so a recycled cell does not keep an old badge.
                if ( groupData.hasAdminFlag( struct.uid ) ) {
                    Drawable drawable =
                            getResources().getDrawable(
                                    R.drawable.ic_gourp_founder );
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to 16 by 16 first.
                    drawable.setBounds( 0, 0, 16, 16 );
                    holder.nameView.setCompoundDrawables(
                            drawable, null, null, null );
                } else if ( groupData
                        .hasMemberFlag( struct.uid ) ) {
                    // manager badge
                    Drawable drawable =
                            getResources().getDrawable(
                                    R.drawable.ic_group_manager );
                    drawable.setBounds( 0, 0, 16, 16 );
                    holder.nameView.setCompoundDrawables(
                            drawable, null, null, null );
                } else {
                    holder.nameView.setCompoundDrawables(
                            null, null, null, null );
                }
            }
            return view;
        }

        /**
         * Replaces the list reference and posts the adapter refresh through runOnUiThread, so it
         * may be called from the background handler.
         */
        public void setMembers(List<SimpleContactStruct> datas) {
            members = datas;
            runOnUiThread( new GroupAdapterRefreshRunnable( this ) );
        }

        class ViewHolder {
            View pressView;
            YYAvatar avatarView;
            TextView nameView;
            View maskView;
        }

    }

}
