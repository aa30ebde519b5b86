/*
 * Keeps the member list of the current chat room and pushes changes to registered seat listeners.
 * It holds a sorted set of uids to show, the matching ChatRoomData rows and the admin uid list.
 * registerListeners hooks the two callback objects into GroupCallManager and the member info
 * cache; unregisterListeners undoes that and then releases state. Members are pulled in pages of
 * 30 through GroupOutlet, with lastUid as the offset, and each answer reaches handlePullReturn
 * through ChatRoomCallback. updateMembers rebuilds rows from cached member info, sets role and
 * seat, sorts with MemberComparator and notifies, then pulls again while fewer than 30 uids are
 * known.
 */
package sg.bigo.xhalo.iheima.chatroom.events;

import android.content.Context;
import android.os.SystemClock;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.AppContext;
import sg.bigo.xhalo.iheima.chat.call.ChatCallListenerAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallAdapter;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomData;
import sg.bigo.xhalo.iheima.chatroom.ChatRoomMemberInfoCache;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomBaseListener;
import sg.bigo.xhalo.iheima.chatroom.listener.RoomSeatListener;
import sg.bigo.xhalo.iheima.util.UserInfoLoader;
import sg.bigo.drarimex.iheima.chatroom.ChatRoomEvent;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.ContactRecord;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.YYGlobals;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.outlet.GroupOutlet;
import sg.bigo.drarimex.sdk.perf.PerformanceCounter;
import sg.bigo.drarimex.sdk.util.AppLog;
import sg.bigo.drarimex.sdk.util.DebugFlags;
import sg.bigo.drarimex.sdk.util.NetworkUtil;

