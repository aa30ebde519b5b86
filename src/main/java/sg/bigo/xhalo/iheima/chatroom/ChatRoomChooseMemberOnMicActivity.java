/*
 * Shows a pull-to-refresh list of chat-room members and lets the user pick some of them, either to
 * invite onto mic seats (mode 1) or to make room admins (mode 2). MemberManager pulls room uids in
 * pages of 30 and merges them with seated uids into one sorted set. It then turns each uid into a
 * ChatRoomData from its cache, from the room group's remarks or from a network user query, and
 * hands the built list to handleMemberChange and MemberAdapter for display. Listeners are
 * registered once the service is bound and removed in onDestroy before the manager is released.
 * The confirm button sends mic invites or an admin update and then finishes the activity.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.xhalo.iheima.image.avatar.YYAvatar;
import sg.bigo.xhalo.iheima.util.NameAndAvatarUtils;
import sg.bigo.xhalo.iheima.widget.AbsScrollListener;
import sg.bigo.xhalo.iheima.widget.listview.BaseListAdapter;
import sg.bigo.xhalo.iheima.widget.textview.GenderAndAgeTextView;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.contacts.SimpleContactStruct;
import sg.bigo.drarimex.iheima.contacts.sync.ContactPool;
import sg.bigo.drarimex.iheima.contacts.sync.PhoneBookCache;
import sg.bigo.drarimex.iheima.content.ChatUtils;
import sg.bigo.drarimex.iheima.content.GroupDBUtils;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.LinkdHelper;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.group.GroupInfo;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.protocol.chatroom.MicUserStatus;
import sg.bigo.drarimex.sdk.protocol.groupchat.GroupUserRemark;
import sg.bigo.drarimex.sdk.util.AppLog;

/**
 * The activity owns the selection state (selectedMembers, roomAdmins, micUsers) and the room
 * identity (myUid, ownerUid, roomId, roomType). MemberManager and MemberAdapter are inner classes
 * that read and write these fields directly.
 */
public class ChatRoomChooseMemberOnMicActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    static final String TAG = ChatRoomChooseMemberOnMicActivity.class.getSimpleName();

    private DefaultRightTopBar topBar;

    /**
     * Holds the widgets of one list row and is stored as the row view's tag, so recycled rows
     * reuse it instead of looking views up again.
     */
    class MemberViewHolder {
        View avatarLayout;
        YYAvatar avatar;
        TextView nameText;
        TextView sectionText;
        ImageView onMicIcon;
        CheckBox checkBox;
        TextView familyNameText;
        GenderAndAgeTextView genderAgeText;

        /**
         * The item currently bound to this row. getView reassigns it on every call, and the async
         * family-name callback compares against it before writing into the row.
         */
        MemberItem item;

        /**
         * Must run once on a freshly inflated row, before bind, because bind uses every field set
         * here.
         */
        public void findViews(View v) {
            avatarLayout = v.findViewById(R.id.layout_avatar_ll);
            avatar = (YYAvatar) v.findViewById(R.id.img_avatar);
            nameText = (TextView) v.findViewById(R.id.txt_name);
            sectionText = (TextView) v.findViewById(R.id.tv_contact_section);
            onMicIcon = (ImageView) v.findViewById(R.id.img_on_mic);
            checkBox = (CheckBox) v.findViewById(R.id.item_cb);
            familyNameText = (TextView) v.findViewById(R.id.tv_family_name);
            genderAgeText = (GenderAndAgeTextView)v.findViewById(R.id.tv_gender_age);
        }

        /**
         * Header rows show only the section text. Member rows show avatar and name, then pick the
         * mic icon and checkbox from mode, memberInfo.type and memberInfo.opacity. loadAvatar is
         * the adapter's idle flag, so the tag URL is loaded only when the list is not scrolling.
         */
        public void bind(boolean loadAvatar) {
            if (item == null)
                return;

            // Header rows hide every member widget so that a recycled member row does not leak its
            // avatar or checkbox into a section title.
            if (item.isHeader) {
                avatarLayout.setVisibility(View.GONE);
                onMicIcon.setVisibility(View.GONE);
                nameText.setVisibility(View.GONE);
                checkBox.setVisibility(View.GONE);
                sectionText.setVisibility(View.VISIBLE);
                sectionText.setText(item.headerText);
            } else {
                sectionText.setVisibility(View.GONE);
                avatarLayout.setVisibility(View.VISIBLE);
                nameText.setVisibility(View.VISIBLE);

                // A backgroundUrl of "1" clears the avatar image. Any other value goes with tag to
                // setAvatarUrlWithGender.
                if (item != null && !"1".equals(item.memberInfo.backgroundUrl)) {
                    avatar.setAvatarUrlWithGender(item.memberInfo.tag, item.memberInfo.backgroundUrl);
                }else {
                    avatar.setImageUrl(null);
                }
                if (item != null) {
                    nameText.setText(item.memberInfo.name);
                    // backgroundUrl and iconUrl hold the contact's gender and birthday when the
                    // member was built in onContactInfoLoaded, which is why they feed the gender
                    // and age view.
                    genderAgeText.setGenderAndAge(item.memberInfo.backgroundUrl, item.memberInfo.iconUrl);
                } else {
                    nameText.setText("");
                }

                // When the list is idle, tag is also set as the image URL, replacing what the
                // branch above set.
                if (loadAvatar) 
                    avatar.setImageUrl(item.memberInfo.tag);

                // mode 1: invite on mic, mode 2: add admin
                if (item != null && (mode == 1)) {
                    // type 2: owner, type 1: admin
                    if (item.memberInfo.type == 2) {
                        // The owner row gets the owner drawable and no checkbox, so the owner
                        // can't be ticked in mode 1.
                        onMicIcon.setVisibility(View.VISIBLE);
                        checkBox.setVisibility(View.GONE);
                        onMicIcon.setImageResource(R.drawable.xhalo_ic_item_room_list_owner);
                    } else if (item.memberInfo.type == 1) {
                        onMicIcon.setVisibility(View.VISIBLE);
                        onMicIcon.setImageResource(R.drawable.xhalo_chatroom_admin_small);
                        checkBox.setVisibility(View.VISIBLE);
                        // An opacity of 1 to 8 counts as seated. updateMicUser copies the seat key
                        // from micIndexes into opacity, and setMembers writes 255 for members off
                        // the mic. Example: an admin with opacity 3 shows the on-mic icon and no
                        // checkbox, while an admin with opacity 255 keeps the admin icon and a
                        // checkbox.
                        if (item.memberInfo.opacity > 0 && item.memberInfo.opacity <= 8) {
                            onMicIcon.setImageResource(R.drawable.xhalo_ic_item_room_list_on_mic);
                            checkBox.setVisibility(View.GONE);
                        }
                    } else {
                        // Plain members get the on-mic icon and no checkbox when seated, and only
                        // a checkbox otherwise.
                        if (item.memberInfo.opacity > 0 && item.memberInfo.opacity <= 8) {
                            onMicIcon.setVisibility(View.VISIBLE);
                            onMicIcon.setImageResource(R.drawable.xhalo_ic_item_room_list_on_mic);
                            checkBox.setVisibility(View.GONE);
                        } else {
                            onMicIcon.setVisibility(View.GONE);
                            checkBox.setVisibility(View.VISIBLE);
                        }
                    }

                } else if (item != null && mode == 2) {
                    // In mode 2 every member row can be ticked and no status icon is shown.
                    onMicIcon.setVisibility(View.GONE);
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    // Any other mode shows neither the icon nor the checkbox.
                    onMicIcon.setVisibility(View.GONE);
                    checkBox.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * One list row: a section header when isHeader is set (text in headerText), otherwise a member
     * backed by memberInfo. selectable is false for phone-book contacts prepended in mode 2 and
     * true for items built from room members.
     */
    class MemberItem {
        ChatRoomData memberInfo;
        boolean isHeader;
        String headerText;
        boolean selectable;
    }

    /**
     * List view adapter for room member list
     */
    class MemberAdapter extends BaseListAdapter {

        /**
         * shownMembers is the list the ListView renders, and checkedMembers decides checkbox
         * state. MemberItem does not override equals, so a row counts as checked only when the
         * very same MemberItem object is in checkedMembers.
         */
        private List<MemberItem> shownMembers = new ArrayList<MemberItem>();
        private List<MemberItem> checkedMembers = new ArrayList<MemberItem>();
        /**
         * Starts true, so setMembers takes the filtering branch unless this is changed.
         */
        private boolean filterNonMic = true;
        /**
         * Resolves family names by the member's createTime value. Results arrive through a
         * callback, possibly after the row has been recycled.
         */
        private GroupInfoCache familyLoader = new GroupInfoCache();

        /**
         * Builds a new list and swaps the reference in, so the list being rendered is never edited
         * in place. The caller must call notifyDataSetChanged. While filtering, it drops anyone
         * whose uid (maxUsers) has a mic index and anyone with type 2, and marks the rest with
         * opacity 255. Example: uid 10 on seat 2, uid 11 off the mic, and owner 12 leave only 11,
         * with opacity 255.
         */
        public void setMembers(List<MemberItem> members) {
            LevelLogUtil.info(TAG, "setMember member size:" + members.size());
            List<MemberItem> shownMembers = new ArrayList<MemberItem>();
            if (members != null) {
               if (filterNonMic) {
                   for (MemberItem info : members) {
                       if (memberManager.getMicIndexes().get(info.memberInfo.maxUsers) == null
                               && info.memberInfo.type != 2) {
                           info.memberInfo.opacity = 255; // for not on mic
                           shownMembers.add(info); // show members not on mic, except the owner
                       }
                   }
               } else {
                   shownMembers.addAll(members);
               } 
            }
            this.shownMembers = shownMembers;
        }
        
        /**
         * Stores the list reference and redraws. The activity passes selectedMembers itself, so
         * later changes to that list show on the next redraw.
         */
        public void setCheckedMembers(List<MemberItem> checkedMembers) {
            this.checkedMembers = checkedMembers;
            notifyDataSetChanged();
        }

        /**
         * The row count equals the size of the filtered list, not the full member list.
         */
        @Override
        public int getCount() {
            return shownMembers.size();
        }

        /**
         * Returns null for any position outside the shown list instead of throwing.
         */
        @Override
        public Object getItem(int position) {
            return (shownMembers != null && position < shownMembers.size() && position >= 0) ? shownMembers
                    .get(position) : null;
        }

        /**
         * Ids are positions, so they are not stable across calls to setMembers.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row's holder or inflates a new row, binds the item, sets the checkbox from
         * checkedMembers, and starts an async family-name lookup. The family-name view is hidden
         * on reuse because it would otherwise keep the previous member's family until a new result
         * arrives.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder;
            if (convertView != null) {
                holder = (MemberViewHolder) convertView.getTag();
                holder.familyNameText.setVisibility(View.GONE);
            } else {
                convertView = View.inflate(ChatRoomChooseMemberOnMicActivity.this, R.layout.xhalo_item_chat_room_member_list, null);
                holder = new MemberViewHolder();
                holder.findViews(convertView);
                convertView.setTag(holder);
            }

            MemberItem item = (MemberItem) getItem(position);
            holder.item = item;
            // Passing isIdle() delays avatar URL loading while the list is scrolling.
            holder.bind((this).isIdle());
            
            if (checkedMembers != null ) {
                if (checkedMembers.indexOf(item) > -1) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                holder.checkBox.setChecked(false);
            }
            
            // A createTime of 0 means no family lookup. createTime is filled from
            // contactStatus.familyGid in onContactInfoLoaded.
            if (item.memberInfo != null && item.memberInfo.createTime != 0) {
                familyLoader.fetchGroupInfo(item.memberInfo.createTime, new GroupInfoCache.GroupInfoCallback() {

                    @Override
                    public void onResult(long createTime, SimpleGroupInfo groupInfo) {
                        // check if holder still show current member
                        if (groupInfo == null) {
                            return;
                        }
                        
                        // The row may have been recycled while the lookup ran, so the family name
                        // is written only if the holder still shows a member with the requested
                        // createTime.
                        if (holder.item.memberInfo.createTime == createTime) {
                            holder.familyNameText.setText(groupInfo.groupName);
                            holder.familyNameText.setVisibility(View.VISIBLE);
                        }
                    }

                });
            }
            
            return convertView;

        }

    }

    /**
     * The loading engine. allUids is the sorted set of every uid to show, micIndexes maps seated
     * uids to seat keys, infoCache maps uids to built ChatRoomData, pendingUids queues uids for a
     * network query, showingMembers is the last list pushed, and lastUid is the paging cursor.
     * Work runs on the UI thread except ContactFetchTask.doInBackground.
     */
    class MemberManager {
        /** The screen this manager loads for. */
        final ChatRoomChooseMemberOnMicActivity activity = ChatRoomChooseMemberOnMicActivity.this;
        /**
         * Paging cursor: 0 means start from the first page, -1 means no more pages (loadNextPage4
         * returns), and any other value is the last member uid of the previous page.
         */
        int lastUid = 0;
        /**
         * Maps a seated uid to its seat key and is rebuilt wholesale by updateMicIndexes. Both
         * setMembers and confirmSelection read it.
         */
        SparseArray<Short> micIndexes = new SparseArray<Short>();

        boolean isLoading = false;
        boolean isFinished = false;
        /**
         * While nonzero, updateMembers defers itself by setting pendingUpdate.
         */
        int pendingRequests = 0;
        /**
         * Set whenever updateMembers was skipped because requests were pending or the list was
         * scrolling.
         */
        boolean pendingUpdate;
        /**
         * updateMembers does nothing until setActive(true) is called.
         */
        boolean isActive;

        // use to store info of all gotton member
        Map<Integer, ChatRoomData> infoCache;
        Map<Integer, ChatRoomData> memberInfoMap;
        /**
         * Filled by resolveContactNames with phone-book records stored under the member uid.
         */
        Map<Integer, ContactRecord> phoneContacts;
        /**
         * Uids waiting for a network user query. It is read and written from both the background
         * task and the UI thread, so the bulk updates synchronize on the list itself.
         */
        List<Integer> pendingUids;
        /**
         * A TreeSet, so duplicate uids from pages, admins, creators and mic pushes collapse, and
         * copies come out in ascending order.
         */
        SortedSet<Integer> allUids;

        List<MemberItem> showingMembers;
        /**
         * Only a task that finds this false issues a network query, so overlapping tasks do not
         * each start one.
         */
        AtomicBoolean isFetching = new AtomicBoolean(false);

        Context context;
        Handler handler;

        /**
         * Both listeners are created with this manager and are registered with GroupCallManager in
         * registerListeners.
         */
        GroupCallAdapter micListener = new ChooseMemberMemStatusListener(this);
        ChatCallListenerAdapter roomListener = new ChooseMemberUserCallback(this);

        /**
         * ctx is the application context passed from the activity. The handler is built with both
         * this manager and the activity.
         */
        public MemberManager(Context ctx) {
            context = ctx;
            showingMembers = new ArrayList<MemberItem>();
            infoCache = new ArrayMap<Integer, ChatRoomData>();
            phoneContacts = new HashMap<Integer, ContactRecord>();
            pendingUids = new ArrayList<Integer>();
            allUids = new TreeSet<Integer>();
            handler = new ChooseMemberHandler(this, ChatRoomChooseMemberOnMicActivity.this);
        }

        /**
         * Acts only in mode 1, where admins come from the room. It stores them, recomputes type
         * and opacity, re-sorts the current list and pushes it again. In mode 2 roomAdmins comes
         * from the intent instead.
         */
        void onAdminsLoaded(List<Integer> admins) {
            if (mode == 1) {
                roomAdmins = admins;
                updateMicUser(showingMembers);
                updateTheSeq(showingMembers);
                ChatRoomChooseMemberOnMicActivity.this.handleMemberChange(showingMembers);
               }
        }

        /**
         * Activating triggers an immediate updateMembers, so anything already in allUids is shown
         * without waiting for a new pull.
         */
        void setActive(boolean active) {
            isActive = active;
            if (isActive) {
                updateMembers();
            }
        }

        final void clearMembers() {
            LevelLogUtil.info(TAG, "clear member:" + showingMembers.size());
            showingMembers.clear();
            allUids.clear();
        }

        /**
         * Nulls context first, so isContextGone() turns true and later task results, pushes and
         * scheduled refreshes that check it are dropped. Listeners must be removed before this,
         * because they use context.
         */
        public void release() {
            context = null;
            if (micIndexes != null)
                micIndexes.clear();
            if (showingMembers != null)
                showingMembers.clear();
            if (infoCache != null ) 
                infoCache.clear();
            if (pendingUids != null)
                pendingUids.clear();
            if (allUids != null)
                allUids.clear();
        }

        public void addRoomListener() {
            GroupCallManager.getInstance(context).addRoomListener(roomListener);
        }

        public void removeRoomListener() {
            GroupCallManager.getInstance(context).removeRoomListenerAsync(roomListener);
        }

        public void addMicListener() {
            GroupCallManager.getInstance(context).addCallListener(micListener);
        }

        public void removeMicListener() {
            GroupCallManager.getInstance(context).removeCallListener(micListener);
        }

        /**
         * Resets the cursor and asks for the first 30 uids when the service is bound. isLoading
         * stays true until onMembersPulled clears it, which keeps canLoadMore false in the
         * meantime.
         */
        public void requestMembers() {
            if (YYGlobals.isBound()) {
                isLoading = true;
                lastUid = 0;
                try {
                    GroupOutlet.pullChatroomUsers(myUid, roomId, lastUid, 30);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Used in mode 2 for non-refresh results. Each phone-book contact who is not already an
         * admin becomes an unselectable item: uid goes to maxUsers, gender to backgroundUrl,
         * headiconUrl to tag and displayname to owner. The items are inserted at the front of
         * members in contact order.
         */
        public void prependContactMembers(List<MemberItem> members, boolean isRefresh) {
            List<MemberItem> prependingContacts = new ArrayList<MemberItem>();
            for (Iterator<SimpleContactStruct> i = ContactPool.getInstance().getAllContactsFor(ChatRoomChooseMemberOnMicActivity.this)
                    .iterator(); i.hasNext();) {
                SimpleContactStruct contact = i.next();
                if (roomAdmins.contains(contact.uid)) {
                    i.remove();
                    continue;
                }
                ChatRoomData contactInfo = new ChatRoomData();
                contactInfo.maxUsers = contact.uid;
                contactInfo.backgroundUrl = contact.gender;
                contactInfo.tag = contact.headiconUrl;
                contactInfo.owner = contact.displayname;
                MemberItem item = wrapMember(contactInfo);
                item.selectable = false;
                prependingContacts.add(item);
            }
            members.addAll(0, prependingContacts);
        }
        
        /**
         * True only after release, which is how async results learn that the screen is gone.
         */
        final boolean isContextGone(){
            return context == null;
        }
        
        /**
         * Resets the cursor and goes through loadNextPage4, which, unlike requestMembers, also
         * checks the cursor and roomId.
         */
        public void restartLoading() {
            lastUid = 0;
            isLoading = true;
            loadNextPage4();
        }
        
        /**
         * Asks GroupCallManager for the mic status of roomId, skipped once the manager is
         * released.
         */
        public void stopRoomUpdates() {
            if (context != null) {
                GroupCallManager.getInstance(context).fetchMicStatus(roomId);
            }
        }
        
        /**
         * Called only in mode 1 from onServiceBound, after myUid and roomId are loaded.
         */
        public void joinRoom() {
            GroupCallManager.getInstance(context).changeRoomSetting(myUid, roomId);
        }
        
        void showToast(String msg) {
            Toast.makeText(ChatRoomChooseMemberOnMicActivity.this, msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * More pages can be pulled only when no pull is in flight, the uid is known, and either
         * paging hasn't started or the server hasn't said finished. Example: not loading, myUid 5
         * and lastUid 0 gives true even if isFinished, while lastUid 42 with isFinished gives
         * false.
         */
        public boolean canLoadMore() {
            return !isLoading && (myUid != 0) && (lastUid == 0 || !isFinished);
        }

        /**
         * Pulls the next 30 uids after lastUid. It returns early when paging has ended (-1) or
         * when the uid or room is still 0, as happens before onServiceBound or when there is no
         * room info.
         */
        public void loadNextPage4() {
            if (lastUid == -1 || myUid == 0 || roomId == 0) {
                return;
            }
            LevelLogUtil.debug(TAG, "loadNextPage() : mLastUid = " + lastUid);
            if (YYGlobals.isBound()) {
                try {
                    GroupOutlet.pullChatroomUsers(myUid, roomId, lastUid, 30);
                } catch (YYServiceUnboundException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Merges a page into allUids: creators and members always, admins only in mode 1. It then
         * advances the cursor, drops current admins in mode 2 because they can't be added again,
         * and schedules a refresh. Example: members [7, 19, 23] on an unfinished page set lastUid
         * to 23, while an empty member list or a finished page sets -1.
         */
        final void onMembersPulled(List<Integer> admins, List<Integer> creators, List<Integer> members,
                boolean finished) {
            LevelLogUtil.debug(TAG, "handlePullChatroomUserReturn()");

            isLoading = false;
            isFinished = finished;
            if (admins != null) {
                if (mode == 1) {
                    allUids.addAll(admins);
                }
            }

            if (creators != null) {
                allUids.addAll(creators);
            }

            if (members != null) {
                allUids.addAll(members);
            }

            if (isFinished) {
                lastUid = -1;
            } else {
                lastUid = members != null && members.size() > 0 ? members.get(members.size() - 1) : -1;
            }

            if (mode == 2) {
                Iterator<Integer> micIndexesItrs = allUids.iterator();
                while (micIndexesItrs.hasNext()) {
                    Integer id = micIndexesItrs.next();
                    if (roomAdmins.contains(id))
                        micIndexesItrs.remove();
                }
            }
            scheduleRefresh();
        }

        /**
         * Turns allUids into displayed members. It defers (pendingUpdate) while inactive-blocked
         * requests are pending or the list is scrolling. Mode 1 with no uids pushes an empty list.
         * Otherwise it starts a ContactFetchTask on an ascending copy of the uids and pulls
         * another page while fewer than 30 uids are known. Example: 12 uids on an unfinished
         * paging run trigger loadNextPage4.
         */
        final void updateMembers() {
            LevelLogUtil.debug(TAG, "updateMember member size:" + showingMembers.size());

            if (!isActive) {
                return;
            }

            if (pendingRequests != 0) {
                pendingUpdate = true;
                return;
            }

            if (!memberAdapter.isIdle()) {
                pendingUpdate = true;
                return;
            }

            pendingUpdate = false;
            // In mode 2 an empty allUids still runs a fetch. Its empty result lets
            // onMembersFetched list the phone-book contacts.
            if (allUids.size() == 0 && mode == 1) {
                showingMembers.clear();
                pushMembersToActivity(showingMembers);
            } else {
                List<Integer> itemList = new ArrayList<Integer>();
                itemList.addAll(allUids);
                LevelLogUtil.debug(TAG, "updateMember : mShowingUsers.size = " + showingMembers.size());

                fetchContactInfo(itemList, false);

                if (allUids.size() < 30 && (canLoadMore())) {
                    loadNextPage4();
                }
            }
        }

        /**
         * Posts message 4097 after 200 ms only while the list is idle and no such message is
         * queued, so a burst of pulls and mic pushes collapses into one handler run.
         */
        final void scheduleRefresh() {
            if (memberAdapter != null && memberAdapter.isIdle()) {
                if (handler != null && !handler.hasMessages(4097)) {
                    handler.sendEmptyMessageDelayed(4097, 200);
                }
            }
        }

        /**
         * Returns the live map rather than a copy, so callers see later updates.
         */
        public SparseArray<Short> getMicIndexes() {
            return micIndexes;
        }

        /**
         * Starts a new task on every call, with the manager's context. After release that context
         * is null, so the task returns an empty list.
         */
        final void fetchContactInfo(List<Integer> items, boolean isRefresh) {
            LevelLogUtil.debug(TAG, "fetchContactinfo()");
            if (items != null) {
                new ContactFetchTask(context, items, isRefresh).execute();
            }

        }

        /**
         * Resolves uids in up to three steps: infoCache, then the group's member remarks when
         * roomType is 2, then a network query for the rest. Only locally found members come back
         * from doInBackground. Network results return through the ChooseMemberContactCallback
         * built with this task.
         */
        class ContactFetchTask extends AsyncTask<Void, Void, List<MemberItem>> {
            /** The manager that started this fetch. */
            final MemberManager manager = MemberManager.this;
            /**
             * Built only when this task starts the network query.
             */
            private UserInfoPuller.QueryRequest request;
            private List<MemberItem> mResult = new ArrayList<MemberItem>();
            private List<Integer> mItems;
            private boolean isRefresh;
            private Context context;

            public ContactFetchTask(Context context, List<Integer> items, boolean isRefresh) {
                mItems = items;
                this.isRefresh = isRefresh;
                this.context = context;
            }

            /**
             * 获取联系人列表
             */
            @Override
            protected List<MemberItem> doInBackground(Void... params) {
                // Runs off the UI thread. It works on a copy of mItems so the caller's list is not
                // shrunk as uids are resolved.
                LevelLogUtil.debug(TAG, "UpdateContactAsynTask : doInBackground()");
                if (this.context == null) {
                    return new ArrayList<MemberItem>();
                }

                List<Integer> items = new ArrayList<Integer>();
                // 复制mItems中的uid
                if (mItems != null)
                    items.addAll(mItems);

                // try to get member from infoCache
                for (Iterator<Integer> it = items.listIterator(); it.hasNext();) {
                    // Each cache hit gets a fresh MemberItem around the shared ChatRoomData, so
                    // type and opacity changes made later through one list show in every list that
                    // holds that data.
                    int uid = it.next();
                    ChatRoomData member = infoCache.get(uid);
                    if (member != null) {
                        MemberItem memberItem = new MemberItem();
                        memberItem.memberInfo = member;
                        memberItem.isHeader = false;
                        memberItem.selectable = true;
                        mResult.add(memberItem);
                        it.remove();
                    }
                }

                // all user gotton from infoCach, return mResult
                if (items.size() == 0) {
                    LevelLogUtil.debug(TAG, "UpdateContactAsynTask : doInBackground() all get from cache");
                    return mResult;
                }

                // room type 2: group
                if (roomType == 2) {
                    // load the group of this room
                    groupInfo = GroupDBUtils.loadGroup(context, ChatUtils.getLowUnsignedInt(roomId));
                    if (groupInfo == null) {
                        finish();
                        return new ArrayList<MemberItem>();
                    }

                    // Only remarks with extraFlag2 set are used: extraId becomes maxUsers,
                    // extraText9 name, extraText5 tag and extraText6 backgroundUrl. Type 0 is
                    // provisional, since mode 1 recomputes it in updateMicUser. Each result is
                    // cached so the next task finds it in infoCache.
                    if (groupInfo.uidGroupUserInfoMap != null && !groupInfo.uidGroupUserInfoMap.isEmpty()) {
                        for (Iterator<Integer> it = items.iterator(); it.hasNext();) {
                            int uid = it.next();
                            GroupUserRemark groupUserInfo = groupInfo.uidGroupUserInfoMap.get(uid);
                            if (groupUserInfo == null || !groupUserInfo.extraFlag2) {
                                continue;
                            }

                            // 取到成员信息
                            ChatRoomData member = new ChatRoomData();
                            member.name = groupUserInfo.extraText9;
                            member.maxUsers = (int) groupUserInfo.extraId;
                            member.tag = groupUserInfo.extraText5;
                            member.type = 0;
                            member.backgroundUrl = groupUserInfo.extraText6;
                            infoCache.put(member.maxUsers, member);

                            MemberItem memberItem = wrapMember(member);
                            mResult.add(memberItem);
                            it.remove();
                        }
                    }
                }

                // Only uids not already queued are added to pendingUids, so repeated updateMembers
                // calls don't queue duplicates.
                if (items.size() > 0) {
                    LevelLogUtil.debug(TAG, "UpdateContactAsynTask : doInBackground() : need fetch from network");
                    List<Integer> fetchUids = new ArrayList<Integer>();
                    // 本地信息不存在，从服务端拉取
                    for (int uid : items) {
                        if (!pendingUids.contains(uid)) {
                            fetchUids.add(uid);
                        }
                    }

                    synchronized (pendingUids) {
                        pendingUids.addAll(fetchUids);
                    }

                    // The query takes a snapshot of all of pendingUids, not just this task's uids.
                    // Example: with 4 already pending and this task adding 9 and 11, the request
                    // asks for [4, 9, 11]. The list is wrapped unmodifiable before it is handed
                    // over.
                    if (isFetching.get() == false) {
                        isFetching.set(true);
                        List<Integer> toPull = new ArrayList<Integer>(pendingUids);
                        request = new UserInfoPuller.QueryRequest();
                        request.uids = Collections.unmodifiableList(toPull);
                        request.callback = new ChooseMemberContactCallback(this);

                        UserInfoPuller.getInstance(context).queryUnknownUsers(request);
                    }
                }

                LevelLogUtil.debug(TAG, "UpdateContactAsynTask : doInBackground() : return , mResult.size = "
                        + mResult.size() + ", mItems.size = " + mItems.size());
                return mResult;
            }

            /**
             * Drops the task's own context reference. AsyncTask does not call onPostExecute for a
             * cancelled task.
             */
            @Override
            protected void onCancelled() {
                super.onCancelled();
                context = null;
            }
             
            /**
             * Runs on the UI thread and is skipped once the manager is released. A refresh keeps
             * the current list before the new members, while a first load in mode 2 gets the
             * phone-book contacts prepended. Mode 1 then recomputes roles and seat state and sorts
             * before the list replaces showingMembers.
             */
            protected void onMembersFetched(List<MemberItem> result) {
                if (isContextGone()) {
                    return;
                }
                List<MemberItem> members = new LinkedList<MemberItem>();
                if (result != null) {
                    members.addAll(result);
                }
                
                if (isRefresh) {
                    // 接着上次显示成员列表继续往下显示
                    members.addAll(0, showingMembers);
                } else {
                    if (mode == 2) {
                        memberManager.prependContactMembers(members, members.size() > 0);
                    }
                }

                if (mode == 1) {
                    updateMicUser(members);
                    updateTheSeq(members);
                }
                
                // Update UI
                showingMembers = members;
                pushMembersToActivity(showingMembers);
                LevelLogUtil.info(TAG, "onPost member size:" + showingMembers.size());
                
                if (!isContextGone())
                    refreshList();
                
                // This clears the task's own context field, not the manager's, so the manager
                // stays usable.
                context = null;
            }

            @Override
            protected void onPostExecute(List<MemberItem> result) {
                onMembersFetched(result);
            }

        }

        /**
         * Handles network user info. It ends the refresh animation first so the pull gesture stops
         * even when nothing new arrived. It snapshots pendingUids into remaining, removes each uid
         * it resolves, and writes what is left back, so unresolved uids stay queued.
         */
        void onContactInfoLoaded(Map<Integer, ContactInfoStruct> contacts) {
            LevelLogUtil.debug(TAG, "handlePullContactInfoReturn()");
            
            // Stop dragging!!!
            if (!isContextGone())
                refreshList();

            synchronized (pendingUids) {
                if (pendingUids.size() == 0 || contacts == null || contacts.size() == 0) {
                    return;
                }
            }

            List<ChatRoomData> members = new ArrayList<ChatRoomData>();;
            List<ContactInfoStruct> allMembersInfoStructs = new ArrayList<ContactInfoStruct>();
            List<MemberItem> fetchedMembers = new ArrayList<MemberItem>();
            boolean pulled = false;
            
            List<Integer> remaining = new ArrayList<Integer>();
            // 将刚拉下来的uid的成员备注名显示出来
            synchronized (pendingUids) {
                remaining.addAll(pendingUids);
            }

            // For group rooms, a returned contact is used only when the group has a remark for it.
            // owner is built from the remark's texts and remark field, and uids without a remark
            // stay in remaining. pulled becomes true once any uid is visited.
            if (roomType == 2) {
                // 获取当前房间相关群的备注名信息
                if (groupInfo == null)
                    groupInfo = GroupDBUtils.loadGroup(context, ChatUtils.getLowUnsignedInt(roomId));

                ListIterator<Integer> itUids = remaining.listIterator();
                while (itUids.hasNext()) {
                    int uid = itUids.next();
                    ContactInfoStruct contact = contacts.get(uid);
                    if (contact != null) {
                        allMembersInfoStructs.add(contact);
                        ChatRoomData member = new ChatRoomData();
                        GroupUserRemark groupUserInfo = groupInfo.uidGroupUserInfoMap.get(contact.uid);
                        if (groupUserInfo != null) {
                            member.maxUsers = (int) groupUserInfo.extraId;
                            member.tag = groupUserInfo.extraText5;
                            member.type = 0;
                            member.backgroundUrl = groupUserInfo.extraText6;
                            member.owner = NameAndAvatarUtils.buildFullName(
                                    context,
                                    groupUserInfo.extraText1, groupUserInfo.extraText9, groupUserInfo.extraText3,
                                    groupUserInfo.remark);
                            infoCache.put(member.maxUsers, member);
                            // 加入待显示队列
                            if (!members.contains(member)) {
                                members.add(member); // 确保不重复
                            }
                            itUids.remove();
                        }
                    }
                    pulled = true;
                }
                for (ChatRoomData roomData : members) {
                    fetchedMembers.add(wrapMember(roomData));
                }
            } else {
                // Every uid present in the result leaves remaining, even when its value is null.
                // Fields map as name, uid to maxUsers, headIconUrl to tag, gender to
                // backgroundUrl, birthday to iconUrl, remark to owner, and familyGid to
                // createTime, which drives the family-name lookup in getView.
                ListIterator<Integer> itUids = remaining.listIterator();
                while (itUids.hasNext()) {
                    int uid =  itUids.next();
                    if (contacts.containsKey(uid)) {
                        ContactInfoStruct si = contacts.get(uid);
                        if ( si != null) {
                            allMembersInfoStructs.add(si);
                            ChatRoomData member = new ChatRoomData();
                            if (member != null) {
                                member.name = si.name;
                                member.maxUsers = si.uid;
                                member.tag = si.headIconUrl;
                                member.type = 0;
                                member.backgroundUrl = si.gender;
                                member.iconUrl = si.birthday;
                                member.owner = si.remark;
                                if(si.contactStatus != null) {
                                    member.createTime = si.contactStatus.familyGid;
                                }
                                infoCache.put(uid, member);
                                // 加入待显示队列
                                if (!members.contains(member)) {
                                    members.add(member); // 确保不重复
                                }
                            }
                        }
                        itUids.remove();
                        pulled = contacts.size() > 0;
                    }
                }
                for(ChatRoomData roomData: members) {
                    MemberItem newMemberItem = new MemberItem();
                    newMemberItem.memberInfo = roomData;
                    newMemberItem.isHeader = false;
                    newMemberItem.selectable = true;
                    fetchedMembers.add(newMemberItem);
                }
                // Phone-book names can override owner only on this non-group path.
                resolveContactNames(allMembersInfoStructs, fetchedMembers);
            }


            synchronized (pendingUids) {
                pendingUids.clear();
                pendingUids.addAll(remaining);
            }

            // When nothing new was built the current list is left as it is, avoiding a needless
            // redraw.
            if (!pulled || members.size() == 0) {
                return;
            }

            LevelLogUtil.debug(TAG, "handlePullContactInfoReturn() : toshowResult.size = " + members.size());
            // New members go before the existing ones. In mode 1 the sort below decides the final
            // order anyway.
            fetchedMembers.addAll(showingMembers);
            if (mode == 1) {
                updateMicUser(fetchedMembers);
                updateTheSeq(fetchedMembers);
            }
            showingMembers = fetchedMembers;
            pushMembersToActivity(fetchedMembers);
        }

        /**
         * @param maxOp
         *            麦位信息比较
         * @return 如果有更新返回true，没有更新返回false
         */
        boolean hasMicChanged(Map<Short, MicUserStatus> maxOp) {
            // Reports whether a mic push differs from micIndexes, ignoring seats with uid 0. As a
            // side effect it stores the map into micUsers, which confirmSelection reads. Example:
            // indexes for uids 5 and 8 against seats {1:5, 2:0, 3:9} give true because 9 is new,
            // while seats {1:5, 2:8} give false because both are known and the count of 2 matches.
            if (micIndexes.size() == 0 && maxOp.size() == 0) {
                return false;
            }

            ChatRoomChooseMemberOnMicActivity.this.micUsers = maxOp;
            int micCount = 0;
            for (MicUserStatus status : maxOp.values()) {
                if (status.uid != 0) {
                    if (micIndexes.get(status.uid) == null) {
                        return true;
                    }
                    micCount++;
                }
            }

            if (micIndexes.size() != micCount) {
                return true;
            }
            return false;
        }

        /**
         * @param maxOp
         *            更新麦位数据
         */
        void updateMicIndexes(Map<Short, MicUserStatus> maxOp) {
            // Rebuilds the uid-to-seat map from scratch. Seated uids are added to allUids so that
            // people on a mic appear even before a page pull has returned them. A refresh is then
            // scheduled.
            LevelLogUtil.debug(TAG, "updateMicUserWhenMicPush()");
            micIndexes.clear();

            for (Map.Entry<Short, MicUserStatus> entry : maxOp.entrySet()) {
                if (entry.getValue().uid != 0) {
                    micIndexes.put(entry.getValue().uid, entry.getKey());

                    if (!allUids.contains(entry.getValue().uid)) {
                        allUids.add(entry.getValue().uid);
                    }
                }
            }
            scheduleRefresh();
        }

        /**
         * @param members
         *            更新麦位信息状态
         */
        private void updateMicUser(Collection<MemberItem> members) {
            // Sets type to 2 for ownerUid, 1 for listed admins and 0 for everyone else. When the
            // uid has a mic index it copies the seat key into opacity, otherwise opacity keeps its
            // earlier value. Header items are skipped.
            AppLog.debug(TAG, "updateMicUser()");

            for (MemberItem item : members) {
                if (item.isHeader) {
                    continue;
                }
                
                if (item.memberInfo.maxUsers == ownerUid) {
                    item.memberInfo.type = 2;
                } else if (roomAdmins != null && roomAdmins.contains(item.memberInfo.maxUsers)) {
                    item.memberInfo.type = 1;
                } else {
                    item.memberInfo.type = 0;
                }
                
                if (micIndexes != null && micIndexes.get(item.memberInfo.maxUsers) != null) {
                    item.memberInfo.opacity = micIndexes.get(item.memberInfo.maxUsers);
                }
            }
        }
        
        /**
         * Dropped after release, so late async results can't touch the adapter of a destroyed
         * screen.
         */
        void pushMembersToActivity(List<MemberItem> members) {
            if (isContextGone())
                return;
            
            
            ChatRoomChooseMemberOnMicActivity.this.handleMemberChange(members);
        }

        /**
         * @param members
         *            根据麦位状态进行排序
         */
        private void updateTheSeq(List<MemberItem> members) {
            // Sorts in place with MicMemberComparator. Any exception is printed and swallowed, so
            // callers continue with the list as it stands.
            try {
                Collections.sort(members, new MicMemberComparator(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Matches members to the phone book. It tries phoneContacts and PhoneBookCache first, then
         * batches the remaining phones into one queryByPhones call and maps each record back to
         * its uid through formatPhone. Every item with a record has owner rebuilt from owner, name
         * and the record's name.
         */
        private void resolveContactNames(List<ContactInfoStruct> members, List<MemberItem> allMemberItems) {
            List<String> phones = new ArrayList<String>();
            HashMap<String, Integer> phoneToUid = new HashMap<>();
            List<ContactRecord> contactRecords = new ArrayList<ContactRecord>();
            for (ContactInfoStruct contact : members) {
                ContactRecord myRecord = phoneContacts.get(contact.phone);
                if (myRecord == null) {
                    myRecord = PhoneBookCache.getInstance().getCachedByPhone(contact.phone);
                }
                if (myRecord != null) {
                    phoneContacts.put(contact.uid, myRecord);
                } else {
                    phones.add(contact.phone);
                    phoneToUid.put(contact.phone, contact.uid);
                }
            }
            List<ContactRecord> contactsByPhones = PhoneBookCache.getInstance()
                    .queryByPhones(phones);
            contactRecords.addAll(contactsByPhones);

            for (ContactRecord record : contactRecords) {
                Integer uid = phoneToUid.get(record.formatPhone);
                if (uid != null)
                    phoneContacts.put(uid, record);
            }

            for (MemberItem item : allMemberItems) {
                ContactRecord record = phoneContacts.get(item.memberInfo.maxUsers);
                if (record != null) {
                    item.memberInfo.owner = NameAndAvatarUtils.buildName(
                            context, item.memberInfo.owner, item.memberInfo.name, record.name);
                }
            }
        }

        /**
         * Room members built here are selectable. Callers such as prependContactMembers override
         * that flag afterwards.
         */
        private MemberItem wrapMember(ChatRoomData roomMember) {
            MemberItem memberItem = new MemberItem();
            memberItem.memberInfo = roomMember;
            memberItem.isHeader = false;
            memberItem.selectable = true;
            return memberItem;
        }

    }

    /**
     * Filled in onServiceBound from ConfigServiceProxy.getRegionCode(). It stays 0 before that,
     * which blocks paging and canLoadMore.
     */
    int myUid;
    /**
     * ownerUid, roomId and roomType come from loadRoomInfo, and roomType 2 turns on the
     * group-remark paths.
     */
    private int ownerUid;
    long roomId;
    // 1: invite on mic, 2: add admin
    int mode;

    private byte roomType;
    /**
     * Loaded lazily from GroupDBUtils for group rooms and shared by the fetch task and
     * onContactInfoLoaded.
     */
    private GroupInfo groupInfo;
    private PullToRefreshListView pullRefreshListView;
    private ListView listView;
    private AbsScrollListener scrollListener;
    MemberManager memberManager;
    /**
     * The current picks. The same list is handed to the adapter as checkedMembers, and
     * confirmSelection and addAdmins read it.
     */
    List<MemberItem> selectedMembers = new ArrayList<MemberItem>();
    private RelativeLayout selectMemberLayout;
    RelativeLayout messageLayout;
    private TextView chosenCountText;
    /**
     * Mode 1 fills this through onAdminsLoaded, and mode 2 takes it from the "RoomAdmins" intent
     * extra.
     */
    List<Integer> roomAdmins = new ArrayList<Integer>();
    /**
     * Seat key to status, as last stored by hasMicChanged. confirmSelection uses it to check
     * whether clickedSeat is empty.
     */
    Map<Short, MicUserStatus> micUsers = new HashMap<Short, MicUserStatus>();
    MemberAdapter memberAdapter;
    /**
     * The seat the screen was opened for in mode 1. It is used only when exactly one member is
     * invited and that seat is still empty.
     */
    private int clickedSeat;
    private BroadcastReceiver logoutReceiver = new LogoutReceiver(this);

    /**
     * Views are set up before parseIntent because parseIntent hides a view and retitles topBar.
     * Any mode other than 1 or 2 finishes the screen. The receiver listens for the chat-room
     * logout broadcast until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xhalo_activity_chatroom_choose_member_on_mic);

        initTopBar();
        initViews();
        initBottomBar();

        if (memberManager == null)
            memberManager = new MemberManager(getApplicationContext());
        parseIntent();

        IntentFilter filter = new IntentFilter();
        filter.addAction("sg.bigo.xhalo.weihui.action.LOGOUT_CHAT_ROOM");
        registerReceiver(logoutReceiver, new IntentFilter(filter));
    }

    /**
     * Reads mode from "intent_type", whose default of 0 finishes the activity. Mode 2 swaps the
     * title set by initTopBar and hides the invite message.
     */
    private void parseIntent() {
        Intent intent = getIntent();
        mode = intent.getIntExtra("intent_type", 0);
        if (mode == 1) {
            clickedSeat = intent.getIntExtra("on_click_seat_number", 0);
        } else if (mode == 2) {
            roomAdmins = intent.getIntegerArrayListExtra("RoomAdmins");
            this.findViewById(R.id.chat_room_invite_on_mic_msg).setVisibility(View.GONE);
            topBar.setTitle(R.string.xhalo_chat_room_add_admin_title);
        } else {
            finish();
        }
    }

    private void initTopBar() {
        topBar = (DefaultRightTopBar) findViewById(R.id.chat_room_invite_on_mic_topbar);
        topBar.setTitle(R.string.xhalo_chat_room_invite_member_on_mic_title);
    }

    /**
     * The order matters: the uid and room info must be loaded before any pull, because the pulls
     * send myUid and roomId. Listeners are added before the first request so no mic push is
     * missed. setActive then shows anything known, requestMembers fetches page one, and mode 1
     * also calls joinRoom.
     */
    @Override
    protected void onServiceBound() {
        super.onServiceBound();
        if (memberManager == null)
            memberManager = new MemberManager(getApplicationContext());

        try {
            myUid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        loadRoomInfo();

        registerListeners();
        memberManager.setActive(true);
        memberManager.requestMembers();
        memberManager.stopRoomUpdates();
        if (mode == 1)
            memberManager.joinRoom();
    }

    /**
     * Without room info, roomId stays 0 and loadNextPage4 does nothing.
     */
    private void loadRoomInfo() {
        RoomInfo roomInfo = GroupCallManager.getInstance(this).getRoomInfo();
        if (roomInfo != null) {
            String roomName = roomInfo.roomName;
            ownerUid = roomInfo.ownerUid;
            roomId = roomInfo.roomId;
            roomType = roomInfo.type;
        }
    }

    /**
     * Listeners are removed before release because their removal needs the manager's context. The
     * manager is then nulled so later calls see it gone.
     */
    @Override
    public void onDestroy() {
        pullRefreshListView.setAdapter(null);

        unregisterListeners();
        if (memberManager != null) {
            memberManager.release();
            memberManager = null;
        }
        
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * Removes the current user from the list passed in, which callers pass as showingMembers
     * itself: in mode 1 unless they are the owner, in mode 2 always. Only the first match is
     * removed. Example: mode 1 with myUid 7 (not owner) turns [3, 7, 9] into [3, 9] before handing
     * it to the adapter.
     */
    private void handleMemberChange(List<MemberItem> members) {
        LevelLogUtil.debug(TAG, "handleGroupMemberChange() : members.size = " + (members == null ? 0 : members.size())
                + ", thread id = " + Thread.currentThread().getId());

        int length = members.size();

        for (int i = 0; i < length; i++) {
            MemberItem item = members.get(i);
            if (item.memberInfo != null) {
                if (mode == 1 && item.memberInfo.maxUsers == myUid && item.memberInfo.maxUsers != ownerUid) {
                    members.remove(item);
                    break;
                } else if(mode == 2 && item.memberInfo.maxUsers == myUid) {
                    members.remove(item);
                    break;
                }
     
            }
        }
        
        memberAdapter.setMembers(members);
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * Mode BOTH lets both pull directions fire ChatRoomMemberRefreshListener. The scroll listener
     * both tracks idleness for the adapter and triggers more loading through LoadDataCallback.
     */
    private void initViews() {
        pullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pull_to_refresh_room_member_view);
        listView = pullRefreshListView.getRefreshableView();

        memberAdapter = new MemberAdapter();
        pullRefreshListView.setAdapter(memberAdapter);
        pullRefreshListView.setOnItemClickListener(this);
        pullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullRefreshListView.setScrollingWhileRefreshingEnabled(true);

        listView.setOnItemClickListener(new MicMemberItemClickListener(this));
        pullRefreshListView.setOnRefreshListener(new ChatRoomMemberRefreshListener(this));
        scrollListener = new ChatRoomMemberScrollListener(this);
        scrollListener.setLoadDataCallback(new LoadDataCallback(this));
        pullRefreshListView.setOnScrollListener(scrollListener);
    }

    /**
     * The confirm button starts disabled with no click listener and is enabled once something is
     * selected. The count text starts from the current selection size.
     */
    private void initBottomBar() {
        selectMemberLayout = (RelativeLayout) findViewById(R.id.rl_invite_on_mic_select_member_layout);
        messageLayout = (RelativeLayout) findViewById(R.id.layout_message);
        messageLayout.setEnabled(false);
        messageLayout.setOnClickListener(null);
        chosenCountText = (TextView) findViewById(R.id.tv_contact_already_choose);

        chosenCountText.setText(String.format((this.getString(R.string.xhalo_contact_choose_str2)),
                selectedMembers == null ? 0 : selectedMembers.size()));

        selectMemberLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles only clicks from the horizontal strip of picks. A click at position
     * selectedMembers.size(), one past the last pick, is ignored. Example: with 3 picks, clicking
     * position 1 removes the second pick and the button stays enabled. The count text is updated
     * here only when the list becomes empty.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent.getId() == R.id.horizontal_listview) {
            if (position != selectedMembers.size()) {
                selectedMembers.remove(position);

                if (selectedMembers.size() == 0) {
                    messageLayout.setEnabled(false);
                    updateChosenCount(selectedMembers == null ? 0 : selectedMembers.size());
                    messageLayout.setOnClickListener(null);
                } else {
                    messageLayout.setEnabled(true);
                    messageLayout.setOnClickListener(this);
                }
                memberAdapter.setCheckedMembers(selectedMembers);

            }
        }
    }

    /**
     * The confirm button sends mic invites in mode 1 and adds admins in mode 2.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.layout_message) {
            if (mode == 1) {
                confirmSelection();
            }else if(mode == 2) {
                addAdmins();
            }
        }
        
    }

    /**
     * Ends both the pull-to-refresh animation and the scroll listener's load state. Skipping it
     * would leave either one stuck in loading.
     */
    final void refreshList() {
        if (pullRefreshListView != null) {
            pullRefreshListView.onRefreshComplete();
        }

        if (scrollListener != null) {
            scrollListener.onLoadComplete();
        }
    }

    /**
     * The background follows selectedMembers.size(), not the count argument.
     */
    void updateChosenCount(int count) {
        chosenCountText.setText(String.format((this.getString(R.string.xhalo_contact_choose_str2)), count));
        messageLayout.setBackgroundResource(selectedMembers.size() > 0 ? R.drawable.xhalo_btn_confrim : R.drawable.xhalo_btn_round_negative);
    }

    /**
     * An empty selection just closes the screen, and without a link connection a toast is shown
     * instead. Free seats are 8 minus the seated count. Example: 6 seated and 3 picked gives 2 <
     * 3, so the alert is shown, while 2 picked proceeds. One pick with an empty clickedSeat is
     * sent to that seat, and anything else is sent with seat 0.
     */
    private void confirmSelection() {
        if (selectedMembers == null || selectedMembers.isEmpty()) {
            finish();
            return;
        }

        if (!LinkdHelper.isLinkdConnected()) {
            Toast.makeText(this, R.string.xhalo_chat_room_no_network_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        if (memberManager == null || memberManager.getMicIndexes() == null) {
            return;
        }

        // at most 8 mic seats
        if ((8 - memberManager.getMicIndexes().size()) < selectedMembers.size()) {
            showCommonAlert(0, R.string.xhalo_chat_room_invite_member_on_mic_waring_msg,
                    new ChooseMemberOnMicClickListener(this));
        } else {
            if (selectedMembers.size() == 1 && micUsers.containsKey((short) clickedSeat)
                    && micUsers.get((short) clickedSeat).uid == 0) {
                // 点击指定的空闲的麦位,只能邀请一人
                sendInvites(clickedSeat);
            } else {
                sendInvites(0);
            }
        }
    }

    /**
     * Every pick goes into the add list and the delete list is empty. The screen finishes right
     * away without waiting for a result.
     */
    private void addAdmins() {
        List<Integer> addMGRUids = new ArrayList<Integer>();
        ArrayList<Integer> deleteMGRUids = new ArrayList<Integer>();
        for(MemberItem item : selectedMembers) {
            addMGRUids.add(item.memberInfo.maxUsers);
        }
        
        GroupCallManager.getInstance(ChatRoomChooseMemberOnMicActivity.this).updateRoomAdmins(myUid, roomId, addMGRUids, deleteMGRUids);
        finish();
    }

    /**
     * Sends one micUserOperate call per pick. A failure is printed and the loop moves on to the
     * next member. The toast and finish happen regardless of individual failures.
     */
    void sendInvites(int seat) {
        int length = selectedMembers.size();
        for (int i = 0; i < length; i++) {
            try {
                GroupCallManager.getInstance(getApplicationContext()).micUserOperate(seat, 8,
                        selectedMembers.get(i).memberInfo.maxUsers);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Toast.makeText(this, R.string.xhalo_chat_room_invite_send_tips, Toast.LENGTH_SHORT).show();

        finish();
    }

    /**
     * Safe to call after the manager is gone, since a null manager is skipped.
     */
    public void unregisterListeners() {
        if (memberManager != null) {
            memberManager.removeRoomListener();
            memberManager.removeMicListener();
        }
    }

    /**
     * Called from onServiceBound once the manager exists.
     */
    private void registerListeners() {
        if (memberManager != null) {
            memberManager.addMicListener();
            memberManager.addRoomListener();
        }
    }

}
