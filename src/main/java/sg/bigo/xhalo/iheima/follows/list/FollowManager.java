/*
 * Drives a paged follow list and a set of follow counts for one uid. It calls FollowsOutlet and
 * RelationManager and gets their answers through small callback classes that write straight into
 * this manager's package-visible fields. Every listener notification is posted to a Handler on the
 * main looper, so Listener methods run on the main thread. Set the uid, filter type and listener
 * before calling loadNextPage or fetchCounts. A receiver switched on with setListening refetches
 * the counts whenever a follow relation changes.
 */
package sg.bigo.xhalo.iheima.follows.list;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.xhalo.iheima.follows.model.FollowCounts;
import sg.bigo.xhalo.iheima.prefs.AppPrefs;
import sg.bigo.drarimex.iheima.contacts.ContactInfoStruct;
import sg.bigo.drarimex.iheima.contacts.FollowContactInfoStruct;
import sg.bigo.drarimex.iheima.follows.RelationManager;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.module.relationship.data.ContactColumns;
import sg.bigo.drarimex.sdk.outlet.FollowsOutlet;

public class FollowManager {
    static final String logTag = FollowManager.class.getSimpleName();
    /**
     * Becomes true once the first network reply with the relation totals is handled, so that reply
     * always notifies even when it matches the cached values.
     */
    boolean countsFetched;
    Context context;
    private List<ContactInfoStruct> contacts = new ArrayList();
    /**
     * Null until fetchCounts first runs with a non-zero uid. It is then filled from the cache or
     * created empty, and the count callbacks share it.
     */
    FollowCounts counts;
    /**
     * True while a page request is outstanding. PageListener clears it on any reply, and fetchPage
     * clears it when the service is unbound.
     */
    boolean fetching = false;
    public List<FollowContactInfoStruct> followList = new ArrayList();
    private byte mFilterType;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    boolean mHasMore = true;
    Listener mListener;
    /**
     * Index of the next list entry to request; PageListener advances it by the size of each
     * accepted page.
     */
    int mOffset = 0;
    long mPageTimestamp;
    private BroadcastReceiver mRelationChangeReceiver;
    private int mUid;
    private boolean receiverRegistered;

    public static class EmptyListener implements Listener {
        @Override
        public void onPageLoaded(List<FollowContactInfoStruct> infoList, boolean hasMore, long pageTimestamp) {
        }

        @Override
        public void onRelationChanged(int uid, byte newRelation) {
        }

        @Override
        public void onCountsLoaded(FollowCounts counts) {
        }
    }

    public interface Listener {
        void onCountsLoaded(FollowCounts followCounts);

        void onPageLoaded(List<FollowContactInfoStruct> list, boolean hasMore, long pageTimestamp);

        void onRelationChanged(int uid, byte newRelation);
    }

    public FollowManager(Context context) {
        this.context = context;
    }

    public void setUid(int uid) {
        this.mUid = uid;
    }

    public void setFilterType(byte type) {
        this.mFilterType = type;
    }

    public boolean getHasMore() {
        return this.mHasMore;
    }

    /**
     * Leaves fetching and mPageTimestamp unchanged. If a request is in flight, loadNextPage keeps
     * returning false until its reply arrives, and that reply is kept only if it starts at offset
     * zero.
     */
    public void reset() {
        this.mHasMore = true;
        this.mOffset = 0;
        this.followList.clear();
    }

    /**
     * Returns true only when a request was sent, and false once the last page is reached or while
     * a request is pending. Pages hold 10 entries, so after two full pages mOffset is 20 and the
     * next request starts there.
     */
    public boolean loadNextPage() {
        boolean requested = false;
        if (this.mHasMore) {
            if (this.fetching) {
                LevelLogUtil.debug(logTag, "readNextPage is fetching data. do noting");
            } else {
                LevelLogUtil.debug(logTag, "readNextPage# mUid:" + this.mUid + ", mOffset: " + this.mOffset + ", pageSize:10");
                fetchPage(this.mUid, this.mOffset, 10, ContactColumns.BASIC_COLUMNS);
                requested = true;
            }
        }
        return requested;
    }

    /**
     * fetching is set before the call so that a second loadNextPage during the request is refused.
     */
    private void fetchPage(int uid, int offset, int count, List<String> columns) {
        try {
            this.fetching = true;
            FollowsOutlet.queryFollowStatus(uid, offset, count, this.mFilterType, columns, new PageListener(this));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
            this.fetching = false;
        }
    }

