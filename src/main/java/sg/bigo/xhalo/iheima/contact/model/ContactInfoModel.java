package sg.bigo.xhalo.iheima.contact.model;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.chat.call.GroupCallManager;
import sg.bigo.xhalo.iheima.family.GroupInfoCache;
import sg.bigo.xhalo.iheima.follows.model.FollowCounts;
import sg.bigo.drarimex.iheima.contacts.BusinessCard;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.content.ContactInfoUtils;
import sg.bigo.drarimex.iheima.follows.FollowRelation;
import sg.bigo.drarimex.iheima.follows.RelationManager;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.UserInfoPuller;
import sg.bigo.drarimex.iheima.outlets.UserServiceOutlets;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.chatroom.RoomInfo;
import sg.bigo.drarimex.sdk.module.follows.GetUserBriefRelationListener;
import sg.bigo.drarimex.sdk.outlet.FollowsOutlet;
import sg.bigo.drarimex.sdk.protocol.groupchat.SimpleGroupInfo;
import sg.bigo.drarimex.sdk.service.ServiceCallback;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

/**
 * The data of one user's profile page: the contact info, the follow relation and counts, the
 * family and the room. It shows what the local store holds first, then what the service returns,
 * and tells its listeners on the main thread each time something arrives.
 */
public class ContactInfoModel {

    static final String TAG = ContactInfoModel.class.getSimpleName();

    /** Told when the model's data changed; success is false when a load failed. */
    public interface ContactChangeListener {
        void onContactChanged(boolean success);
    }

    /** The entries of the "more" menu of another user's page. */
    public enum MoreItemType {
        ADD_BLACK, REMOVE_BLACK, IMPEACH, UNDO_FOLLOW
    }

    /**
     * First day of each month (1-based) that falls in the next sign; with the 13-entry name
     * array, Jan 19 is names[0] and Jan 20 is names[1].
     */
    private static final int[] ZODIAC_DAY_BOUNDS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * The application context when there is one, so the model does not hold on to an Activity.
     */
    final Context context;
    final int targetUid;
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write, so a listener may remove itself while notifyChanged is walking the list.
     */
    private final List<ContactChangeListener> listeners = new CopyOnWriteArrayList<ContactChangeListener>();
    private final GroupInfoCache groupInfoCache = new GroupInfoCache();

    FollowContactInfoStruct followInfo;
    FollowCounts followCounts;
    SimpleGroupInfo groupInfo;
    RoomInfo roomInfo;
    byte relationType;
    boolean blocked;
    boolean released;
    private ContactChangeListener pendingLoadCallback;

