/*
 * Pages notification messages into registered listeners, mixing database reads with server fetches
 * and tracking progress in a small state machine. readNextPage posts the task for the current
 * state to the request thread. Results come back through handlePage, either from
 * loadMessagesFromDb (posted to the main looper) or from handleUnreadNotify. handlePage trims
 * messages at or before the cleared time, updates the oldest and latest timestamps, moves status
 * forward and notifies listeners. status, oldestTime, latestTime and remaining are shared by these
 * paths without locking.
 */
package sg.bigo.xhalo.iheima.community.mediashare.snsmsg;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import sg.bigo.xhalo.iheima.community.mediashare.helper.KkPreferences;
import sg.bigo.drarimex.iheima.content.KKContentUtils;
import sg.bigo.drarimex.iheima.feed.NotifyMessage;
import sg.bigo.drarimex.iheima.outlets.ConfigServiceProxy;
import sg.bigo.drarimex.iheima.outlets.VideoCommunityNotifier;
import sg.bigo.drarimex.iheima.outlets.YYServiceUnboundException;
import sg.bigo.drarimex.iheima.util.LevelLogUtil;
import sg.bigo.drarimex.sdk.protocol.videocommunity.snsmsg.PCS_KKContentChangeEvent;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class MsgPageLoader {

    public static final String TAG = MsgPageLoader.class.getSimpleName();

    /**
     * Receives each page. msgs is null with canLoadMore false when loading finishes, and
     * unreadMsgs carries cachedMessages only for some server pages.
     */
    public interface PageListener {
        void onPageLoaded(List<NotifyMessage> msgs, boolean isLastPage, boolean canLoadMore, List<NotifyMessage> unreadMsgs);
    }

    Context appContext;
    /**
     * Bound to the main looper, so database results posted through it reach handlePage on the UI
     * thread.
     */
    private Handler handler;

    /**
     * Starts at Long.MAX_VALUE so the first page's oldest timestamp always replaces it. After that
     * it only decreases, and it is passed to queryRecords and countUnread.
     */
    long oldestTime = Long.MAX_VALUE;
    /**
     * Newest timestamp seen. It starts at 0 and only grows, and the first server page subscribes
     * to events since this value.
     */
    long latestTime;
    
    private int status;
    private int prevStatus;

    /**
     * count of messages still left to load after the current page.
     */
    int remaining;
    
    /**
     * Zero disables filtering in filterClearedMessages.
     */
    long clearedTime;

    List<NotifyMessage> cachedMessages;

    private HashSet<PageListener> listeners;

    public MsgPageLoader(Context ctx) {
        listeners = new HashSet<MsgPageLoader.PageListener>();
        handler = new Handler(Looper.getMainLooper());
        appContext = ctx.getApplicationContext();
    }

    /**
     * Reads the cleared time for the current region. If the region lookup fails or yields 0 or -1,
     * clearedTime keeps its previous value.
     */
    public void loadClearedTime() {   
        int regionid = 0;
        try {
            regionid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if(regionid!=0&&regionid!=-1){
            clearedTime = KkPreferences.getSnsClearTime(appContext, regionid);
        }
    }

    /**
     * Set by loadMessagesFromDb. While it is true, readNextPage posts nothing and returns false.
     */
    AtomicBoolean loading = new AtomicBoolean(false);
    
    /**
     * Returns false when everything is loaded or a database read is marked in progress. Otherwise
     * it posts the task matching status to the request handler and returns true. STAT_INIT posts
     * at once, while STAT_FETCHING and STAT_DB wait 300 ms.
     */
    public boolean readNextPage() {
        if(status==STAT_LOADED|| loading.get()){
            return false;
        }
        LevelLogUtil.info(TAG, "readNextPage curstatus:"+status+" preStatus:"+prevStatus+" lastEventTime:"+oldestTime);
        switch (status) {
            case STAT_INIT:
                ThreadHandlers.getReqHandler().post(initialReadTask); 
                break;
            case STAT_FETCHING:
                ThreadHandlers.getReqHandler().postDelayed(fetchTask, 300L);
                break;
            case STAT_DB:
                ThreadHandlers.getReqHandler().postDelayed(delayedReadTask, 300L);
                break;
            default:
                break;
        }
        return true;
    }

    private Runnable initialReadTask = new LoadFirstPageTask(this);

    private Runnable delayedReadTask = new LoadMorePageTask(this);

    private Runnable fetchTask = new RefreshTask(this);
    
    private Runnable refreshTask = new ReloadTask(this);


    /**
     * Records prevStatus only on a real change. Entering STAT_LOADED sends listeners a null page
     * with canLoadMore false, which is how they learn there is nothing more.
     */
    private void setStatus(int stat) {
        LevelLogUtil.info(TAG, "old status:" + status + " -> new status:" + stat);
        if (status != stat) {
            prevStatus = status;
            status = stat;
            if (stat == STAT_LOADED) {
                notifyListeners(null, false, false, null);
            }
        }
    }

    /**
     * Transitions go INIT to DB or FETCHING, DB to FETCHING, and FETCHING to LOADED. No transition
     * moves backwards.
     */
    private static final int STAT_INIT = 0;
    private static final int STAT_DB = 1;
    private static final int STAT_FETCHING = 3;
    private static final int STAT_LOADED = 4;

    /**
     * Called when a server page comes back empty. From INIT it moves to FETCHING and calls
     * readNextPage at once, which then posts fetchTask with the 300 ms delay.
     */
    private void advanceStatus() {
        switch (status) {
        case STAT_INIT:
            setStatus(STAT_FETCHING);
            readNextPage();
            break;
        case STAT_DB:
            setStatus(STAT_FETCHING);
            break;
        case STAT_FETCHING:
            setStatus(STAT_LOADED);
            break;

        default:
            break;
        }
    }

    /**
     * Called when a page leaves nothing remaining. In FETCHING, reaching the cleared time ends
     * loading; otherwise remaining is set to PAGE_SIZE (20) and status stays FETCHING.
     */
    private void onFetchResult(boolean reachedCleared) {
        switch (status) {
            case STAT_INIT:
                setStatus(STAT_FETCHING);
                break;
            case STAT_DB:
                setStatus(STAT_FETCHING);
                break;
            case STAT_FETCHING:
                if (reachedCleared) {
                    setStatus(STAT_LOADED);
                }else {
                    remaining = PAGE_SIZE;//fetch more
                }
                break;
        
            default:
                break;
        }
        
    }

    /**
     * Called when more messages remain after a page. Only INIT moves, to DB, so the next
     * readNextPage posts delayedReadTask.
     */
    private void setPendingStatus() {
        switch (status) {
        case STAT_INIT:
            setStatus(STAT_DB);
            break;
        default:
            break;
        }
    }

    /**
     * Ignores the response when opRes is false. Null entries are dropped, and the rest are sorted
     * by EventTimestampComparator, converted to messages, saved on the database thread and passed
     * to handlePage as a server page. A null or empty array reaches handlePage as an empty list,
     * which advances status.
     */
    void handleUnreadNotify(int count, boolean opRes, PCS_KKContentChangeEvent[] evenResp) {
        LevelLogUtil.info(TAG, "handleFetchUnreadNotifyRes count:" + count + " opRes:" + opRes + " events size:" + (evenResp == null ? 0 : evenResp.length));
        if (!opRes) {
            return;
        }
        ArrayList<NotifyMessage> msgs = new ArrayList<NotifyMessage>();
        if (evenResp != null && evenResp.length != 0) {
            List<PCS_KKContentChangeEvent> unreadEvents = new ArrayList<PCS_KKContentChangeEvent>();

            for (PCS_KKContentChangeEvent event : evenResp) {
                if(event != null){
                    unreadEvents.add(event);
                }
            }
            Collections.sort(unreadEvents, new EventTimestampComparator(this));
            for (PCS_KKContentChangeEvent event : unreadEvents) {
                msgs.add(KKContentUtils.recordFromEvent(event));
            }
            notifyUnreadEvents(count, unreadEvents);
        }
        handlePage(count, msgs, false);
    }
    
    /**
     * Cuts msgs at the first message whose timestamp is at or before clearedTime and returns that
     * index as the new count, so handlePage can tell the cleared point was reached. Example:
     * clearedTime 100, timestamps 300, 200, 100, 50 and count 10 leave 300 and 200 and return 2.
     * msgs is changed in place; with no match, or with clearedTime 0, the count comes back
     * unchanged.
     */
    private int filterClearedMessages(int count, List<NotifyMessage> msgs){
        if(clearedTime==0L || msgs==null || msgs.size()<=0)return count;
        // index of the first message at or before the cleared time
        int firstVisibleIdx = -1;
        int idx = 0;
        for (NotifyMessage msg : msgs) {
            if(msg.timestamp<=clearedTime){
                firstVisibleIdx = idx;
                break;
            }
            ++idx;
        }
        if(firstVisibleIdx!=-1){
            int preMsgsSize = msgs.size();
            // Removing at the same index repeatedly drops every element from firstVisibleIdx to
            // the end.
            while (msgs.size()>firstVisibleIdx) {
                msgs.remove(firstVisibleIdx);
            }
            int preCount = count;
            count = firstVisibleIdx;
            LevelLogUtil.info(TAG, "filterClearedMsg preCount:"+preCount+" preMsgsSize:"+preMsgsSize+
                    " count:" + count+" msgsSize:"+msgs.size());
            
            
            return count;
        }
        return count;
    }

    /**
     * Database pages only notify listeners, with canLoadMore true when the filtered count exceeds
     * the page size, and they never change status. Server pages drive the state machine and the
     * timestamp bounds.
     */
    void handlePage(int count, List<NotifyMessage> events, boolean fromDb) {
        int rawCount = count;
        count = filterClearedMessages(count, events);
        // True only when filtering removed messages, meaning the page reached the cleared time.
        boolean reachedCleared = rawCount != count;
        if (fromDb) {
            if (events != null && events.size() > 0) {
                LevelLogUtil.info(TAG, "handleReadPage readFrom DB. count:" + count + "items size:" + events.size());
                notifyListeners(events, false, count - events.size() > 0, null);
            }
        } else {
            LevelLogUtil.info(TAG, "handleReadPage count:" + count + "items size:" + events.size());
           
            // Captured before any transition, so the cachedMessages choice below uses the state
            // from before this page was applied.
            final int beforeStat = status;
            if (events != null && events.size() != 0) {

                // Example: count 25 with 20 events leaves 5, so INIT moves to DB and the page is
                // not last. Count 20 with 20 events leaves 0 and goes through onFetchResult.
                remaining = count - events.size();
                remaining = Math.max(remaining, 0);
                boolean isLastPage = false;
                boolean isFirstResp = status == STAT_INIT;
                if (remaining == 0) {
                    // Evaluated before onFetchResult changes status, so a first or database-phase
                    // page that uses up the count is reported as the last.
                    isLastPage = status == STAT_INIT || status == STAT_DB;
                    onFetchResult(reachedCleared);
                } else {
                    isLastPage = false;
                    setPendingStatus();
                }
                if (events.size() > 0) {
                    // Pages are treated as newest first: the last entry sets oldestTime and the
                    // first sets latestTime.
                    long oldestEventTime = events.get(events.size() - 1).timestamp;
                    if (oldestEventTime < oldestTime) {
                        oldestTime = oldestEventTime;
                    }
                    
                    long latestEventTime = events.get(0).timestamp;
                    if(latestEventTime > latestTime){
                        latestTime = latestEventTime;
                    }
                    
                    // Only the first server page starts the subscription for events since
                    // latestTime.
                    if (isFirstResp) {
                        fetchEventsSince(latestTime);
                    }
                }
                // If onFetchResult just moved to LOADED, listeners have already received the null
                // end page before this one.
                boolean canLoadMore = !(status == STAT_LOADED);
                if(beforeStat == STAT_FETCHING && cachedMessages!=null && cachedMessages.size()>0){
                    notifyListeners(events, isLastPage, canLoadMore, cachedMessages);
                }else{
                    notifyListeners(events, isLastPage, canLoadMore, null);
                }
                
            }else{
                // An empty server page moves status forward instead of notifying listeners.
                advanceStatus();
            }
            
        }
    }
    
    private static final int PAGE_SIZE = 20;
    
    /**
     * Saves the events on the database thread together with count minus the number of events,
     * clamped at zero. Count 5 with 8 events passes 0.
     */
    private void notifyUnreadEvents(int count, List<PCS_KKContentChangeEvent> events) {
        if(events != null){
            int remaining_tmp = count - events.size();
            remaining_tmp = Math.max(remaining_tmp, 0);
            ThreadHandlers.getDbHandler().post(new SaveEventsTask(this, events, remaining_tmp));
        }
    }

    /**
     * Marks loading, then, for the current region, reads up to PAGE_SIZE records and the unread
     * count using oldestTime, and posts both to the main looper through ApplyEventsTask. With no
     * usable region nothing is posted and null is returned.
     */
    final List<NotifyMessage> loadMessagesFromDb(){
        loading.set(true);
        List<NotifyMessage> msgsFromDb = null;
        int regionid = 0;
        try {
            regionid = ConfigServiceProxy.getRegionCode();
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
        if(regionid!=0&&regionid!=-1){
            msgsFromDb = KKContentUtils.queryRecords(appContext, PAGE_SIZE, oldestTime, regionid);
            int unreadCount = KKContentUtils.countUnread(appContext, oldestTime, regionid);
            handler.post(new ApplyEventsTask(this, unreadCount, msgsFromDb));
        }
        
        return msgsFromDb;
    }

    public void addListener(PageListener l) {
        listeners.add(l);
    }

    /**
     * HashSet iteration gives listeners no fixed order, and adding the same listener twice
     * registers it only once.
     */
    private void notifyListeners(List<NotifyMessage> msgs, boolean isLastPage, boolean canLoadMore, List<NotifyMessage> unreadMsgs) {
        for (PageListener l : listeners) {
            l.onPageLoaded(msgs, isLastPage, canLoadMore, unreadMsgs);
        }
    }

    boolean paused = false;

    
    /**
     * Subscribes with last as the starting time. An unbound service is only logged, and no
     * subscription is made.
     */
    void fetchEventsSince(long last) {
        try {
            VideoCommunityNotifier.subscribeComments(last, new LikeToggleCallback(this, last));
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
