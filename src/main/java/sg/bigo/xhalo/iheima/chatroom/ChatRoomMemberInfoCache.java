/*
 * Serves chat room member info from the shared ChatRoomMemberCache and fetches missing members in
 * batches. getMemberInfo treats an entry older than 30 minutes as absent. On a miss it posts
 * QueryContactInfoStructTask on the request handler. That task adds the uid to pendingUids and
 * re-arms the shared delayed MemberInfoFetchTask, which drains the set and pulls the users with
 * queryFields. ContactInfoFetchCallback then saves the results and calls notifyListeners, which
 * hands the batch to every registered listener on the main thread.
 */
package sg.bigo.xhalo.iheima.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.bigo.drarimex.sdk.module.chatroom.ChatRoomMemberCache;
import sg.bigo.drarimex.sdk.module.chatroom.SimpleChatRoomMemberInfoStruct;
import sg.bigo.drarimex.sdk.util.ThreadHandlers;

public class ChatRoomMemberInfoCache {

    public static final String TAG = ChatRoomMemberInfoCache.class.getSimpleName();
    
    /**
     * Created lazily by getInstance. LOCK guards that creation and also every check-and-add or
     * drain of pendingUids.
     */
    private static ChatRoomMemberInfoCache instance = null;
    static byte[] LOCK = new byte[0];
    /**
     * Set through setContext and read by MemberInfoFetchTask when it pulls a batch, not when the
     * lookup is made.
     */
    Context context;
    /**
     * Uids waiting for the next batched pull. Because it is a set, a uid requested several times
     * before the fetch runs is sent once.
     */
    Set<Integer> pendingUids = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
     * pull answers on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    HashSet<MemberInfoListener> listeners = new HashSet<MemberInfoListener>();
    List<String> queryFields = new MemberInfoQueryFields(this);
    /**
     * A single shared runnable instance, which lets removeCallbacks cancel the fetch already
     * scheduled before a new one is posted.
     */
    private Runnable queryRunnable = new MemberInfoFetchTask(this);

    private ChatRoomMemberInfoCache() {
    }

    public static ChatRoomMemberInfoCache getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ChatRoomMemberInfoCache();
                }
            }
        }
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void saveMemberInfos(Map<Integer, SimpleChatRoomMemberInfoStruct> infos) {
        ChatRoomMemberCache.getInstance().saveMembers(infos);
    }

    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid) {
        return getMemberInfo(uid, true);
    }

    // Cached member info expires after 30 minutes
    private boolean isFresh(long pulledTime) {
        // Besides the 30-minute limit of 1,800,000 ms, a pulledTime later than now also counts as
        // stale. With now = 10,000 and pulledTime = 12,000, the difference is negative and passes
        // the first test, but the second test fails.
        final long currentMillis = System.currentTimeMillis();
        return (currentMillis - pulledTime) < 30 * 60 * 1000L && pulledTime <= currentMillis;
    }

    /**
     * Returns the cached struct or null, evicting a stale entry first so that it is fetched again.
     * On a miss with shouldQuery set the query is only scheduled, and the data reaches callers
     * later through MemberInfoListener, so callers must handle null now.
     */
    public SimpleChatRoomMemberInfoStruct getMemberInfo(int uid, boolean shouldQuery) {
        SimpleChatRoomMemberInfoStruct struct = ChatRoomMemberCache.getInstance().getMember(uid);
        if (null != struct && !isFresh(struct.pulledTime)) {
            ChatRoomMemberCache.getInstance().removeMember(uid);
            struct = null;
        }
        if (shouldQuery && struct == null) {
            ThreadHandlers.getReqHandler().post(new QueryContactInfoStructTask(uid));
        }
        return struct;
    }

    public void addListener(MemberInfoListener listener) {
        listeners.add(listener);
    }

    public boolean removeListener(MemberInfoListener listener) {
        return listeners.remove(listener);
    }

    /**
     * Returns at once; the same map instance is later handed to every listener.
     */
    void notifyListeners(final HashMap<Integer, SimpleChatRoomMemberInfoStruct> infos) {
        handler.post(new NotifyListenersTask(this, infos));
    }

    /**
     * Receives each fetched batch on the main thread; the map can be empty when a pull returned
     * nothing.
     */
    public interface MemberInfoListener {
        public void onMemberInfosLoaded(HashMap<Integer, SimpleChatRoomMemberInfoStruct> infos);
    }

    /** Listener of a room list that redraws its rooms' counts and owners once infos load. */
    public interface UserCountListener extends MemberInfoListener {
    }

    private class QueryContactInfoStructTask implements Runnable {
        private int uid;

        public QueryContactInfoStructTask(int uid) {
            this.uid = uid;
        }

        @Override
        public void run() {
            // Uid 0 is ignored: it is neither queued nor does it trigger a fetch.
            if (this.uid != 0) {
                synchronized (LOCK) {
                    if (!ChatRoomMemberInfoCache.this.pendingUids.contains(this.uid)) {
                        ChatRoomMemberInfoCache.this.pendingUids.add(this.uid);
                    }
                }
                // Batch pending uids into a single query after a short delay
                ThreadHandlers.getReqHandler().removeCallbacks(ChatRoomMemberInfoCache.this.queryRunnable);
                // Example: lookups for uids 5 and 7 made 50 ms apart leave one fetch scheduled 200
                // ms after the second, carrying both uids.
                ThreadHandlers.getReqHandler().postDelayed(ChatRoomMemberInfoCache.this.queryRunnable, 200L);
            }
        }

        @Override
        public String toString() {
            return "ChatRoomMemberInfosCacheHelper#QueryContactInfoStructTask";
        }
    }
}