    public ContactInfoModel(Context context, int uid) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.targetUid = uid;
    }

    public void addListener(ContactChangeListener listener) {
        // The same listener is added once and told once per change.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ContactChangeListener listener) {
        listeners.remove(listener);
    }

    /** Stops all deliveries; the model is not used after this. */
    public void release() {
        released = true;
        listeners.clear();
        pendingLoadCallback = null;
        // Drops notifications already posted to the main thread, so none arrive after release.
        handler.removeCallbacksAndMessages(null);
    }

    /** Reads the stored contact, then asks the service for the contact, relation and counts. */
    public void load() {
        loadLocal();
        loadRemote();
        loadRelation();
        loadFollowCounts();
    }

    /** As load, and the callback alone is told the outcome of the service's reply once. */
    public void loadContactInfo(ContactChangeListener callback) {
        // A load that is still running replaces an earlier pending callback, so that callback is
        // never told.
        pendingLoadCallback = callback;
        load();
    }

    /** Loads everything again. */
    public void refresh() {
        load();
    }

    private void loadLocal() {
        ThreadHandlers.getDbHandler().post(new Runnable() {
            @Override
            public void run() {
                // Read on the database thread, then applied on the main thread.
                final ContactInfoStruct stored = ContactInfoUtils.getContactInfoByUid(context, targetUid);
                final boolean storedBlocked = ContactInfoUtils.isBlocked(context, targetUid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The blacklist flag from the store is applied even when no contact is
                        // stored.
                        blocked = storedBlocked;
                        // The service's answer wins over the store: a local result that comes
                        // late does not replace it.
                        if (stored != null && followInfo == null) {
                            applyContactInfo(stored);
                            notifyChanged(true);
                        }
                    }
                });
            }
        });
    }

    private void loadRemote() {
        try {
            UserInfoPuller.getInstance(context).pullUsersByUids(new int[]{targetUid},
                    new UserInfoPuller.UserInfoCallback() {
                        @Override
                        public void onLoaded(HashMap<Integer, ContactInfoStruct> resultMap) {
                            // The map is keyed by uid. A missing entry counts as a failed load.
                            ContactInfoStruct info = resultMap == null ? null : resultMap.get(targetUid);
                            if (info != null) {
                                applyContactInfo(info);
                            }
                            finishLoad(info != null);
                        }

                        @Override
                        public void onFailed() {
                            finishLoad(false);
                        }
                    });
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "load contact info: service unbound");
            // Ends the load when unbound, so the pending callback is not left waiting.
            finishLoad(false);
        }
    }

    private void loadRelation() {
        // There is no follow relation to oneself. This also runs when isSelf cannot tell and
        // returns false.
        if (isSelf()) {
            return;
        }
        RelationManager.getInstance().getRelation(context, targetUid, new RelationManager.RelationCallback() {
            @Override
            public void onRelation(FollowRelation relation, int type) {
                if (relation != null) {
                    relationType = relation.getRelationType();
                    if (followInfo != null) {
                        followInfo.relationType = relationType;
                    }
                    notifyChanged(true);
                }
            }

            @Override
            public void onFailure() {
                // The mask logs the uid as unsigned, so uids above 2^31-1 do not show as negative.
                LevelLogUtil.warn(TAG, "load relation failed, uid:" + (targetUid & 0xFFFFFFFFL));
            }
        });
    }

    private void loadFollowCounts() {
        try {
            FollowsOutlet.queryGroupFollows(targetUid, new GetUserBriefRelationListener() {
                @Override
                public void onBriefRelation(int seqId, int fansCount, int followCount, int friendCount, byte close) {
                    FollowCounts counts = new FollowCounts();
                    counts.fansCount = fansCount;
                    counts.followCount = followCount;
                    counts.friendCount = friendCount;
                    followCounts = counts;
                    notifyChanged(true);
                }

                @Override
                public void onResult(int resCode) {
                    LevelLogUtil.warn(TAG, "load follow counts failed:" + resCode);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(TAG, "load follow counts: service unbound");
        }
    }

    final void applyContactInfo(ContactInfoStruct info) {
        FollowContactInfoStruct follow = new FollowContactInfoStruct(info);
        // The relation may arrive before the contact, so a new struct takes the relation already
        // known.
        follow.relationType = relationType;
        followInfo = follow;
        loadGroupInfo(info.getFamilyGid());
        loadRoomInfo();
    }

    private void loadGroupInfo(long familyGid) {
        // Gid 0 means no family, and any earlier family is cleared.
        if (familyGid == 0) {
            groupInfo = null;
            return;
        }
        groupInfoCache.fetchGroupInfo(familyGid, new GroupInfoCache.GroupInfoCallback() {
            @Override
            public void onResult(long gid, SimpleGroupInfo info) {
                // Drops an answer for a family the contact no longer has, when newer contact info
                // arrived meanwhile.
                if (followInfo != null && followInfo.getFamilyGid() == gid) {
                    groupInfo = info;
                    notifyChanged(true);
                }
            }
        });
    }

    /** The room shown is the one being visited now, when the target is in it as its owner. */
    private void loadRoomInfo() {
        RoomInfo current = GroupCallManager.getInstance(context).getRoomInfo();
        // Never the viewer's own room on the viewer's own page.
        roomInfo = (current != null && current.ownerUid == targetUid && !isSelf()) ? current : null;
    }

    final void finishLoad(boolean success) {
        ContactChangeListener callback = pendingLoadCallback;
        // Cleared before the call, so a later finishLoad does not tell this callback a second
        // time.
        pendingLoadCallback = null;
        if (callback != null && !released) {
            callback.onContactChanged(success);
        }
        notifyChanged(success);
    }

    final void notifyChanged(final boolean success) {
        if (released) {
            return;
        }
        // Off the main thread, it re-posts itself. The released check runs again when the post
        // runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyChanged(success);
                }
            });
            return;
        }
        for (ContactChangeListener l : listeners) {
            l.onContactChanged(success);
        }
    }

    // ---- who ----

    public int getTargetUid() {
        return targetUid;
    }

    public int getUid() {
        return targetUid;
    }

    public int getContactUid() {
        return targetUid;
    }

    public boolean isSelf() {
        try {
            // When the service is unbound, the page is treated as another user's.
            return ConfigServiceProxy.getMyUid() == targetUid;
        } catch (YYServiceUnboundException e) {
            return false;
        }
    }

    // ---- the contact ----

    public FollowContactInfoStruct getFollowInfo() {
        return followInfo;
    }

    /** The user's own info, when this page is the user's own; null otherwise. */
    public ContactInfoStruct getSelfInfo() {
        return isSelf() ? followInfo : null;
    }

    public String getName() {
        return followInfo == null ? null : followInfo.name;
    }

    public void setName(String name) {
        if (followInfo != null) {
            followInfo.name = name;
            notifyChanged(true);
        }
    }

    public String getRemark() {
        return followInfo == null ? null : followInfo.remark;
    }

    public String getPersonalStatus() {
        return followInfo == null ? null : followInfo.personalStatus;
    }

    public void setPersonalStatus(String status) {
        if (followInfo != null) {
            followInfo.personalStatus = status;
            notifyChanged(true);
        }
    }

    public BusinessCard getBusinessCard() {
        return followInfo == null ? null : followInfo.businessCard;
    }

    public String getInterest() {
        BusinessCard card = getBusinessCard();
        return card == null ? null : card.interest;
    }

    public void setInterest(String interest) {
        if (followInfo != null) {
            if (followInfo.businessCard == null) {
                followInfo.businessCard = new BusinessCard();
            }
            followInfo.businessCard.interest = interest;
            notifyChanged(true);
        }
    }

    /** Where the user lives, as picked in the location dialog. */
    public String getSite() {
        BusinessCard card = getBusinessCard();
        return card == null ? null : card.site;
    }

    public String getRegion() {
        return getSite();
    }

    /** The place the user last reported, shown under another user's name. */
    public String getLocationText() {
        BusinessCard card = getBusinessCard();
        // Empty rather than null, so it can be set as text directly.
        return card == null || card.location == null ? "" : card.location;
    }

    public boolean isHometownEmpty() {
        BusinessCard card = getBusinessCard();
        return card == null || TextUtils.isEmpty(card.hometown);
    }

    public int getAge() {
        return followInfo == null ? 0 : ContactInfoStruct.getAge(followInfo.birthday);
    }

    /** The sign of the user's birthday, or null when no birthday is known. */
    public String getConstellationName() {
        if (followInfo == null) {
            return null;
        }
        Calendar birthday = ContactInfoStruct.birthdayToCalendar(followInfo.birthday);
        if (birthday == null) {
            return null;
        }
        // Calendar.MONTH counts from 0. For example, March 20 gives month 3: 20 < 21 picks
        // names[2], and March 21 picks names[3]. December 22 reaches names[12], which is why the
        // array has 13 entries.
        int month = birthday.get(Calendar.MONTH) + 1;
        int day = birthday.get(Calendar.DAY_OF_MONTH);
        String[] names = context.getResources().getStringArray(R.array.xhalo_constellation_array);
        return day < ZODIAC_DAY_BOUNDS[month - 1] ? names[month - 1] : names[month];
    }

    public boolean isForbidden() {
        return followInfo != null && followInfo.isForbidden();
    }

    public SimpleGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    // ---- relation ----

    /** 0 none, 1 the viewer follows, 2 a fan of the viewer, 3 both. */
    public byte getRelationType() {
        return relationType;
    }

    public boolean isFollowing() {
        return relationType == 1 || relationType == 3;
    }

    public boolean canFollow() {
        // Following is offered for none (0) and fan (2), the relations where the viewer does not
        // follow yet.
        return !isSelf() && (relationType == 0 || relationType == 2);
    }

    public String getRelationText() {
        switch (relationType) {
            case 1:
                return context.getString(R.string.xhalo_contact_relation_follow);
            case 2:
                return context.getString(R.string.xhalo_contact_relation_fans);
            case 3:
                return context.getString(R.string.xhalo_contact_relation_friend);
            default:
                return context.getString(R.string.xhalo_contact_relation_none);
        }
    }

    public FollowCounts getFollowsCount() {
        return followCounts;
    }

    /** Takes a follow or unfollow done elsewhere into the model. */
    public void setRelationType(byte relation) {
        relationType = relation;
        if (followInfo != null) {
            followInfo.relationType = relation;
        }
        notifyChanged(true);
    }

    // ---- blacklist ----

    public boolean isBlocked() {
        return blocked;
    }

    /** The entries of the "more" menu: blacklist on or off, report, and unfollow when followed. */
    public List<MoreItemType> buildMoreItems() {
        List<MoreItemType> items = new ArrayList<MoreItemType>();
        // The own page has no "more" entries and gets an empty list.
        if (isSelf()) {
            return items;
        }
        items.add(blocked ? MoreItemType.REMOVE_BLACK : MoreItemType.ADD_BLACK);
        items.add(MoreItemType.IMPEACH);
        if (isFollowing()) {
            items.add(MoreItemType.UNDO_FOLLOW);
        }
        return items;
    }

    /** Puts the user on the blacklist, or takes them off when already there. */
    public void updateBlacklist(final ServiceCallback callback) throws RemoteException {
        // The target state is fixed before the request, so the answer applies what was asked even
        // if blocked changes meanwhile.
        final boolean toBlock = !blocked;
        try {
            // The callback must be non-null. It is told every outcome.
            UserServiceOutlets.updateBlackList(new int[]{targetUid}, toBlock, new ServiceCallback() {
                @Override
                public void onSuccess() throws RemoteException {
                    blocked = toBlock;
                    notifyChanged(true);
                    callback.onSuccess();
                }

                @Override
                public void onFailure(int errCode) throws RemoteException {
                    callback.onFailure(errCode);
                }

                @Override
                public IBinder asBinder() {
                    return null;
                }
            });
        } catch (YYServiceUnboundException e) {
            callback.onFailure(9);
        }
    }
}