public class RandomChatRoomModel extends ChatRoomListenerHub<RoomSeatListener> implements
        ChatRoomMemberInfoCache.MemberInfoListener, ChatRoomEvent.UidNameResolver {

    static final String TAG = RandomChatRoomModel.class.getSimpleName();
    /**
     * Held by resolveName; no other method here takes it.
     */
    private Object mLock = new Object();

    /**
     * Returned by getShowingMembers as the same list, so callers see each later rebuild in place.
     */
    List<ChatRoomData> mShowingMembers = new ArrayList<ChatRoomData>();

    private ChatRoomMemberInfoCache mMemberManager;
    private List<Integer> mAdmins = new ArrayList<Integer>();
    Map<Integer, ContactRecord> mContactInfos;

    /**
     * Set by reloadData and cleared by the first snapshot after it; while true, canLoadMore
     * returns false.
     */
    boolean mLoading = false;
    boolean mIsEnd = false;
    /**
     * Paging offset sent with each pull: 0 before the first page, then the last normal uid of the
     * latest page, or -1 when none remain, which blocks loadNextPage.
     */
    int lastUid = 0;

    /**
     * A TreeSet, so uids stay unique and ascending whatever order pages and pushes add them in.
     */
    SortedSet<Integer> mShowingUsers;
    Map<Integer, ChatRoomData> mUserMap;
    Map<Integer, ChatRoomData> mAllUsers;

    private String mMyName;
    protected int mMyUid;
    Context mContext;
    List<Integer> mRemovedUids;

    AtomicBoolean mPendingFlag = new AtomicBoolean(false);
    /**
     * Uptime at the latest pull request; handlePullReturn subtracts it to time the answer.
     */
    long mPullStart = 0L;

    GroupCallAdapter mMemberStatusCallback = new MemberStatusCallback(this);

    ChatCallListenerAdapter mAdminListener = new ChatRoomCallback(this);

    /**
     * Only the application context is kept. mUserMap stays null here, and mMemberManager is set
     * later by registerListeners, which must run before updateMembers reads it.
     */
    public RandomChatRoomModel(Context context) {
        mContext = context.getApplicationContext();
        mShowingMembers = new ArrayList<ChatRoomData>();
        mAllUsers = new ArrayMap<Integer, ChatRoomData>();
        mContactInfos = new HashMap<Integer, ContactRecord>();
        mRemovedUids = new ArrayList<Integer>();
        mShowingUsers = new TreeSet<Integer>();
    }

    public void kickUser(int uId) {
        GroupCallManager.getInstance(AppContext.getContext()).setRoomMode(getRoomInfo().roomId, uId);
    }

    public List<ChatRoomData> getShowingMembers() {
        LevelLogUtil.debug(TAG, "mShowingMembers " + mShowingMembers);
        return mShowingMembers;
    }

    /**
     * Reloads the member list and the admin list.
     */
    @Override
    public void clearListeners() {
        super.clearListeners();
        reloadData();
        pullAdmins();
    }

    public void registerListeners() {
        addMemberListener();
        addAdminListener();

        // Must be set before any updateMembers call, which reads it without a null check.
        mMemberManager = ChatRoomMemberInfoCache.getInstance();
        mMemberManager.addListener(this);
    }

    public void unregisterListeners() {
        removeAdminListener();
        removeMemberListener();

        if (mMemberManager != null)
            mMemberManager.removeListener(this);

        // Comes last because release nulls mContext, which the removal calls above still pass to
        // GroupCallManager.
        release();
    }

    public SimpleChatRoomMemberInfoStruct getMemberStruct(int uid) {
        // Tries the room member cache first, then the user info cache, copying a found contact
        // into a new struct; returns null when neither has the uid.
        SimpleChatRoomMemberInfoStruct info =
                ChatRoomMemberInfoCache.getInstance().getMemberInfo(
                        uid, false);

        if (info == null) {
            ContactInfoStruct struct =
                    UserInfoLoader.getInstance().getUserInfoFromCache(uid);
            if (struct == null)
                return null;
            else {
                info = new SimpleChatRoomMemberInfoStruct();
                info.copyFrom(struct);
            }
        }

        return info;
    }

    @Override
    public String resolveName(int uid) {
        synchronized (mLock) {
            SimpleChatRoomMemberInfoStruct info = getMemberStruct(uid);
            String name = null;
            if (info != null)
                name = info.name;

            // A missing name becomes an empty string, so the result is never null; the current
            // user also gets the myself suffix appended.
            if (name == null) {
                name = "";
                // The 32-bit mask logs the uid as unsigned.
                LevelLogUtil.debug(TAG, "RandomChatRoomActivity# RandomChatRoomModel getName empty uid:"
                        + (uid & 0xFFFFFFFFL) + " gid:" + getRoomId());
            }
            if (uid == mMyUid) {
                name += mContext.getString(R.string.xhalo_random_chatroom_name_myself);
            }
            return name;
        }
    }

    private void loadMyInfo() {
        try {
            mMyUid = ConfigServiceProxy.getRegionCode();
            mMyName = ConfigServiceProxy.getSessionKey();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    public boolean isOwner() {
        // False while mMyUid is still 0, since unlike getMyUid this does not load it.
        return mMyUid != 0 && mMyUid == getRoomInfo().ownerUid;
    }

    public int getMyUid() {
        if (mMyUid == 0)
            loadMyInfo();

        return mMyUid;
    }

    public List<Integer> getAdminUids() {
        return mAdmins;
    }

    /** Whether the current user is one of the room's admins. */
    public boolean isAdmin() {
        return mAdmins != null && mAdmins.contains(getMyUid());
    }

    /** The uids of the members shown, in their order. */
    public List<Integer> getUids() {
        // The copy follows the set's ascending uid order, not the sorted row order of
        // getShowingMembers.
        return new ArrayList<Integer>(mShowingUsers);
    }

    public void notifyChanged() {
        notifyListeners();
    }

    void applyAdmins(List<Integer> uids) {
        // The list is stored as given; rows are re-ranked because role depends on mAdmins and sort
        // order depends on role.
        mAdmins = uids;
        updateMicUsers(mShowingMembers);
        sortMembers(mShowingMembers);
        notifyChanged();
    }

    private void sortMembers(List<ChatRoomData> memberInfos) {
        try {
            // Sorting exceptions are printed and swallowed, so callers still go on to notify.
            Collections.sort(memberInfos, new MemberComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public long getRoomId() {
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo().roomId;
    }

    private RoomInfo getRoomInfo(){
        return ChatRoomManager.getInstance().getRoomState().getRoomInfo();
    }

    final void clearMembers() {
        // Called on a reload's first snapshot; rows and uids go, admins stay.
        mShowingMembers.clear();
        mShowingUsers.clear();
    }

    public void release() {
        mContext = null;

        if (mShowingMembers != null)
            mShowingMembers.clear();

        if (mAllUsers != null)
            mAllUsers.clear();

        if (mRemovedUids != null)
            mRemovedUids.clear();

        if (mShowingUsers != null)
            mShowingUsers.clear();

    }

    public void addAdminListener() {
        GroupCallManager.getInstance(mContext).addRoomListener(mAdminListener);
    }

    public void removeAdminListener() {
        GroupCallManager.getInstance(mContext).removeRoomListenerAsync(mAdminListener);
    }

    public void addMemberListener() {
        GroupCallManager.getInstance(mContext).addCallListener(mMemberStatusCallback);
    }

    public void removeMemberListener() {
        GroupCallManager.getInstance(mContext).removeCallListener(mMemberStatusCallback);
    }

    /*
     * Resets paging state and loads the first page of members.
     */
    public void reloadData() {
            LevelLogUtil.debug(TAG, "reflashData");
            // lastUid 0 restarts paging and makes canLoadMore ignore mIsEnd; mLoading makes the
            // first answer clear the old list.
            lastUid = 0;
            mLoading = true;
            loadNextPage();
    }

    public void pullAdmins() {
        GroupCallManager.getInstance(mContext).changeRoomSetting(getMyUid(), getRoomId());
    }

    final void notifyUserUpdated(int resId) {
        // Only RoomSeatListener instances hear this; other RoomBaseListener types are skipped.
        for (RoomBaseListener listener : listeners) {
            if (listener instanceof RoomSeatListener) {
                ((RoomSeatListener) listener).onMemberUpdated(resId);
            }
        }
    }

    void showToast(String message) {
        for (RoomBaseListener listener : listeners) {
            if (listener instanceof RoomSeatListener) {
                ((RoomSeatListener) listener).onMemberTextChanged(message);
            }
        }
    }

    public boolean canLoadMore() {
        // Example: right after paging restarts, lastUid is 0, so only mLoading and a known uid
        // matter; once a page has set lastUid, mIsEnd true also blocks.
        boolean flag = !mLoading && getMyUid() != 0;
        if (lastUid == 0) {
            return flag;
        } else {
            return flag && !mIsEnd;
        }
    }

    public void loadNextPage() {
        // The boolean passed to NetworkUtil.check is false when lastUid is -1, the uid is 0 or the
        // room id is 0.
        if (!NetworkUtil.check(lastUid != -1 && getMyUid() != 0 && getRoomId() != 0L)) {
            return;
        }
        LevelLogUtil.debug(TAG, "loadNextPage() : mLastUid = " + lastUid);
        if (!YYGlobals.isBound()) {
            return;
        }
        try {
            mPullStart = SystemClock.uptimeMillis();
            // Asks for 30 users after offset lastUid; 30 matches the threshold updateMembers uses
            // to pull again.
            GroupOutlet.pullChatroomUsers(getMyUid(), getRoomId(), lastUid, 30);
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }

    final void handlePullReturn(List<Integer> owner, List<Integer> micUsers,
            List<Integer> normalUsers, boolean end) {

        LevelLogUtil.debug(TAG, "handlePullChatroomUserReturn()");

        // mIsEnd drives lastUid below: with end false and normal users [12, 40, 57], lastUid
        // becomes 57, while end true or no normal users give -1.
        mIsEnd = end;
        // All three groups merge into the TreeSet, so a uid repeated from an earlier page or a
        // status push counts once.
        if (owner != null) {
            mShowingUsers.addAll(owner);
        }

        if (micUsers != null) {
            mShowingUsers.addAll(micUsers);
        }
        if (normalUsers != null) {
            mShowingUsers.addAll(normalUsers);
        }

        // The last normal user of this page is the offset for the next page
        lastUid = (mIsEnd) ? -1
                : (normalUsers != null && normalUsers.size() > 0) ? normalUsers.get(normalUsers
                        .size() - 1) : -1;
        // The page size and the elapsed time since mPullStart go to the performance record.
        int userCount = 0;
        userCount += owner != null ? owner.size() : 0;
        userCount += micUsers != null ? micUsers.size() : 0;
        userCount += normalUsers != null ? normalUsers.size() : 0;
        if (!DebugFlags.DISABLE_STATS) {
            PerformanceCounter.getInstance().record("房间成员列表", userCount,
                    (SystemClock.uptimeMillis() - mPullStart));
        }

        updateMembers();
    }

    public void updateMembers() {
        LevelLogUtil.debug(TAG, "updateMember()");
        // With no uids, the rows are cleared and listeners told, and no further page is pulled
        // from here.
        if (mShowingUsers.size() == 0) {
            mShowingMembers.clear();
            notifyChanged();
            return;
        }

        List<Integer> uids = new ArrayList<Integer>();
        uids.addAll(mShowingUsers);

        LevelLogUtil.debug(TAG, "updateMember : mShowingUsers.size = "
                + mShowingUsers.size());

        SimpleChatRoomMemberInfoStruct struct = null;

        mShowingMembers.clear();
        // Uids with no cached member info get no row, so there can be fewer rows than uids;
        // onMemberInfosLoaded rebuilds when the cache reports loaded infos.
        for (Integer i : mShowingUsers) {
            struct = mMemberManager.getMemberInfo(i);

            if (struct != null) {
                ChatRoomData info = new ChatRoomData();
                // The uid goes in maxUsers, which getRole, the seat lookup and MemberComparator
                // all read.
                info.maxUsers = struct.uid;
                info.name = struct.name;
                info.owner = struct.name;
                info.backgroundUrl = struct.gender;
                info.tag = struct.headiconUrl;
                info.timestamp = struct.pulledTime;
                info.iconUrl = struct.age;
                info.announcement = struct.sign;
                info.createTime = struct.familyGid;
                mShowingMembers.add(info);
            }
        }

        LevelLogUtil.debug(TAG, "updateMember : mShowingUsers.size === "
                + mShowingMembers.size());
        // Role and seat must be set before sorting, because MemberComparator orders by them.
        updateMicUsers(mShowingMembers);
        sortMembers(mShowingMembers);

        notifyChanged();

        // Keeps paging while fewer than 30 uids are known: 12 uids after a first page with more
        // left triggers another pull.
        if (mShowingUsers.size() < 30 && canLoadMore()) {
            loadNextPage();
        }
    }

    public int getRole(int user) {
        // Example: the room owner gets 2 even if also listed as admin; an admin gets 1, anyone
        // else 0.
        if (user == getRoomInfo().ownerUid)
            return 2;
        else if (mAdmins != null && mAdmins.contains(user)) {
            return 1;
        } else {
            return 0;
        }
    }

    private void updateMicUsers(Collection<ChatRoomData> showingMembers) {
        AppLog.debug(TAG, "updateMicUser()");
        for (ChatRoomData userInfo : showingMembers) {
            userInfo.type = getRole(userInfo.maxUsers);
            // opacity receives the uid's seat from the room registry.
            userInfo.opacity = ChatRoomManager.getInstance().getRoomRegistry().getSeatOfUid(
                    userInfo.maxUsers);
        }
    }

    @Override
    public void onMemberInfosLoaded(
            final HashMap<Integer, SimpleChatRoomMemberInfoStruct> updateMembers) {
        // Any loaded batch triggers a full rebuild from mShowingUsers; the map itself is not read.
        updateMembers();
    }
}