    public void setListener(Listener l) {
        this.mListener = l;
    }

    /**
     * The listener receives the manager's own followList rather than a copy, so later pages and
     * reset change the list it holds.
     */
    final void notifyPageLoaded(List<FollowContactInfoStruct> infoList, boolean hasMore, long pageTimestamp) {
        if (this.mListener != null) {
            this.mHandler.post(new PageLoadedTask(this, infoList, hasMore, pageTimestamp));
        }
    }

    final void notifyCountsChanged() {
        if (this.mListener != null) {
            this.mHandler.post(new CountsNotifyTask(this));
        }
    }

    void notifyRelationChanged(int uid, byte newRelation) {
        if (this.mListener != null) {
            this.mHandler.post(new RelationChangeTask(this, uid, newRelation));
        }
    }

    /**
     * Shows cached counts first, then asks the service for the relation totals and for the
     * new-follow count; both callbacks update the same counts object. A uid of zero is treated as
     * unset and nothing is fetched.
     */
    public void fetchCounts() {
        LevelLogUtil.debug(logTag, "getCountsFromLocalThenNetwork#");
        if (this.mUid == 0) {
            LevelLogUtil.debug(logTag, "getCountsFromLocalThenNetwork# mUid === 0, return.");
            return;
        }
        try {
            // Only the first call reads the cache; later calls reuse the in-memory counts and go
            // straight to the network.
            if (this.counts == null) {
                this.counts = loadCachedCounts();
                if (this.counts != null) {
                    LevelLogUtil.debug(logTag, "getCountsFromLocalThenNetwork# get from cache:" + this.counts);
                    notifyCountsChanged();
                } else {
                    this.counts = new FollowCounts();
                }
            }
            FollowsOutlet.queryGroupFollows(this.mUid, new FollowCountCallback(this));
            FollowsOutlet.queryFollowCount(new IncreaseCountCallback(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(logTag, "getCountsFromLocalThenNetwork# YYServiceUnboundException");
        }
    }

    /**
     * Sends type 1 when follow is true and type 0 when it is false. The resulting relation reaches
     * the listener through RelationChangeListener and onRelationChanged.
     */
    public void followUser(int uid, boolean follow) {
        if (LevelLogUtil.debuggable) {
            LevelLogUtil.debug(logTag, "followUser# uid:" + uid);
        }
        try {
            FollowsOutlet.queryFollowsByType(uid, (byte) (follow ? 1 : 0), new RelationChangeListener(this));
        } catch (YYServiceUnboundException e) {
            LevelLogUtil.warn(logTag, "followUser# YYServiceUnboundException");
        }
    }

    /**
     * Acts only on a change of state, so repeated calls with the same value neither register twice
     * nor unregister a receiver that was never registered.
     */
    public void setListening(boolean isListen) {
        if (isListen != this.receiverRegistered) {
            this.receiverRegistered = isListen;
            IntentFilter intent;
            if (this.receiverRegistered) {
                if (this.mRelationChangeReceiver == null) {
                    this.mRelationChangeReceiver = new RelationChangeReceiver(this);
                }
                intent = new IntentFilter("sg.bigo.xhalo.weihui.action.NOTIFY_FOLLOWS_RELATION_CHANGE");
                this.context.registerReceiver(this.mRelationChangeReceiver, intent);
                return;
            }
            if (this.mRelationChangeReceiver != null) {
                this.context.unregisterReceiver(this.mRelationChangeReceiver);
                this.mRelationChangeReceiver = null;
            }
        }
    }

    /**
     * Ignores the arguments; any relation change just refetches the counts.
     */
    void onRelationUpdated(int uidFrom, int uidTo, int action, int newRelation) {
        fetchCounts();
    }

    /**
     * Returns null when nothing is cached, which lets fetchCounts tell a cold start from a cached
     * value.
     */
    private FollowCounts loadCachedCounts() {
        FollowCounts counts = null;
        String cache = AppPrefs.getFollowCountsCache(this.context);
        if (cache != null) {
            counts = new FollowCounts();
            counts.parseCacheString(cache);
        }
        return counts;
    }

    public void loadRelation(int uid) {
        RelationManager.getInstance().fetchRelation(this.context, uid, new RelationUpdateCallback(this, uid));
    }
}
